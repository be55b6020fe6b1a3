/*
 * Builds the enrichment plugin for one Amplitude instance and consent type.
 */
package app.analytics4

import com.amplitude.android.Amplitude

fun interface ConsentEnrichmentPluginFactory {
    fun create(amplitude: Amplitude, consentType: ConsentType): ConsentEnrichmentPlugin
}
