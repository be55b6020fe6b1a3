package util

import java.net.URI

/**
 * The domain of the app config: its host without "www.", whether it is given as a URL or a bare
 * host name.
 */
object DomainExtractor {
    fun extract(domain: String?): String? {
        if (domain.isNullOrEmpty()) return null
        val host = URI(if ("://" in domain) domain else "https://$domain").host ?: return null
        return host.removePrefix("www.")
    }
}
