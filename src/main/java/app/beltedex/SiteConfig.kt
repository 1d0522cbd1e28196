package app.beltedex

/**
 * One intercepted request as the site plugins see it: the page it was made from, the request URL
 * and headers, and the page title.
 */
class SiteConfig(
    val pageUrl: String,
    val requestUrl: String?,
    val headers: MutableMap<String, String>?,
    val title: String?
)
