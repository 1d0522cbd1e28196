/*
 * Fetches the page at the request URL, cuts a JSON sources array out of its script text with a
 * regex, and hex-decodes the "file" value of the first entry into a video URL. A GET to that URL
 * must succeed before the URL is parsed as a master playlist, and each resulting entry gets the
 * config's headers and title. The list is posted on the default EventBus as a DownloadTask keyed
 * by the page URL. All network work runs in a coroutine on Dispatchers.Default.
 */
package app.beltedex

import com.torsavia.cast.xcast.VideoSiteMatcher as PlaylistParser
import event.DownloadTask
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import java.util.regex.Pattern

class RapidVidSite : VideoSite {

    private val httpClient = OkHttpClient()

    // Decodes a string of hex character codes separated by 'x'
    private fun decodeHexString(hex: String): String {
        val sb = StringBuilder()
        // Splitting on 'x' leaves empty tokens for a leading or doubled separator; dropLastWhile
        // removes trailing ones and the isNotEmpty check skips the rest, so "x41x42" yields "AB".
        // A token that is not base-16 throws NumberFormatException.
        for (token in hex.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
            if (token.isNotEmpty()) {
                sb.append(token.toInt(16).toChar())
            }
        }
        return sb.toString()
    }

    override fun handle(siteConf: SiteConfig) {
        // The handler only prints the stack trace, so a network error, a null body or a bad token
        // from decodeHexString ends the job with no task posted.
        CoroutineScope(Dispatchers.Default).launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            val requestBuilder = Request.Builder().get()
            requestBuilder.url(siteConf.requestUrl!!)
            siteConf.headers?.forEach { requestBuilder.addHeader(it.key, it.value) }
            val videoUrlResponse = httpClient.newCall(requestBuilder.build()).execute()
            // Group 1 is '[{' followed by one to five segments, each starting with whitespace,
            // then a closing ']', so a sources array spread over more lines does not match.
            val pattern = Pattern.compile("jwSetup.sources\\s=\\s(\\[\\{(\\s+.*){1,5}\\])")
            val matcher = pattern.matcher(videoUrlResponse.body!!.string())
            if (matcher.find()) {
                val urlStr = matcher.group(1)
                try {
                    val arr = JSONArray(urlStr)
                    // Only the first source object is read; any further sources are ignored.
                    val json = arr.getJSONObject(0)
                    val encodedVideoUrl = json.getString("file")
                    val videoUrl = decodeHexString(encodedVideoUrl)
                    val rb = Request.Builder().get()
                    rb.url(videoUrl)
                    siteConf.headers?.forEach { rb.addHeader(it.key, it.value) }
                    val contentLengthCheckRequest = rb.build()
                    val checkResponse = httpClient.newCall(contentLengthCheckRequest).execute()
                    // The body is closed unread; only the status code decides whether the playlist
                    // is parsed, so a failed check posts nothing.
                    checkResponse.close()
                    if (checkResponse.isSuccessful) {
                        val playListParser = PlaylistParser.parseMasterPlaylist(videoUrl, siteConf.headers)
                        val list = PlaylistParser.toM3u8Infos(playListParser)
                        list.forEach {
                            it.headers = siteConf.headers
                            it.title = siteConf.title
                        }
                        val task = DownloadTask(siteConf.pageUrl)
                        task.items = list
                        EventBus.getDefault().post(task)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun matchesVideoUrl(siteConf: SiteConfig): Boolean {
        // The null check comes first, so the !! cannot throw here.
        return (siteConf.requestUrl != null && siteConf.requestUrl!!.contains("rapidvid.net/vod"))
    }

    override fun matchesSite(siteConf: SiteConfig): Boolean {
        return siteConf.pageUrl.contains("www.fullhdfilmizlesene.de")
    }
}
