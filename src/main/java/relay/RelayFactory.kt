/*
 * Each call returns a new subject from publishSubject, so no two views share a relay.
 */
package relay

import subjects.Subject
import subjects.publishSubject

/**
 * Makes the relay a view pushes its events into: a subject that hands each event to the observers
 * subscribed at that moment.
 */
object RelayFactory {
    fun <T> create(): Subject<T> = publishSubject()
}
