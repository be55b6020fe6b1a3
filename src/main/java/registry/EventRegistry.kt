/*
 * Keeps registered sources in a weak-keyed set, so an entry lasts only while something else holds
 * its source.
 */
package registry

import java.util.Collections
import java.util.WeakHashMap

/**
 * The screens that send events, for as long as they live.
 */
object EventRegistry {
    private val sources: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    fun register(source: Any) {
        // Registering the same source twice still leaves one entry.
        sources += source
    }
}
