/*
 * Turns a page or media URL into playable MediaItem entries and publishes them as a DownloadTask
 * on the default EventBus, keyed by outputPath. resolve() first offers the request to the shared
 * site plugins, then tries a fixed series of URL patterns. A match either posts a direct item at
 * once or fetches the page with JsonFetcher and pulls JSON out of it. HLS links found in that JSON
 * go through VideoSource.startParse, whose callback posts the expanded list. launch() runs resolve
 * on the IO dispatcher, and the posts made in this class are issued from main-dispatcher
 * coroutines. Site plugins are skipped when outputPath is null, and most branches then post
 * nothing.
 */
package app.browser

import android.text.TextUtils
import app.concurrent.AppExecutors
import event.DownloadTask
import app.stream.request.VideoSource
import java.util.Vector
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.browser.VideoItem as MediaItem
import app.browser.PlayerController as YoutubeParser
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import app.beltedex.RapidVidSite
import app.beltedex.SiteConfig
import app.beltedex.VideoSite
import app.beltedex.VimeoSite
import app.beltedex.VkSite

/**
 * url is the address to classify. headers go to most fetches and to direct items. referer becomes
 * the title of direct items and is handed to the YouTube parser. outputPath keys every
 * DownloadTask.
 */
class VideoUrlResolver(
    private val url: String,
    private var headers: MutableMap<String, String>?,
    private val referer: String?,
    private val outputPath: String?
) {
    /**
     * All patterns are applied with find(), so they match anywhere in the URL. For example,
     * damedamePattern finds "damedamehoy.xyz/details.php?v=ab1" inside a longer URL, and group(0)
     * is only that part.
     */
    private val fvsPattern = Pattern.compile("https://fvs\\.io/redirector\\?token=.*")
    private val damedamePattern = Pattern.compile("damedamehoy\\.xyz/details\\.php\\?v=[0-9a-zA-Z]*")
    private val youtubeEmbedPattern =
        Pattern.compile("https://www\\.youtube\\.com/embed/([-_0-9a-zA-Z]*)")
    private val youtubePattern = Pattern.compile("https://.*\\.youtube\\.com/.*")
    private val freeFilmPattern = Pattern.compile("https://www\\.freefilm\\.to/.*")
    private val cuevanaPattern = Pattern.compile("https://cuevana3.io/.*")
    private val repelisPattern = Pattern.compile("https://repelis24\\.co/.*")
    private val turkishPattern = Pattern.compile("https://turkish123.org")
    private val goyabuPattern = Pattern.compile("https://goyabu\\.org/.*")
    private val googleVideoPattern = Pattern.compile(".*googlevideo\\.com/videoplayback\\?.*")
    private val doodPattern = Pattern.compile("https://.*\\.dood\\.video/.*")
    /**
     * The lazy {.+?} stops at the first "};" after the opening brace. Because "." does not match
     * newlines by default, the captured object must sit on one line.
     */
    private val vilosConfigPattern = Pattern.compile("vilos\\.config\\.media\\s*=\\s*(\\{.+?\\});")
    private val crunchyrollPattern = Pattern.compile("https://www\\.crunchyroll\\.com/.*")
    /**
     * Compared with startsWith in resolve, not used as a regex.
     */
    private val xhamsterBaseUrl = "https://xhamster.com/videos/"
    /**
     * Read by YoutubeSettingsHandler through its resolver reference; a nested class may use this
     * private field.
     */
    private val initialsPattern = Pattern.compile("window\\.initials\\s*=\\s*(\\{.+?\\});")

    /**
     * Fire-and-forget: no Job is kept, so the work cannot be cancelled from here. resolve() itself
     * often returns after starting an async fetch, and results arrive later through the listeners.
     */
    fun launch() {
        CoroutineScope(Dispatchers.IO).launch {
            resolve()
        }
    }

    /**
     * The MIME type is always "video/mp4". duration is stored through setPosition, and a null
     * duration leaves the position unset. Callers pass referer as the title.
     */
    private fun buildVideoSource(
        url: String,
        headers: Map<String, String>? = null,
        duration: Long? = 0L,
        title: String? = null,
        resolution: String? = null
    ): MediaItem {
        return MediaItem().apply {
            setMimeType2("video/mp4")
            setTitle(title)
            setUrl(url)
            setHeaders(headers)
            setTitle(title)
            duration?.let { setPosition(it) }
            setResolution(resolution)
        }
    }

    /**
     * Reads metadata.duration and metadata.title plus a subtitles list from the config object. It
     * picks the first stream whose format is "adaptive_hls" and hands it to VideoSource, whose
     * callback decorates and posts the parsed items.
     */
    private fun parseMetadata(
        json: String,
        headers: Map<String, String>?
    ) {
        try {
            val jsonObject = JSONObject(json)
            val metadataObject = jsonObject.optJSONObject("metadata")
            // org.json optLong returns 0 for a missing key, so duration is null only when the
            // "metadata" object itself is absent.
            val duration = metadataObject?.optLong("duration")
            val title = metadataObject?.optString("title")
            val subtitlesArray = jsonObject.optJSONArray("subtitles")
            val subtitles = mutableListOf<PlayItem>()
            if (subtitlesArray != null) {
                for (i in 0 until subtitlesArray.length()) {
                    subtitles.add(PlayItem().apply {
                        val subtitleObject = subtitlesArray.getJSONObject(i)
                        setTitle(subtitleObject?.optString("title"))
                        setPath(subtitleObject?.optString("url"))
                    })
                }
            }
            var hlsStream: String? = null
            val streams = jsonObject.optJSONArray("streams")
            if (streams != null) {
                for (i in 0 until streams.length()) {
                    val streamLink = streams.getJSONObject(i)
                    if (streamLink != null) {
                        // getString throws when "url" or "format" is missing. The outer catch then
                        // abandons the whole parse, and nothing is posted.
                        val streamUrl = streamLink.getString("url")
                        val format = streamLink.getString("format")
                        if ("adaptive_hls" == format) {
                            // Only the first adaptive_hls stream is used. If none exists,
                            // hlsStream stays null and is still passed to startParse.
                            hlsStream = streamUrl
                            break
                        }
                    }
                }
            }
            val source = VideoSource()
            source.setSourceName(title)
            source.startParse(
                outputPath, hlsStream, { _, result ->
                    // Attach duration and subtitles to every parsed item, then publish them
                    CoroutineScope(Dispatchers.Main).launch {
                        for (item in result!! as Vector<MediaItem>) {
                            if (duration != null) {
                                item.setPosition(duration)
                            }
                            for (subtitle in subtitles) {
                                item.addSubtitle(subtitle)
                            }
                        }
                        // One DownloadTask carries the whole decorated list. It is built with
                        // outputPath even when that is null.
                        EventBus.getDefault().post(DownloadTask(outputPath).apply {
                            setMediaList(result)
                        })
                    }
                }, headers
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Fetches the page with the caller's headers, extracts the vilos.config.media object and
     * parses it. onCancel does nothing, so a cancelled fetch posts nothing.
     */
    private fun resolveVilos() {
        JsonFetcher.fetchJsonAsync(url, headers, object : PageEventListener {
            override fun onCancel() {
            }

            override fun onResult(result: String?) {
                if (result != null) {
                    val inputMatcher = vilosConfigPattern.matcher(result)
                    if (inputMatcher.find()) {
                        val match = inputMatcher.group(1)
                        if (match != null) {
                            parseMetadata(match, headers)
                        }
                    }
                }
            }
        })
    }

    private fun resolveFileJson(target: String) {
        var targetUrl = target
        if (!targetUrl.startsWith("http", false)) {
            targetUrl = "https://$targetUrl"
        }
        // This fetch sends no headers, yet the resulting item still carries the resolver's
        // headers.
        JsonFetcher.fetchJsonAsync(targetUrl, null, object : PageEventListener {
            override fun onCancel() {
            }

            override fun onResult(json: String?) {
                if (!TextUtils.isEmpty(json)) {
                    val fileApiUrl: String
                    try {
                        // optString yields "" when "file" is absent, so the length check below
                        // then skips posting.
                        fileApiUrl = JSONObject(json!!).optString("file")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        return
                    }
                    if (fileApiUrl.length > 0) {
                        val mediaItem = buildVideoSource(fileApiUrl, headers, title = referer)
                        if (outputPath != null) {
                            sendResult(mediaItem, outputPath, null)
                        }
                    }
                }
            }
        })
    }

    private fun resolveXhamster(
        url: String,
        headers: Map<String, String>?
    ) {
        // YoutubeSettingsHandler extracts window.initials from the fetched page and starts the
        // stream parse.
        JsonFetcher.fetchJsonAsync(url, headers, YoutubeSettingsHandler(this, headers))
    }

    /**
     * input is the id captured after /embed/. It may be empty, because the pattern uses "*".
     */
    private fun resolveYoutubeEmbed(input: String) {
        val url = http.HostSetting.route("https://m.youtube.com/watch?v=".plus(input))
        // Captures the ytInitialPlayerResponse object literal up to the first "};" on its line.
        val inputPattern = Pattern.compile("var ytInitialPlayerResponse\\s=\\s(\\{.+?\\});")
        JsonFetcher.fetchJsonAsync(url, null, YoutubePlayerHandler(inputPattern, this))
    }

    fun resolve() {
        // Site plugins first: a request on a page of a plugin's site that the plugin claims goes
        // only to that plugin.
        if (outputPath != null) {
            val siteConf = SiteConfig(outputPath, url, headers, referer)
            for (site in videoSites) {
                // Both checks must pass. The first plugin in videoSites that passes wins, so list
                // order sets priority.
                if (site.matchesSite(siteConf) && site.matchesVideoUrl(siteConf)) {
                    site.handle(siteConf)
                    return
                }
            }
        }
        // Branches are tried in a fixed order, and each match returns or ends the chain. A URL
        // matching several patterns is handled only by the earliest one.
        val youtubeEmbedMatcher =
            youtubeEmbedPattern.matcher(url)
        if (youtubeEmbedMatcher.find()) {
            val input = youtubeEmbedMatcher.group(1)
            resolveYoutubeEmbed(input)
            return
        }
        val dameDameMatcher =
            damedamePattern.matcher(url)
        if (dameDameMatcher.find()) {
            // group(0) is just the matched host-and-query part, not the whole url. resolveFileJson
            // adds the scheme back.
            val targetUrl = dameDameMatcher.group(0)
            if (targetUrl != null) {
                resolveFileJson(targetUrl)
            }
            return
        }
        val fvsMatcher =
            fvsPattern.matcher(url)
        if (fvsMatcher.find()) {
            val videoUrl = fvsMatcher.group(0)
            if (videoUrl != null && outputPath != null) {
                val mediaItem = buildVideoSource(videoUrl, headers, title = referer)
                sendResult(mediaItem, outputPath, null)
            }
            return
        }
        if (googleVideoPattern.matcher(url).find()) {
            // A googlevideo URL is posted only when outputPath matches goyabuPattern. A null
            // outputPath passes the outer test but the inner check still posts nothing.
            if (outputPath == null || goyabuPattern.matcher(outputPath).find()) {
                if (outputPath != null) {
                    sendResult(
                        buildVideoSource(
                            url,
                            headers,
                            title = referer
                        ), outputPath, null
                    )
                }
            }
        } else if (doodPattern.matcher(url).find()) {
            if (outputPath != null) {
                sendResult(buildVideoSource(url, headers, title = referer), outputPath, null)
            }
        } else if (crunchyrollPattern.matcher(url).find()) {
            resolveVilos()
        } else if (url.startsWith(xhamsterBaseUrl) == true) {
            resolveXhamster(url, headers)
        }
    }

    /**
     * Posts a single DownloadTask on the main dispatcher, keyed by dd. Callers fill either item or
     * list and leave the other null. It is internal so the nested handlers can call it.
     */
    internal fun sendResult(
        item: MediaItem? = null,
        dd: String?,
        list: List<MediaItem?>? = null
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.getDefault().post(DownloadTask(dd).apply {
                setMediaItem(item)
                setMediaList(list)
            })
        }
    }

    /**
     * videoSites is shared by every resolver instance, including resolvers running at the same
     * time on the IO dispatcher.
     */
    companion object {
        /** One instance each for the app's life: VkSite keeps its token request between calls. */
        private val videoSites: List<VideoSite> = listOf(VimeoSite(), VkSite(), RapidVidSite())
    }

    /**
     * Handles the page fetched by resolveXhamster. It reads the window.initials object and starts
     * an HLS parse of the "auto"-quality mp4 source.
     */
    class YoutubeSettingsHandler(
        private val resolver: VideoUrlResolver,
        private val headers: Map<String, String>?
    ) : PageEventListener {
        companion object {
            private fun postResult(
                resolver: VideoUrlResolver,
                status: ResultCallback.ResultStatus,
                result: Vector<MediaItem?>
            ) {
                // Hops to the main thread through AppExecutors. sendResult then launches again on
                // Dispatchers.Main before posting.
                AppExecutors.getInstance().runOnMain {
                    sendWithVector(resolver, result)
                }
            }

            private fun sendWithVector(
                resolver: VideoUrlResolver,
                result: Vector<MediaItem?>
            ) {
                if (resolver.outputPath != null) {
                    resolver.sendResult(null, resolver.outputPath, result)
                }
            }

            /**
             * Static entry point used by the startParse callback below to forward the parsed
             * vector to the resolver.
             */
            @JvmStatic
            fun dispatchResult(
                resolver: VideoUrlResolver,
                status: ResultCallback.ResultStatus,
                result: Vector<MediaItem?>
            ) {
                postResult(resolver, status, result)
            }
        }

        override fun onCancel() {
        }

        override fun onResult(result: String?) {
            if (result != null) {
                val matcher = resolver.initialsPattern.matcher(result)
                if (matcher.find()) {
                    val jsonStr = matcher.group(1)
                    if (jsonStr != null) {
                        val root: JSONObject
                        try {
                            root = JSONObject(jsonStr)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            return
                        }
                        // The stream list is found at xplayerSettings.sources.standard.mp4. Any
                        // missing step yields null, and nothing is posted.
                        val videoObject = root.optJSONObject("videoEntity")
                        val duration = videoObject?.optLong("duration")
                        val title = videoObject?.optString("title")
                        val playerSettings = root.optJSONObject("xplayerSettings")
                        val sources = playerSettings?.optJSONObject("sources")
                        val standard = sources?.optJSONObject("standard")
                        val mp4Array = standard?.optJSONArray("mp4")
                        if (mp4Array != null) {
                            for (i in 0 until mp4Array.length()) {
                                val obj = mp4Array.getJSONObject(i)
                                // Only the first entry with quality "auto" is used. The return
                                // after startParse means at most one parse starts per page.
                                if ("auto" == obj.optString("quality")) {
                                    val streamUrl = obj.optString("url")
                                    val videoSource = VideoSource()
                                    videoSource.setSourceName(title)
                                    videoSource.startParse(
                                        resolver.outputPath, streamUrl, { status, parsed ->
                                            dispatchResult(resolver, status, parsed as Vector<MediaItem?>)
                                        }, headers
                                    )
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the watch page fetched by resolveYoutubeEmbed and passes the player-response
     * sections to PlayerController (imported as YoutubeParser).
     */
    class YoutubePlayerHandler(
        private val pattern: Pattern,
        private val resolver: VideoUrlResolver
    ) : PageEventListener {
        override fun onCancel() {
        }

        override fun onResult(result: String?) {
            if (result != null) {
                val inputMatcher = pattern.matcher(result)
                if (inputMatcher.find()) {
                    val inputStr = inputMatcher.group(1)
                    if (inputStr != null) {
                        val jsonObject: JSONObject
                        try {
                            jsonObject = JSONObject(inputStr)
                        } catch (e: Exception) {
                            // Malformed JSON ends the handler quietly, with nothing posted.
                            return
                        }
                        // optString returns each section's JSON text, or "" when a key is missing.
                        // The referer and outputPath come from the resolver that started the
                        // fetch.
                        YoutubeParser()
                            .onInfoGet(
                                resolver.referer,
                                jsonObject.optString("streamingData"),
                                jsonObject.optString("captions"),
                                jsonObject.optString("videoDetails"),
                                resolver.outputPath
                            )
                    }
                }
            }
        }
    }
}
