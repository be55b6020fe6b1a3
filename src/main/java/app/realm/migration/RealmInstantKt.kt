package app.realm.migration

import io.realm.kotlin.types.RealmInstant

// The sub-second milliseconds go into the nanosecond field as they are; toMillis reads them back the same way.
fun RealmInstant.Companion.fromMillis(milliSeconds: Long): RealmInstant {
    val millisPerSecond = 1000L
    // For example 1500 ms becomes 1 second and 500 in the nanosecond field, not 500000000.
    return from(milliSeconds / millisPerSecond, (milliSeconds % millisPerSecond).toInt())
}

/**
 * Reads the nanosecond field as milliseconds, so 1 second and 500 gives back 1500.
 */
fun RealmInstant.toMillis(): Long = (epochSeconds * 1_000) + nanosecondsOfSecond
