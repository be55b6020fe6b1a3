/*
 * Pins how UrlQuery splits a query string into key and value pairs, and how it rebuilds only the
 * utm_ parameters with a separator the caller chooses.
 */
package app.url

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UrlQueryTest {
    @Test
    fun parseQueryKeepsOnlyPairsWithAValue() {
        // Here "b= 2 " yields "2", while "c=", "d" and "e=x=y" are all dropped.
        assertEquals(mapOf("a" to "1", "b" to "2"), UrlQuery.parseQuery("a=1&b= 2 &c=&d&e=x=y"))
    }

    @Test
    fun buildTrackingQueryKeepsUtmParams() {
        val params = mapOf("utm_source" to "news", "id" to "7", "utm_campaign" to "spring")
        // Input order is kept and id is dropped because it is not a utm_ key.
        assertEquals("utm_source=news;utm_campaign=spring", UrlQuery.buildTrackingQuery(params, ";"))
    }

    @Test
    fun buildTrackingQueryIsNullWithoutUtmParams() {
        assertNull(UrlQuery.buildTrackingQuery(mapOf("id" to "7"), "&"))
    }
}
