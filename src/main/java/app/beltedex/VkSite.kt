/*
 * Gets video file URLs through a two-step API flow. When handle sees the anonymous-token request
 * it only stores that SiteConfig; on a later video request it replays the stored request as a
 * POST, caches the returned access token, then POSTs a query built from the owner and video ids in
 * the page URL. The JSON reply becomes one VideoItem per "mp4_" file entry, posted on the EventBus
 * as a DownloadTask. Both fields persist across calls, so a token request has to arrive before any
 * video request can produce a result.
 */
package app.beltedex

import android.util.Log
import android.webkit.CookieManager
import app.browser.VideoItem
import app.concurrent.DialogUtils
import event.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class VkSite : VideoSite {

    /**
     * An empty string from a failed fetch is stored too; since it is then not null, no later call
     * retries, and every video request after that is skipped.
     */
    private var accessToken: String? = null
    /**
     * The last token-request config seen by handle; fetchAccessToken posts to its URL with its
     * headers.
     */
    private var siteConf: SiteConfig? = null

    /**
     * Returns "" if no token request has been seen or the status is not 200. A body without
     * data.access_token throws JSONException.
     */
    private fun fetchAccessToken(siteConf: SiteConfig): String {
        // The null check is on the stored field while the URL comes from the parameter; handle
        // passes the stored field itself, so both refer to one config.
        val conf = this.siteConf
        if (conf != null) {
            val url = URL(siteConf.requestUrl)
            val urlConnection = url.openConnection() as HttpURLConnection
            try {
                conf.headers?.forEach { urlConnection.setRequestProperty(it.key, it.value) }
                urlConnection.doInput = true
                // doOutput must be true before outputStream is written; the written bytes form the
                // POST body.
                urlConnection.doOutput = true
                urlConnection.requestMethod = "POST"
                urlConnection.outputStream.write("client_secret=YOUR_CLIENT_SECRET&client_id=YOUR_CLIENT_ID&scopes=audio_anonymous%2Cvideo_anonymous%2Cphotos_anonymous%2Cprofile_anonymous&version=5.245&app_id=YOUR_APP_ID".toByteArray())
                urlConnection.outputStream.flush()
                // Reading responseCode completes the request; any non-200 status falls through to
                // "" after the finally block disconnects.
                if (urlConnection.responseCode == 200) {
                    val vkVideoResponseStr = DialogUtils.readStream(urlConnection.inputStream, "utf-8")
                    Log.i("fjlskjfd", "fetchToken")
                    return extractAccessToken(vkVideoResponseStr)
                }
            } finally {
                urlConnection.disconnect()
            }
        }
        return ""
    }

    private fun parseVideoRef(url: String): VkVideoRef {
        val scheme = URL(url)
        // Every "/video" is removed from the path and the rest split at the first '_':
        // "/video-12_34" gives ownerId "-12" and videoId "34". Note the constructor takes videoId
        // first.
        val path = scheme.path.replace("/video", "")
        val index = path.indexOf("_")
        if (index == -1) {
            return VkVideoRef("", "")
        }
        val ownerId = path.substring(0, index)
        val videoId = path.substring(index + 1)
        return VkVideoRef(videoId, ownerId)
    }

    private fun sendPost(siteConf: SiteConfig, postBdy: String) {
        val url = URL(siteConf.requestUrl)
        val urlConnection = url.openConnection() as HttpURLConnection
        try {
            urlConnection.requestMethod = "POST"
            siteConf.headers?.forEach { urlConnection.setRequestProperty(it.key, it.value) }
            urlConnection.outputStream.write(postBdy.toByteArray())
            val responseCode = urlConnection.responseCode
            if (responseCode == 200) {
                val vkVideoResponseStr = DialogUtils.readStream(urlConnection.inputStream, "utf-8")
                // The reply is parsed and posted on this coroutine's thread; a non-200 status is
                // only logged.
                parseVideoResponse(siteConf.pageUrl, siteConf.headers, vkVideoResponseStr)
            } else {
                Log.i("jfksldf", "error: $responseCode")
            }
        } finally {
            urlConnection.disconnect()
        }
    }

    private fun parseVideoResponse(pageUrl: String, headers: MutableMap<String, String>?, strJson: String) {
        try {
            // Parse the input JSON string
            val jsonResponse = JSONObject(strJson)
            val list: MutableList<VideoItem> = ArrayList()
            // A reply without "response" posts nothing; any other missing required key throws, is
            // printed, and also posts nothing.
            if (jsonResponse.has("response")) {
                val responseObj = jsonResponse.getJSONObject("response")
                val count = responseObj.getInt("count")
                // A count of 1 reads items[0]; any other count, including 0, reads current_video
                // instead.
                val videoObj = if (count == 1) {
                    val items = responseObj.getJSONArray("items")
                    items.getJSONObject(0)
                } else {
                    responseObj.getJSONObject("current_video")
                }
                val title = videoObj.getString("title")
                val duration = videoObj.getInt("duration")
                // optInt yields 0 when the height is absent, unlike the getInt used for duration.
                val height = videoObj.optInt("height")
                val image = videoObj.getJSONArray("image")
                val thumbnail = if (image.length() > 0) {
                    val thumbUrl = image.getJSONObject(0)
                    thumbUrl.getString("url")
                } else {
                    ""
                }
                val files = videoObj.getJSONObject("files")
                val fileNames = files.keys()
                while (fileNames.hasNext()) {
                    val fileName = fileNames.next()
                    if (fileName.startsWith("mp4_")) {
                        val fileUrl = files.getString(fileName)
                        val vkVideoInfoDto = VideoItem()
                        vkVideoInfoDto.url = fileUrl
                        vkVideoInfoDto.caption = thumbnail
                        vkVideoInfoDto.height = height
                        // A key such as "mp4_720" gives resolution "720p"; keys without the
                        // prefix, such as HLS entries, are skipped.
                        vkVideoInfoDto.resolution = fileName.replace("mp4_", "") + "p"
                        vkVideoInfoDto.title = title
                        vkVideoInfoDto.mimeType = "video/mp4"
                        // The API duration is in seconds; 95 becomes 95000 ms.
                        vkVideoInfoDto.duration = (duration * 1000).toLong()
                        // The same headers map is updated and shared by every item; if the config
                        // has no headers, no cookie is added and the items get null.
                        headers?.put("Cookie", CookieManager.getInstance().getCookie(pageUrl))
                        vkVideoInfoDto.headers = headers
                        list.add(vkVideoInfoDto)
                    }
                }
                // Posted even when no "mp4_" key exists, giving an empty item list.
                val task = DownloadTask(pageUrl)
                task.items = list
                EventBus.getDefault().post(task)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun extractAccessToken(strJson: String): String {
        val json = JSONObject(strJson)
        val dataObject: JSONObject = json.getJSONObject("data")
        return dataObject.getString("access_token")
    }

    private fun isTokenUrl(url: String): Boolean {
        return url.contains("?act=get_anonym_token")
    }

    override fun handle(siteConf: SiteConfig) {
        // A null request URL throws here, on the caller's thread, before any coroutine starts.
        val requestUrl = siteConf.requestUrl!!
        if (isTokenUrl(requestUrl)) {
            this.siteConf = siteConf
            return
        }
        CoroutineScope(Dispatchers.Default).launch {
          try {
            val currentSiteConf = this@VkSite.siteConf
            // Only the first video request fetches a token; later ones reuse the cached value.
            if (accessToken == null) {
                if (currentSiteConf != null) {
                    accessToken = fetchAccessToken(currentSiteConf)
                }
            }
            val accessToken1 = accessToken
            if (accessToken1 != null && accessToken1.isNotEmpty()) {
                // Pages carrying video_track_code get the longer body with count and fields; both
                // bodies are posted to the intercepted request URL itself.
                if (siteConf.pageUrl.contains("video_track_code=")) {
                    val videoRef = parseVideoRef(siteConf.pageUrl)
                    val fields = URLEncoder.encode("screen_name,photo_50,photo_100,is_nft,verified,friend_status", "utf-8")
                    val postBdy = "owner_id=${videoRef.ownerId}&video_id=${videoRef.videoId}&access_key=&ref=video&updatePlaylist=true&count=10&fields=$fields&access_token=$accessToken1"
                    sendPost(siteConf, postBdy)
                } else {
                    val videoRef = parseVideoRef(siteConf.pageUrl)
                    val postBdy = "owner_id=${videoRef.ownerId}&videos=${videoRef.ownerId}_${videoRef.videoId}&extended=1&access_token=$accessToken1"
                    sendPost(siteConf, postBdy)
                }
            }
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
    }

    override fun matchesSite(siteConf: SiteConfig): Boolean {
        return siteConf.pageUrl.contains("vkvideo.ru")
    }

    override fun matchesVideoUrl(siteConf: SiteConfig): Boolean {
        val requestUrl = siteConf.requestUrl!!
        // The token URL must match too, so handle receives it and can store its config.
        return (requestUrl.contains("api.vkvideo.ru/method/video.get?") ||
                isTokenUrl(requestUrl) ||
                requestUrl.contains("api.vkvideo.ru/method/video.getVideoDiscover?"))
    }

    /**
     * Two refs are equal only when both ids match; hashCode combines the same two fields so equal
     * refs hash alike.
     */
    class VkVideoRef(val videoId: String, val ownerId: String) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is VkVideoRef) {
                return false
            }
            if (videoId != other.videoId) {
                return false
            }
            if (ownerId != other.ownerId) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = videoId.hashCode()
            result = 31 * result + ownerId.hashCode()
            return result
        }

        override fun toString(): String {
            return "BaseConfig(videoId=" + videoId + ", ownerId=" + ownerId + ")";
        }
    }
}
