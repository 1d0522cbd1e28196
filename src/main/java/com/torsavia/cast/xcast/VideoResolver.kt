/*
 * Turns a page URL into playable stream entries and publishes them on the EventBus. start()
 * fetches the page asynchronously, and resolveSource hands page HTML to dispatchByHost.
 * dispatchByHost tests url against a fixed series of host checks and runs one site-specific
 * extraction, often on an IO coroutine with results passed back on the main dispatcher. The
 * extraction branches finish in submitSources, which appends to the shared parentList, stamps
 * title, caption and duration onto the entries and posts a DownloadTask. One branch calls a JSON
 * API instead, and matchJsonUrl may overwrite mTitle and mFatherUrl before it submits.
 */
package com.torsavia.cast.xcast

import android.content.Context
import android.text.TextUtils
import app.browser.VideoItem
import app.browser.PlayerController
import app.concurrent.HttpHelper
import util.FallbackUrlResolver
import app.config.UrlPatterns
import util.UserAgentProvider
import event.DownloadTask
import app.media.VideoInfo
import app.network.HttpClient
import app.net.RequestInterceptor as RedirectInterceptor
import app.stream.request.VideoPageParser
import com.liulishuo.filedownloader.services.CoreService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.jsoup.Jsoup
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * url is the page whose host selects the extraction branch. mTitle and mFatherUrl are vars because
 * matchJsonUrl replaces them from API data, and submitSources reads them afterwards. size is
 * copied into each entry's duration. parentList is the shared list that every submission appends
 * to.
 */
class VideoResolver(
    private val url: String,
    private var mTitle: String,
    private val size: Long,
    private val captionName: String?,
    private var mFatherUrl: String,
    private val parentList: MutableList<VideoItem>
) {


    fun start() {
        // The callback wraps this resolver so that the fetched body, which may be null, can be
        // routed back to it.
        HttpHelper.fetchAsync(url, null, StringTransformFunction(this) as (String?) -> Unit)
    }

    /**
     * Every caller passes parentList as list, so entries accumulate across submissions rather than
     * being replaced.
     */
    private fun submitSources(list: MutableList<VideoItem>, target: List<VideoItem>) {
        // The target list is ordered through PlayerController before it is appended.
        PlayerController.sortDescending(target)
        for (target1 in target) {
            // An entry with no mime is treated as HLS.
            if (target1.mime == null) {
                target1.mimeType = "application/x-mpegurl"
            }
        }
        list.addAll(target)
        // The loop covers all of list, including entries from earlier submissions, so each call
        // re-stamps them with the current mTitle, captionName and size.
        for (item in list) {
            item.caption = captionName
            item.title = mTitle
            item.duration = size
        }
        // The event is posted even when target is empty, so listeners can see a submission that
        // added nothing.
        EventBus.getDefault()
            .post(DownloadTask(mFatherUrl).apply { setParentList(parentList) })
    }

    /**
     * Fetches url and pulls HLS variants out of a setVideoHLS(...) call in the body. Any failure
     * returns an empty list instead of throwing.
     */
    private fun parseHlsPlaylist(url: String, useReferer: Boolean): MutableList<VideoInfo> {
        val list = ArrayList<VideoInfo>()
        try {
            val request = if (useReferer) {
                Request.Builder()
                    .url(url)
                    .addHeader("Referer", mFatherUrl)
                    .build()
            } else {
                Request.Builder()
                    .url(url)
                    .build()
            }
            val response = HttpClient.getClient().newCall(request).execute()
            if (response.isSuccessful) {
                val content = response.body!!.string()
                // Group 1 keeps the parentheses and quotes. For setVideoHLS('abc'); it captures
                // ('abc'), and the two replaces reduce that to abc.
                val matcher = Pattern.compile("setVideoHLS(.*?);").matcher(content)
                if (matcher.find()) {
                    val str = matcher.group(1)
                        ?.replace("('", "")
                        ?.replace("')", "")
                    if (str != null) {
                        // Only the first setVideoHLS match is parsed. Each playlist entry becomes
                        // one VideoInfo.
                        for (info in VideoSiteMatcher.parsePlaylist(str)) {
                            val videoInfo = VideoInfo()
                            videoInfo.title = mFatherUrl
                            videoInfo.label = captionName
                            videoInfo.subtitle = mTitle
                            try {
                                // This keeps the part after the first x. A resolution of 1280x720
                                // gives 720. A malformed value leaves width at its default, and
                                // the entry is still added.
                                videoInfo.width = info.resolution.substring(
                                    info.resolution.indexOf("x") + 1
                                ).toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            videoInfo.data = info.url
                            videoInfo.format = "application/x-mpegurl"
                            list.add(videoInfo)
                        }
                    }
                }
            } else {
                // Only the failure path closes here. The success path consumes the body through
                // string().
                response.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Fetches playUrl, reads the urlPlay = '...' value from the page, and submits that master
     * playlist's variants. Both the user agent and the post-redirect URL are reused as headers on
     * every resulting entry.
     */
    private fun parsePlayUrl(context: Context, playUrl: String, referer: String) {
        try {
            val userAgent = UserAgentProvider.getUserAgent(context)
            val request = Request.Builder()
                .url(playUrl)
                .addHeader("User-Agent", userAgent!!)
                .addHeader("Referer", referer)
                .build()

            val response = HttpClient.getClient().newCall(request).execute()
            // This is the URL after any redirects. It becomes the Referer for the playlist
            // requests.
            val lastUrl = response.request.url.toString()
            if (response.isSuccessful) {
                val body = response.body!!.string()
                val matcher = Pattern.compile("urlPlay\\s*=\\s*'(.*?)'").matcher(body)
                if (matcher.find()) {
                    val playUrl1 = matcher.group(1)
                    // The same map instance is attached to every source, so they all share
                    // identical headers.
                    val header = mapOf(
                        "User-Agent" to userAgent,
                        "Referer" to lastUrl
                    )
                    if (playUrl1 != null) {
                        val infos = VideoSiteMatcher.parseMasterPlaylist(playUrl1, header)
                        if (infos != null) {
                            val source = VideoSiteMatcher.toM3u8Infos(infos)
                            for (source1 in source) {
                                source1.headers = header
                            }
                            submitSources(parentList, source)
                        }
                    }
                }
            } else {
                response.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据域名选择解析方式
     */
    private fun dispatchByHost(html: String?) {
        // Nothing is dispatched without a page body.
        if (html == null) return

        // Only the first host check that matches runs, so the order of these branches decides
        // which extractor handles a URL.
        when {
            VideoSiteMatcher.isXvideosOrXnxxVideoUrl(url) -> {
                // The whole regex match is used as the playlist URL. The second pattern is tried
                // only when the first finds nothing.
                val xvideosMatcher = VideoSiteMatcher.xvideosPattern.matcher(html)
                if (xvideosMatcher.find()) {
                    val playlistUrl = xvideosMatcher.group()
                    if (playlistUrl != null) {
                        CoroutineScope(Dispatchers.IO).launch {
                            val sources = VideoSiteMatcher.parsePlaylist(playlistUrl)
                            launch(Dispatchers.Main) {
                                val toM3u8Infos = VideoSiteMatcher.toM3u8Infos(sources)
                                submitSources(parentList, toM3u8Infos)
                            }
                        }
                    }
                } else {
                    val xnxxMatcher = VideoSiteMatcher.xnxxPattern.matcher(html)
                    if (xnxxMatcher.find()) {
                        val playlistUrl = xnxxMatcher.group()
                        if (playlistUrl != null) {
                            CoroutineScope(Dispatchers.IO).launch {
                                val sources = VideoSiteMatcher.parsePlaylist(playlistUrl)
                                launch(Dispatchers.Main) {
                                    val toM3u8Infos = VideoSiteMatcher.toM3u8Infos(sources)
                                    submitSources(parentList, toM3u8Infos)
                                }
                            }
                        }
                    }
                }
            }

            // A URL matching this check stops dispatch here, and later branches never see it.
            VideoSiteMatcher.isFlaggedUrl(url) -> {
                // 不做处理
            }

            VideoSiteMatcher.isBttzywUrl(url) -> {
                try {
                    // Reads the quoted value of a var vPath assignment in the page script and
                    // submits it as a single entry.
                    val matcher = Pattern.compile("var\\s*vPath\\s*=\\s*'(.*?)'").matcher(html)
                    if (matcher.find()) {
                        val src1 = VideoItem().apply { url = matcher.group(1) }
                        submitSources(parentList, listOf(src1))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            VideoSiteMatcher.isPornfindUrl(url) -> {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val doc = Jsoup.parse(html)
                        // Only the first anchor whose href contains /search/m3u8?id= is tried. The
                        // break runs whether that attempt succeeds or fails.
                        for (element in doc.getElementsByTag("a")) {
                            if (element.hasAttr("href")) {
                                val href = element.attr("href")
                                if (href.contains("/search/m3u8?id=")) {
                                    try {
                                        val request = Request.Builder().url(href).build()
                                        // Redirects are not followed, so the Location header can
                                        // be read directly.
                                        val client = OkHttpClient.Builder()
                                            .connectTimeout(30L, TimeUnit.SECONDS)
                                            .readTimeout(30L, TimeUnit.SECONDS)
                                            .writeTimeout(30L, TimeUnit.SECONDS)
                                            .addInterceptor(RedirectInterceptor())
                                            .retryOnConnectionFailure(true)
                                            .followRedirects(false)
                                            .build()
                                        val response = client.newCall(request).execute()
                                        response.close()
                                        // Closing the body first still leaves the status and
                                        // headers readable.
                                        if (response.isRedirect) {
                                            val location = response.header("location")
                                            if (location != null && location.contains("#http") && location.contains(
                                                    ".m3u8"
                                                )
                                            ) {
                                                // 跳过 '#'，取其后的 http 地址
                                                val m3u8Url = location.substring(
                                                    location.indexOf("#http") + 1
                                                )
                                                val sources = VideoSiteMatcher.parsePlaylist(m3u8Url)
                                                launch(Dispatchers.Main) {
                                                    val toM3u8Infos = VideoSiteMatcher.toM3u8Infos(sources)
                                                    submitSources(parentList, toM3u8Infos)
                                                }
                                            }
                                        }
                                        break
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        break
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            VideoSiteMatcher.isPornyUrl(url) -> {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val doc = Jsoup.parse(html)
                        val video = doc.getElementsByTag("video")
                        for (element in video) {
                            val dataSrc = element.attr("data-src")
                            if (!TextUtils.isEmpty(dataSrc) && dataSrc.contains(".m3u8")) {
                                // Drops any leftover "amp;", so "a&amp;b" becomes "a&b". Every
                                // qualifying video element submits separately.
                                val cleanedUrl = dataSrc.replace("amp;", "")
                                launch(Dispatchers.Main) {
                                    submitSources(parentList, listOf(VideoItem().apply { url = cleanedUrl }))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            VideoSiteMatcher.isMyvideoUrl(url) -> {
                // myvideo.fun
                val protocol = URL(url).protocol
                // The page id is whatever follows targetUrl. If url is targetUrl followed by abc,
                // fileId is abc and the API is queried with name=abc. If url does not begin with
                // targetUrl, the replace leaves it whole.
                val targetUrl = "$protocol://myvideo.fun/?name="
                val fileId = url.replace(targetUrl, "")
                val apiUrl = "$protocol://api.myvideo.fun/get_videos?name=$fileId"
                HttpHelper.fetchAsync(apiUrl, null, ApiResultCallback(fileId, this) as (String?) -> Unit)
            }

            VideoSiteMatcher.isOkXxxUrl(url) -> {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val doc = Jsoup.parse(html)
                        val videos = doc.getElementsByTag("video")
                        if (videos.size > 0) {
                            // firstChild() is the first child node of the first video element, and
                            // its src is treated as the playlist URL. A missing src gives an empty
                            // string.
                            val source = videos[0].firstChild()
                            if (source != null) {
                                val srcU = source.attr("src")
                                val sources = VideoSiteMatcher.parsePlaylist(srcU)
                                launch(Dispatchers.Main) { submitSources(parentList, VideoSiteMatcher.toM3u8Infos(sources)) }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            VideoSiteMatcher.isSupjavUrl(url) -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val doc = Jsoup.parse(html)
                    // getElementsByClass with a space-separated value matches elements carrying
                    // both classes. Only the first match is used.
                    val elements = doc.getElementsByClass("btn-server active")
                    if (elements.size > 0) {
                        val element = elements[0]
                        val dataLink = element.attr("data-link")
                        // The data-link value goes into two server URLs: reversed after c= and
                        // unchanged after l=. For abc that gives c=cba and l=abc, and the second
                        // URL is sent as the Referer.
                        val reversed = StringBuilder(dataLink).reverse().toString()
                        val c = UrlPatterns.getServerUrl(XCastContextWrapper.getAppContext()) + "c=$reversed"
                        val l = UrlPatterns.getServerUrl(XCastContextWrapper.getAppContext()) + "l=$dataLink"
                        parsePlayUrl(XCastContextWrapper.getAppContext(), c, l)
                    }
                }
            }

            VideoSiteMatcher.isVeopornogratisUrl(url) -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val list = ArrayList<VideoInfo>()
                    val sources = ArrayList<VideoItem>()
                    try {
                        val doc = Jsoup.parse(html)
                        val iframeElements = doc.getElementsByTag("iframe")
                        // The first iframe that satisfies any of the three tests below fills list
                        // and ends the scan. Iframes that match none are skipped.
                        for (element in iframeElements) {
                            if (element.hasAttr("src")) {
                                var src = element.attr("src")
                                if (CoreService.B0(XCastContextWrapper.getAppContext(), mFatherUrl) && src.contains("/embed/#")) {
                                    src = src.substring(src.indexOf("/embed/#") + "/embed/#".length)
                                    if (!src.startsWith("http")) {
                                        src = "http://$src"
                                    }
                                    if (src.matches(Regex(UrlPatterns.getXhembedUrl(XCastContextWrapper.getAppContext())))) {
                                        // The xhembed-pattern case hands list to
                                        // FallbackUrlResolver instead of fetching the HLS page
                                        // here.
                                        FallbackUrlResolver.resolve(
                                            XCastContextWrapper.getAppContext(),
                                            src, list, mFatherUrl, mTitle
                                        )
                                    } else {
                                        list.clear()
                                        list.addAll(parseHlsPlaylist(src, false))
                                    }
                                    break
                                }
                                // Embeds accepted by CoreService.t0 are fetched with mFatherUrl as
                                // the Referer. The other branches send no Referer.
                                if (CoreService.t0(XCastContextWrapper.getAppContext(), src)) {
                                    list.clear()
                                    list.addAll(parseHlsPlaylist(src, true))
                                    break
                                }
                                if (src.matches(Regex(UrlPatterns.getXvidoesSite(XCastContextWrapper.getAppContext()))) ||
                                    src.contains(UrlPatterns.getXvideosDomain(XCastContextWrapper.getAppContext()) + "com/embed/")
                                ) {
                                    list.clear()
                                    list.addAll(parseHlsPlaylist(src, false))
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Each variant's width value becomes the entry height and label. A width of
                    // 720 yields height 720 and resolution 720p.
                    for (videoInfo in list) {
                        sources.add(VideoItem().apply {
                            title = mTitle
                            url = videoInfo.data
                            height = videoInfo.width
                            resolution = "${this.height}p"
                            mimeType = videoInfo.format
                            caption = captionName
                        })
                    }
                    // This runs even when list is empty, so the submission and event still happen
                    // with no new entries.
                    launch(Dispatchers.Main) {
                        submitSources(parentList, sources)
                    }
                }
            }

            CoreService.u0(XCastContextWrapper.getAppContext(), url) -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val sources = VideoPageParser().findVideos(
                        XCastContextWrapper.getAppContext(), mTitle, mFatherUrl, html
                    )
                    // A null result from findVideos throws here inside the coroutine.
                    submitSources(parentList, sources!!)
                }
            }
        }
    }

    companion object {

        /** The page callback of start(): hands the fetched page to the host dispatch. */
        @JvmStatic
        fun resolveSource(owner: VideoResolver, html: String?): Any {
            owner.dispatchByHost(html)
            return Unit
        }

        /** The myvideo.fun API callback: matches the JSON list against fileId. */
        @JvmStatic
        fun resolveJsonSource(fileId: String, resolver: VideoResolver, json: String?): Any {
            matchJsonUrl(fileId, resolver, json)
            return Unit
        }

        /**
         * Walks a JSON array of objects with filename, url and name keys. The first object whose
         * filename equals fileId wins. A missing key throws, and the catch then ends the whole
         * scan.
         */
        @JvmStatic
        private fun matchJsonUrl(fileId: String,
                                 resolver: VideoResolver,
                                 json: String?) {
            if (json != null) {
                try {
                    val arr = JSONArray(json)
                    for (i in 0 until arr.length()) {
                        val obj = arr.getJSONObject(i)
                        if (TextUtils.equals(fileId, obj.getString("filename"))) {
                            // These assignments must come before submitSources, because it stamps
                            // entries with mTitle and posts mFatherUrl.
                            resolver.mFatherUrl = obj.getString("url")
                            resolver.mTitle = obj.getString("name")
                            resolver.submitSources(
                                resolver.parentList,
                                listOf(VideoItem().apply {
                                    // The API reply carries no resolution, so every entry is
                                    // labelled 720p.
                                    height = 720
                                    resolution = "720p"; url = obj.getString("url")
                                }))
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
