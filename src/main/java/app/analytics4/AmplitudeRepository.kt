/*
 * Exposes whichever Amplitude instance analytics calls should use right now.
 */
package app.analytics4

import com.amplitude.android.Amplitude

interface AmplitudeRepository {
    fun current(): Amplitude
}
