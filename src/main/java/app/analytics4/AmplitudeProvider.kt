package app.analytics4

import com.amplitude.android.Amplitude

/**
 * Callers switch between instances by consent type instead of reconfiguring a single instance.
 */
interface AmplitudeProvider {
    /**
     * Provides the Amplitude instance based on the user's consent type.
     * - [ConsentType.CONSENTED] returns an Amplitude instance for users who are consented.
     * - [ConsentType.UNCONSENTED] returns an Amplitude instance for users who are not consented.
     *
     * This function separates Amplitude instance management from [DefaultAmplitudeRepository],
     * so that the repository only handles reactive updates and Amplitude configurations are isolated here.
     */
    fun amplitudeFor(type: ConsentType): Amplitude
}
