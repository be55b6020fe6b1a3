/*
 * Forwards each tracked event to the instance the repository returns at that moment, so a consent
 * switch takes effect on the next call, and logs the session id when it changes.
 */
package app.analytics4

import com.amplitude.android.Amplitude
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber
import tracking.AnalyticsService

class AmplitudeTracker(
        private val amplitudeRepository: AmplitudeRepository
) : AnalyticsService {

    /**
     * Starts at -1, so the first instance seen with any other session id is logged.
     */
    private var sessionId = AtomicLong(-1)

    private fun currentAmplitude(): Amplitude {
        return amplitudeRepository.current().also {
            // Log the session id whenever it changes
           if (sessionId.get() != it.sessionId) {
               sessionId.set(it.sessionId)
               Timber.tag("Amplitude").d("SessionId: $sessionId")
           }
        }
    }

    override fun track(type: String, properties: Map<String, Any?>?) {
        currentAmplitude().track(type, properties)
    }
}
