package app.analytics4

import java.util.concurrent.atomic.AtomicLong
import tracking.AnalyticsService

class AmplitudeTracker(
        private val amplitudeRepository: AmplitudeRepository
) : AnalyticsService {

    /**
     * Starts at -1, so the first call logs unless the instance's id is also -1.
     */
    private var sessionId = AtomicLong(-1)

    private fun currentAmplitude(): i0.a_2 {
        return amplitudeRepository.current().also {
            // Log the session id whenever it changes
           if (sessionId.get() != it.Q()) {
               sessionId.set(it.Q())
               ys.a_2.a.s("Amplitude").a("SessionId: $sessionId")
           }
        }
    }

    override fun track(type: String, properties: Map<String, Any?>?) {
        // Each event goes to whichever instance the repository holds at call time.
        currentAmplitude().J(type, properties)
    }
}
