/*
 * Checks that withList runs its block with the query's item list as receiver and returns the
 * block's result.
 */
package app.query

import entity.Item
import org.junit.Assert.assertEquals
import org.junit.Test

class QueryScopesTest {
    private class Entry(val title: String) : Item

    /**
     * Entries gets all List behaviour by delegation, so the block can call map on it.
     */
    private class Entries(entries: List<Entry>) : ItemList<Entry>, List<Entry> by entries

    @Test
    fun withListRunsTheBlockOnTheQueryItems() {
        val query = object : PropertyQuery<Entry> {
            override fun items(): ItemList<Entry> = Entries(listOf(Entry("a"), Entry("b")))
            // Throws, so the test fails if withList reaches for first instead of items.
            override fun first(): SingleItem<Entry> = throw UnsupportedOperationException()
            override fun select(property: String, vararg extraProperties: String) = this
        }
        assertEquals(listOf("a", "b"), query.withList { map { it.title } })
    }
}
