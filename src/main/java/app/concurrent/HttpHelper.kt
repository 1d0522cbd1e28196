/*
 * Fetches a URL with a blocking HTTP GET through one shared OkHttpClient, adding any given
 * headers, and yields the body text or null. fetchAsync runs fetchBody on the IO dispatcher, then
 * calls back on the main dispatcher.
 */
package app.concurrent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

object HttpHelper {

private val httpClient = OkHttpClient()

@JvmStatic
fun fetchAsync(url: String, headers: Map<String, String>? = null, block: (String?) -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
        val body = fetchBody(url, headers)
        launch(Dispatchers.Main) {
            block(body)
        }
    }
}

@JvmStatic
fun fetchBody(url: String, headers: Map<String, String>? = null) : String? {
    try {
        val builder = Request.Builder().url(url).get()
        headers?.forEach {
            builder.addHeader(it.key, it.value)
        }
        httpClient.newCall(builder.build()).execute().use { response ->
            if (response.isSuccessful) {
                return response.body?.string()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Reached after a non-successful response or a caught exception, so callers cannot tell these
    // cases apart.
    return null
}
}
