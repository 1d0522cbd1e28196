/*
 * Pulls playable video entries out of fetched web pages and hands them to a caller-supplied
 * callback. One chain runs fetchPage, then parseVideoPage and parseVideoJson, which read an
 * embedded JSON state and fetch its first source. parseSources then expands a "sources" block
 * through PlaylistParser into HLS entries, or falls back to the first video element's source as
 * one mp4 entry. The other chain runs fetchWithReferer and parsePlayerVars, which read a
 * playervars JSON and fetch each media definition with the same headers. Parsing runs on
 * Dispatchers.Default, and every call to the callback is made on Dispatchers.Main.
 */
@file:JvmName("VideoParser")

package app.browser

import android.text.TextUtils
import android.util.Log
import app.concurrent.HttpHelper
import util.UserAgentProvider.userAgent
import com.torsavia.cast.xcast.VideoSiteMatcher as PlaylistParser
import app.browser.PlayerController as YoutubeParser
import com.torsavia.cast.xcast.XCastContextWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import java.util.regex.Pattern

fun parseVideoPage(url: String, item: (String, VideoItem?, List<VideoItem>?) -> Unit, content: String) {
    parseVideoJson(url, item, content)
}

/**
 * urlItems is the header map that parsePlayerVars sends again with every media-definition request.
 */
fun parsePlayerVarsPage(urlItems: Map<String, String>, item: (String, ArrayList<VideoItem?>) -> Unit, url: String, content: String?) {
    parsePlayerVars(urlItems, item, url, content)
}

fun parseSourcesPage(item: (String, VideoItem?, List<VideoItem>?) -> Unit, url: String, title: String, preview: String, content: String?) {
    parseSources(item, url, title, preview, content)
}

/**
 * When the body comes back null, the chain stops here and item is never called.
 */
fun fetchPage(url: String, item: (String, VideoItem?, List<VideoItem>?) -> Unit) {
    // The second parameter keeps its default value
    HttpHelper.fetchAsync(url) { if (it != null) parseVideoPage(url, item, it) }
}

private fun parseVideoJson(url: String, item: (String, VideoItem?, List<VideoItem>?) -> Unit, content: String) {
    Log.i("fjklsdjflsdlfd", "parse: $url")
    // Because . stops at line breaks, this spans from the first brace to the last closing brace on
    // one line; a missing key or invalid JSON throws JSONException, which is not caught in this
    // function.
    val matcher = Pattern.compile("\\{.*\\}").matcher(content)
    if (matcher.find()) {
        val json = matcher.group(0) ?: return
        val data = JSONObject(json).getJSONObject("props")
            .getJSONObject("initialState")
            .getJSONObject("video")
            .getJSONObject("data")

        val srcs = data.getJSONArray("srcs")
        val title = data.getString("title")
        val preview = data.getString("preview")
        // Only the first source is used; an empty srcs array gives an empty link, so nothing
        // further happens.
        val link = if (srcs.length() > 0) srcs.getString(0) else ""

        if (!TextUtils.isEmpty(link)) {
            val headers = mapOf(
                "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/104.0.0.0 Safari/537.36"
            )
            HttpHelper.fetchAsync(
                link,
                headers,
                { parseSourcesPage(item, url, title, preview, it) }
            )
        }
    }
}

private fun parseSources(item: (String, VideoItem?, List<VideoItem>?) -> Unit, url: String, title: String, preview: String, content: String?) {
    val matcher = if (content != null) {
        Pattern.compile("sources:\\s*\\[\\{(.*)\\}\\]").matcher(content)
    } else null
    if (matcher != null && matcher.find()) {
        val group = matcher.group(1)
        // The link sits between the first and the last double quote
        val videoLink = if (group != null && group.lastIndexOf("\"") > group.indexOf("\"")) group.substring(group.indexOf("\"") + 1, group.lastIndexOf("\"")) else null
        Log.i("jfklslfsd", "parseNetflav: $videoLink")
        if (videoLink == null) return
        // Playlist fetching and parsing stay off the main thread; only the changes to the entries
        // and the callback run on Main.
        CoroutineScope(Dispatchers.Default).launch {
            val playlist = PlaylistParser.parsePlaylist(videoLink!!)
            val list = PlaylistParser.toM3u8Infos(playlist)
            launch(Dispatchers.Main) {
                list.forEach {
                    // Every entry is labelled as HLS and shares the page title, with the preview
                    // used as its caption.
                    it.mimeType = "application/x-mpegurl"
                    it.title = title
                    it.caption = preview
                }
                YoutubeParser.sortDescending(list)
                // The single-item argument is null here; the results go only through the list,
                // after sortDescending.
                item(url, null, list)
            }
        }
    } else if (content != null) {
        // This fallback runs only when no sources block matched; it reads the first child of the
        // first video element.
        CoroutineScope(Dispatchers.Default).launch {
            val doc = Jsoup.parse(content!!)
            val elements = doc.getElementsByTag("video")
            if (elements.size > 0) {
                val videoElement = elements[0]
                val select = videoElement.firstElementChild() ?: return@launch
                val src = select.attr("src") ?: return@launch
                launch(Dispatchers.Main) {
                    item(url, VideoItem().apply {
                        // The height is fixed, so resolution is always "1080p" whatever the real
                        // stream is.
                        height = 1080
                        resolution = this.height.toString() + "p"
                        this.url = src
                        this.title = title
                        mimeType = "video/mp4"
                        caption = preview
                    }, null)
                }
            }
        }
    }
}

fun fetchWithReferer(url: String, item: (String, ArrayList<VideoItem?>) -> Unit) {
    // The page itself is sent as Referer, and the same map serves every later request in
    // parsePlayerVars.
    val headers = mapOf(
        "User-Agent" to userAgent(XCastContextWrapper.getAppContext()),
        "Referer" to url
    )
    HttpHelper.fetchAsync(url, headers) { parsePlayerVarsPage(headers, item, url, it) }
}

private fun parsePlayerVars(urlItems: Map<String, String>, item: (String, ArrayList<VideoItem?>) -> Unit, url: String, content: String?) {
    if (content == null) return
    // The greedy group captures from the first brace after playervars: to the last closing brace
    // on that line.
    val matcher = Pattern.compile("playervars:\\s*(\\{.*\\})").matcher(content)
    if (!matcher.find()) return
    val json = matcher.group(1)
    CoroutineScope(Dispatchers.Default).launch {
        try {
            val data = JSONObject(json)

            val title = data.getString("video_title")
            val image = data.getString("image_url")
            val defs = data.getJSONArray("mediaDefinitions")
            val list = arrayListOf<VideoItem?>()
            val result = ArrayList<VideoItem>()
            for (i in 0 until defs.length()) {
                val def = defs.getJSONObject(i)
                val format = def.getString("format")
                val videoUrl = def.getString("videoUrl")
                // Each definition URL is requested in turn inside this one coroutine, so the total
                // time grows with the number of definitions.
                val response = HttpHelper.fetchBody(videoUrl, urlItems)
                if (response != null) {
                    // Responses for formats other than mp4 are fetched but never added to the
                    // list.
                    if (format == "mp4") {
                        val array = JSONArray(response)
                        for (j in 0 until array.length()) {
                            val obj = array.getJSONObject(j)
                            val video = obj.getString("videoUrl")
                            val quality = obj.getString("quality")
                            list.add(VideoItem().apply {
                                this.title = title
                                caption = image
                                mimeType = "video/mp4"
                                this.url = video
                                try {
                                    // When quality is not numeric, height keeps VideoItem's
                                    // default value and resolution is built from that value.
                                    height = quality.toInt()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                resolution = this.height.toString() + "p"
                            })
                        }
                    }
                }
            }
            launch(Dispatchers.Main) {
                // The list is delivered even when empty, such as when no definition was mp4.
                item(url, list)
            }
        } catch (e: Exception) {
            // Any missing key or bad JSON in any definition drops the whole result, and item is
            // never called.
            e.printStackTrace()
        }
    }
}
