/*
 * Models audience overrides as a sealed pair of contact-level and channel-level values, each
 * holding optional tag, attribute and subscription lists that default to null. Their internal
 * constructors mean only code in this module can create them.
 */
package app.audience

import androidx.annotation.RestrictTo
import fk.a0_2
import fk.d0_2
import fk.g_2
import hk.y_2

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
sealed class Audience {

    data class Contact internal constructor(
            val tags: List<d0_2>? = null,
            val attributes: List<g_2>? = null,
            val subscriptions: List<y_2>? = null
    ) : Audience() {

        /**
         * Names each of the three lists; a list left null prints as the text null.
         */
        override fun toString(): String {
            return "Contact(tags=$tags, attributes=$attributes, subscriptions=$subscriptions)"
        }
    }

    /**
     * Differs from Contact only in its subscription element type, a0_2 rather than y_2.
     */
    data class Channel internal constructor(
            val tags: List<d0_2>? = null,
            val attributes: List<g_2>? = null,
            val subscriptions: List<a0_2>? = null
    ) : Audience() {

        override fun toString(): String {
            return "Channel(tags=$tags, attributes=$attributes, subscriptions=$subscriptions)"
        }
    }
}
