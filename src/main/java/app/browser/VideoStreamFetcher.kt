/*
 * Requests player data for one video twice in parallel, once with an iOS client identity and once
 * with an Android one, and turns the JSON replies into an ItemState of playable VideoItem entries.
 * fetchStreams runs both POSTs on the IO dispatcher and passes whatever text came back to
 * parseAndDeliver. parseAndDeliver builds the items, copies shared metadata onto them and invokes
 * the callback, which runs on an IO thread.
 */
package app.browser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

class VideoStreamFetcher(
    private val videoId: String,
    private val webUrl: String,
    private val callback: (ItemState) -> Unit,
) {

    private val iosClientVersion = "21.04.2"
    private val androidClientVersion = "21.04.2"
    private val androidUserAgent =
        "com.google.android.youtube/" + androidClientVersion + " (Linux; U; Android 11) gzip"
    private val iosUserAgent =
        "com.google.ios.youtube/" + iosClientVersion + " (iPhone16,1; U; CPU iOS 18_3_2 like Mac OS X;)"
    /**
     * The endpoint is passed through http.HostSetting.route once, when the fetcher is built, and
     * both requests post to that result.
     */
    private val playerUrl = http.HostSetting.route("https://www.youtube.com/youtubei/v1/player?prettyPrint=false")

    /**
     * The client name, version and user agent in the body are chosen by the same flag as in
     * buildHeaders, so body and headers describe one client.
     */
    private fun buildRequestBody(isAndroid: Boolean): String {
        return """
        {
          "context": {
            "client": {
              "clientName":"${if (isAndroid) "ANDROID" else "IOS"}",
              "clientVersion": "${if (isAndroid) androidClientVersion else iosClientVersion}",
              "userAgent": "${if (isAndroid) androidUserAgent else iosUserAgent}",
              "hl": "en",
            }
          },
          "videoId": "$videoId",
        }
    """.trimIndent()
    }

    /**
     * Only User-Agent and X-Youtube-Client-Version vary with the flag. Every other header,
     * including the fixed cookie string, is the same for both clients. The default gives the iOS
     * values.
     */
    fun buildHeaders(isAndroid: Boolean = false): Map<String, String> {
        return mapOf(
            "User-Agent" to if (isAndroid) androidUserAgent else iosUserAgent,
            "Connection" to "Keep-Alive",
            "Accept" to "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8",
            "X-Youtube-Client-Name" to "5",
            "X-Youtube-Client-Version" to if (isAndroid) androidClientVersion else iosClientVersion,
            "Content-Type" to "application/json; charset=utf-8",
            "Cookie" to "YSC=TTfLGVrJpj4; GPS=1; __Secure-ROLLOUT_TOKEN=CPiHr4rZicjo9gEQrpu9meKtkgMYrpu9meKtkgM%3D; VISITOR_INFO1_LIVE=nS--SSv74d8; VISITOR_PRIVACY_METADATA=CgJTRxIEGgAgNQ%3D%3D; PREF=tz=America.Chicago; ST-1lcxnmd=csn=4AoHXrUIqsDdJ_ZX&itct=CEgQ_FoYASITCLCc8KDjrZIDFX7yTAIdhForeTIHcmVsYXRlZEj5xueOvfeboHeaAQUIARD4HcoBBIg9qu0%3D"
        )
    }

    fun fetchStreams() {
        // The scope is not stored, so each call runs on its own and delivers its own result to the
        // callback.
        CoroutineScope(Dispatchers.IO).launch {
            val iosContextDeferred =
                async { HttpPoster.post(playerUrl, buildHeaders(), buildRequestBody(false)) }
            val androidContextDeferred =
                async {
                    HttpPoster.post(
                        playerUrl,
                        buildHeaders(isAndroid = true),
                        buildRequestBody(true),
                    )
                }

            // Both requests are already running. Each await failure is mapped to null separately,
            // so one side failing still lets the other's reply through.
            val iosContextJson =
                try {
                    iosContextDeferred.await()
                } catch (_: Throwable) {
                    null
                }
            val androidContextJson =
                try {
                    androidContextDeferred.await()
                } catch (_: Throwable) {
                    null
                }

            // A JSON parse error in either reply ends the job here, and the callback is not
            // called.
            try {
                parseAndDeliver(iosContextJson, androidContextJson)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun parseAndDeliver(iosJson: String?, androidJson: String?) {
        val targetState = ItemState()
        targetState.items = mutableListOf<VideoItem>()

        // The iOS reply adds at most one item, the HLS manifest.
        iosJson?.let {
            val iosRoot = JSONObject(it)
            iosRoot.optJSONObject("streamingData")?.let { streamingData ->
                val hlsManifest = streamingData.optString("hlsManifestUrl")
                if (hlsManifest != null) {
                    targetState.items?.add(
                        VideoItem().apply {
                            url = hlsManifest
                            mimeType2 = "application/x-mpegurl"
                            isLive = true
                            resolution = "Auto"
                        })
                }
            }
        }

        // The Android reply adds one MP4 item per object in formats, in array order, and skips
        // non-object entries. For example, three format objects give three items after any iOS
        // item.
        androidJson?.let {
            val androidRoot = JSONObject(it)
            androidRoot.optJSONObject("streamingData")?.let { streamingData ->
                streamingData.optJSONArray("formats")?.let { formats ->
                    for (i in 0 until formats.length()) {
                        val f = formats.optJSONObject(i) ?: continue
                        val url = f.optString("url")
                        targetState.items?.add(
                            VideoItem().apply {
                                this.url = url
                                mimeType2 = "video/mp4"
                                isLive = true
                                resolution = "640x360"
                            }
                        )
                    }
                }
            }
        }

        // Details come from the iOS reply when it has them, otherwise from the Android reply,
        // whichever reply supplied the streams.
        val iosVideoDetails = iosJson?.let { JSONObject(it).optJSONObject("videoDetails") }
        val androidVideoDetails = androidJson?.let { JSONObject(it).optJSONObject("videoDetails") }
        val videoDetails = iosVideoDetails ?: androidVideoDetails


        var title = ""
        var thumbUrl = ""
        var lengthMs = 0L

        if (videoDetails != null) {
            title = videoDetails.optString("title")
            // For example, "212" becomes 212000 ms, and a missing or non-numeric value gives 0.
            lengthMs = (videoDetails.optString("lengthSeconds").toLongOrNull() ?: 0L) * 1000
            val thumbnail = videoDetails.optJSONObject("thumbnail")
            val thumbs = thumbnail?.optJSONArray("thumbnails")
            // The last thumbnail entry is used
            if (thumbs != null) {
                thumbUrl = thumbs.optJSONObject(thumbs.length() - 1).optString("url")
            }
        }

        (targetState.items as List<VideoItem?>?)?.forEach { it ->
            it?.title = title
            // Every item gets the same title and duration, and the thumbnail URL goes into
            // caption.
            it?.caption = thumbUrl
            it?.duration = lengthMs
        }

        // When no item was added, the callback still runs, with an empty, invisible state.
        targetState.isVisible = targetState.items?.isNotEmpty() ?: false
        callback(targetState)
    }
}
