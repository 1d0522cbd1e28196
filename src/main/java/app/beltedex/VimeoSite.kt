/*
 * Turns a request URL into a DownloadTask on the EventBus in one of two ways. A URL containing
 * "config?" is fetched and its body parsed directly as player config JSON. Any other non-null
 * request URL is fetched as a page from which the object assigned to window.playerConfig is cut
 * out by regex. Both paths fill a VideoItem list with VideoPageParser.parseConfigJson, sort it
 * with PlayerController.sortDescending and post it keyed by the page URL; a null body or no regex
 * match posts nothing.
 */
package app.beltedex

import app.browser.PlayerController
import app.browser.VideoItem
import app.concurrent.HttpHelper
import event.DownloadTask
import app.stream.request.VideoPageParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.regex.Pattern

class VimeoSite : VideoSite {

    override fun handle(siteConf: SiteConfig) {
        // A null request URL fails both branches, so nothing is launched.
        if (siteConf.requestUrl != null && siteConf.requestUrl!!.contains("config?")) {
            CoroutineScope(Dispatchers.Default).launch {
                val list = ArrayList<VideoItem>()
                val data = HttpHelper.fetchBody(siteConf.requestUrl)
                if (data != null) {
                    VideoPageParser.parseConfigJson(siteConf.title, data, list)
                    PlayerController.sortDescending(list)
                    val task = DownloadTask(siteConf.pageUrl)
                    task.items = list
                    EventBus.getDefault().post(task)
                }
            }
        } else if (siteConf.requestUrl != null) {
            CoroutineScope(Dispatchers.Default).launch {
                val strBody = HttpHelper.fetchBody(siteConf.requestUrl)
                if (strBody != null) {
                    // Without DOTALL the greedy match runs from the first '{' to the last '}' on
                    // the same line, so a config split across lines is not matched.
                    val pattern = Pattern.compile("window.playerConfig\\s+=\\s+(\\{.*\\})")
                    val matcher = pattern.matcher(strBody)
                    if (matcher.find()) {
                        val jsonStr = matcher.group(1)
                        val list = ArrayList<VideoItem>()
                        VideoPageParser.parseConfigJson(siteConf.title, jsonStr, list)
                        PlayerController.sortDescending(list)
                        val task = DownloadTask(siteConf.pageUrl)
                        task.items = list
                        EventBus.getDefault().post(task)
                    }
                }
            }
        }
    }

    override fun matchesVideoUrl(siteConf: SiteConfig): Boolean {
        // Feed pages are excluded even when they load player URLs on the same host.
        return siteConf.requestUrl != null && siteConf.requestUrl!!.contains("player.vimeo.com/video/")
                && !siteConf.pageUrl.contains("vimeo.com/myfeed")
    }

    override fun matchesSite(siteConf: SiteConfig): Boolean {
        return siteConf.pageUrl.contains("vimeo.com")
    }
}
