/*
 * Decodes the %-escaped UTF-8 octets of a query through Uri.decode.
 */
package fg

import android.net.Uri

object PriceTextFormatter {
    /**
     * The query with its %-escapes decoded.
     */
    fun decodeQuery(query: String): String? = Uri.decode(query)
}
