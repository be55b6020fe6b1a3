/*
 * Checks AppRealmMigration by handing it a fake migration context that walks in-memory rows by
 * class name. Each row keeps its old field map and a copy that the migration writes into; the two
 * objects given to the migration block are dynamic proxies that read from and write to those maps.
 * The tests then compare old and new values for the order of selected items, fresh content ids and
 * the rewriting of author ids.
 */
package app.realm.migration

import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.migration.AutomaticSchemaMigration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mongodb.kbson.BsonObjectId
import java.lang.reflect.Proxy

/**
 * Runs the migration over in-memory objects; no Realm is opened.
 */
class AppRealmMigrationTest {
    /**
     * new starts as a copy of old, so fields the migration leaves alone keep their values.
     */
    private class Row(val old: Map<String, Any>) {
        val new = old.toMutableMap()
    }

    /**
     * Implements the interface at run time by passing each call's method name and arguments to
     * answer; a call without arguments gets an empty array.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    private fun migrate(tables: Map<String, List<Row>>) {
        val context = object : AutomaticSchemaMigration.MigrationContext {
            // Throws, so a migration that reached for the realms directly would fail here instead
            // of passing.
            override val oldRealm get() = throw UnsupportedOperationException()
            override val newRealm get() = throw UnsupportedOperationException()
            override fun enumerate(
                className: String,
                block: (oldObject: DynamicRealmObject, newObject: DynamicMutableRealmObject?) -> Unit
            ) {
                // Class names with no rows yield nothing, so the migration may enumerate any
                // class.
                tables[className].orEmpty().forEach { row ->
                    val old = fake(DynamicRealmObject::class.java) { _, args -> row.old[args[0]] }
                    // lateinit lets the proxy answer with itself: any call other than set or
                    // getValue returns the same object, which suits chained setters.
                    lateinit var new: DynamicMutableRealmObject
                    new = fake(DynamicMutableRealmObject::class.java) { name, args ->
                        if (name == "set") row.new[args[0] as String] = args[1]!!
                        if (name == "getValue") row.new[args[0]] else new
                    }
                    block(old, new)
                }
            }
        }
        AppRealmMigration().migrate(context)
    }

    /**
     * Every selectable row starts at orderIndex 7, so any other value afterwards was written by
     * the migration.
     */
    private fun selectable(selected: Boolean) = Row(mapOf("isSelected" to selected, "orderIndex" to 7L))

    @Test
    fun selectedTopicsAuthorsAndTagsShareOneOrder() {
        val topics = listOf(selectable(true), selectable(false), selectable(true))
        val authors = listOf(selectable(true)).map {
            Row(it.old + mapOf("authorId" to 5L, "name" to "Ann"))
        }
        val tags = listOf(selectable(false), selectable(true))
        migrate(mapOf("ConfigTopicDbo" to topics, "AuthorDbo" to authors, "TagDbo" to tags))
        // Selected rows are numbered across topics, then authors, then tags: topics true, false,
        // true give 0, -1, 1, the author gives 2, tags false, true give -1, 3.
        assertEquals(
            listOf(0L, -1L, 1L, 2L, -1L, 3L),
            (topics + authors + tags).map { it.new["orderIndex"] }
        )
    }

    @Test
    fun everyContentObjectGetsAFreshId() {
        val names = listOf(
            "EmbeddedContentDbo", "GalleryContentDbo", "FactboxContentDbo", "PodcastContentDbo", "VideoContentDbo"
        )
        // All rows start with the same id, so the test can see each one replaced and all of them
        // distinct.
        val old = BsonObjectId()
        val rows = names.associateWith { listOf(Row(mapOf("id" to old)), Row(mapOf("id" to old))) }
        migrate(rows)
        val ids = rows.values.flatten().map { it.new["id"] }
        assertTrue(ids.all { it is BsonObjectId && it != old })
        assertEquals(ids.size, ids.toSet().size)
    }

    @Test
    fun onlyPositiveNameHashAuthorIdsAreNegated() {
        fun author(id: Long, name: String) =
            Row(mapOf("authorId" to id, "name" to name, "isSelected" to false))
        // Names are tried in order, author 0, author 1 and so on, until one with a positive and
        // one with a negative String.hashCode turn up.
        val names = generateSequence(0) { it + 1 }.map { "author $it" }
        val positiveName = names.first { it.hashCode() > 0 }
        val negativeName = names.first { it.hashCode() < 0 }
        val hashed = author(positiveName.hashCode().toLong(), positiveName)
        val negativeHash = author(negativeName.hashCode().toLong(), negativeName)
        // Same name as the hashed author but an id that is not its hash, so it stays as it is.
        val fromServer = author(1234L, positiveName)
        migrate(mapOf("AuthorDbo" to listOf(hashed, negativeHash, fromServer)))
        // An id equal to the name's positive hash is negated; an id equal to a negative hash, and
        // any other id, is kept.
        assertEquals(-positiveName.hashCode().toLong(), hashed.new["authorId"])
        assertEquals(negativeName.hashCode().toLong(), negativeHash.new["authorId"])
        assertEquals(1234L, fromServer.new["authorId"])
        assertNotEquals(hashed.old["authorId"], hashed.new["authorId"])
    }
}
