/*
 * Tests RealmTopicStore's lookups by a grouped topic id, with Realm, RealmQuery and RealmResults
 * built through java.lang.reflect.Proxy so every call on them is answered in code.
 */
package app.data.config

import com.jaltevio.data.news.db.config.ConfigTopicDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.lang.reflect.Proxy

/**
 * Looks topics up through an in-memory stand-in that answers "key == $0" with a list; no Realm is opened.
 */
class RealmTopicStoreTest {
    /**
     * Routes every call on the interface to answer with the method name and its arguments, or an
     * empty array when there are none.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    /**
     * Any Realm call is treated as query(class, text, vararg args): it checks the query text and
     * takes the single argument as the key to filter on.
     */
    private fun realmHolding(vararg topics: ConfigTopicDbo): Realm = fake(Realm::class.java) { _, args ->
        assertEquals("key == \$0", args[1])
        val key = (args[2] as Array<*>).single()
        val found = topics.filter { it.key == key }
        // The returned query answers every call with a RealmResults whose methods run on the
        // filtered list, so the store's reads behave like calls on that list.
        fake(RealmQuery::class.java) { _, _ ->
            Proxy.newProxyInstance(RealmResults::class.java.classLoader, arrayOf(RealmResults::class.java)) { _, method, args ->
                method.invoke(found, *(args ?: emptyArray()))
            }
        }
    }

    @Test
    fun orderIndexIsFoundByTheSameTopicIdAsTheTopic() {
        val uk = ConfigTopicDbo().apply {
            key = "uk"
            groupKey = "news"
            isSelected = true
            orderIndex = 2
        }
        val store = RealmTopicStore(realmHolding(uk))
        val id = uk.let { "${it.groupKey}_${it.key}" }
        assertSame(uk, store.getTopic(id))
        assertEquals(2L, runBlocking { store.getTopicOrderIndex(id) })
        // An id whose key matches no topic gives -1.
        assertEquals(-1L, runBlocking { store.getTopicOrderIndex("news_us") })
    }
}
