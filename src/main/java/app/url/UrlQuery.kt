/*
 * Parses query strings into key/value maps and rebuilds a query from only the three utm tracking
 * parameters.
 */
package app.url

object UrlQuery {
    fun parseQuery(queryString: String, separator: String = "&"): Map<String, String> {
        return queryString
                .split(separator)
                .map {
                    // Pairs without exactly one '=' are dropped, and so are blank values. For
                    // example "a=1&b=&c=x=y&a=2" yields {a=2}, because the later duplicate wins.
                    it.split("=")
                }
                .filter { it.size == 2 }
                .map { it[0] to it[1].trim() }
                .filterNot { it.second.isEmpty() }
                .toMap()
    }

    fun buildTrackingQuery(paramsMap: Map<String, String>, separator: String): String? {
        val trackingParams =
                paramsMap
                        .filterKeys {
                            it in listOf("utm_source", "utm_medium", "utm_campaign")
                        }
                        .toList()

        if (trackingParams.isNotEmpty()) {
            // Returns null rather than an empty string when no tracking key is present.
            return trackingParams.joinToString(separator = separator) { "${it.first}=${it.second}" }
        } else {
            return null
        }
    }
}
