/*
 * Sends a UTF-8 string body as an HTTP POST on the calling thread and returns the whole response
 * body decoded as UTF-8, or null when anything fails. The public post passes its arguments to
 * sendPost, which opens the connection, applies the headers, writes the body, reads the reply into
 * a byte buffer and always disconnects.
 */
package app.browser

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

object HttpPoster {
    // Simple HttpURLConnection POST helper. Runs synchronously on the calling thread.
    fun post(urlStr: String, headers: Map<String, String>, body: String): String? {
        return sendPost(urlStr, headers, body)
    }

    /**
     * Any exception is printed and turned into a null return, so callers cannot tell failure kinds
     * apart. This includes an error status, which makes HttpURLConnection throw when the input
     * stream is opened.
     */
    private fun sendPost(urlStr: String, headers: Map<String, String>?, body: String): String? {
        try {
            val url = URL(urlStr)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true

            headers?.forEach { (k, v) -> conn.setRequestProperty(k, v) }

            try {
                conn.connect()
                val os: OutputStream = conn.outputStream
                os.use {
                    os.write(body.toByteArray(Charsets.UTF_8))
                    os.flush()
                }

                // Collect raw bytes first so multi-byte characters split across reads decode correctly
                val resp = ByteArrayOutputStream()
                val buf = ByteArray(1024)
                var read: Int
                val ins: InputStream = conn.inputStream
                ins.use {
                    while (ins.read(buf).also { read = it } != -1) {
                        resp.write(buf, 0, read)
                    }
                }

                return resp.toString("UTF-8")
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
