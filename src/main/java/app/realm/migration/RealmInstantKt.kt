package app.realm.migration

import io.realm.kotlin.types.RealmInstant

// The sub-second milliseconds go into the nanosecond field as nanoseconds; toMillis reads them back the same way.
fun RealmInstant.Companion.fromMillis(milliSeconds: Long): RealmInstant {
    val millisPerSecond = 1000L
    // For example 1500 ms becomes 1 second and 500000000 in the nanosecond field.
    return from(milliSeconds / millisPerSecond, (milliSeconds % millisPerSecond).toInt() * 1_000_000)
}

/**
 * Reads the nanosecond field as whole milliseconds, so 1 second and 500000000 gives back 1500.
 */
fun RealmInstant.toMillis(): Long = (epochSeconds * 1_000) + nanosecondsOfSecond / 1_000_000
