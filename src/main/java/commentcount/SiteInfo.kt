package commentcount

/**
 * The comments service's site; its id prefixes the keys of the site's article threads.
 */
data class SiteInfo(val siteId: String)
