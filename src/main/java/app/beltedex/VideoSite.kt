package app.beltedex

/**
 * A site plugin for the resource sniffer: it claims requests made on its own site's pages and
 * turns them into DownloadTask events. VideoUrlResolver asks each plugin in turn.
 */
interface VideoSite {

    /** Fetches and parses the request; results are posted on EventBus. */
    fun handle(siteConf: SiteConfig)

    /** Whether the intercepted request is one this site answers with video data. */
    fun matchesVideoUrl(siteConf: SiteConfig): Boolean

    /** Whether the page belongs to this site. */
    fun matchesSite(siteConf: SiteConfig): Boolean
}
