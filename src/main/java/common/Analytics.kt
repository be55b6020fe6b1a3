/*
 * Holds one Tracker, reached as Analytics.tracker, that forwards click events to EventTracker.
 */
package common

import checker.DomainChecker
import tracking.EventTracker
import tracking.TrackingEvent

/**
 * Where article rows report clicks that leave the article, such as a Taboola item.
 */
object Analytics {
    val tracker = Tracker

    /** Sends a click event to the app's analytics. */
    object Tracker {
        /**
         * Returns whatever EventTracker.track returns for the event.
         */
        fun track(domainChecker: DomainChecker, event: TrackingEvent, url: String, label: String) = EventTracker.track(event)
    }
}
