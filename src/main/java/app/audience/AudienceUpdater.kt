/*
 * Collects pending audience overrides for channels and contacts. Each schedule call wraps the
 * caller's lists in an Audience value and pairs it with the identifier in a Record. It then hands
 * the Record and a minimum interval to a queue built on the injected clock.
 */
package app.audience

import androidx.annotation.RestrictTo
import fk.a0_2
import fk.d0_2
import fk.g_2
import hk.y_2
import vk.e_2
import vk.h_2

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class AudienceUpdater internal constructor(clock: h_2 = h_2.a) {

    var tokenSource: (suspend () -> String)? = null

    var contactResolver: ((String) -> Audience.Contact)? = null

    var channelResolver: ((String) -> Audience.Channel)? = null

    /**
     * Stores Records of both audience kinds, hence the star projection; the constructor's clock is
     * passed straight to it.
     */
    private val pendingQueue = e_2<Record<*>>(clock)

    fun scheduleChannelUpdate(
            channelId: String,
            tags: List<d0_2>?,
            attributes: List<g_2>?,
            subscriptions: List<a0_2>?
    ) {
        val overrides = Audience.Channel(tags, attributes, subscriptions)
        pendingQueue.a(Record(identifier = channelId, overrides = overrides), CHANNEL_MIN_UPDATE_INTERVAL_MS)
    }

    fun scheduleContactUpdate(
            contactId: String,
            tags: List<d0_2>?,
            attributes: List<g_2>?,
            subscriptions: List<y_2>?
    ) {
        val overrides = Audience.Contact(tags, attributes, subscriptions)
        pendingQueue.a(Record(identifier = contactId, overrides = overrides), CONTACT_MIN_UPDATE_INTERVAL_MS)
    }

    private data class Record<T : Audience>(
            val identifier: String,
            val overrides: T
    )

    companion object {
        /**
         * Channel and contact intervals are the same, 600000 ms, which is ten minutes.
         */
        private const val CHANNEL_MIN_UPDATE_INTERVAL_MS: Long = 600000
        private const val CONTACT_MIN_UPDATE_INTERVAL_MS: Long = 600000
    }
}
