package app.analytics4

/**
 * Lets the provider attach a plugin bound to each newly built instance.
 */
fun interface ConsentEnrichmentPluginFactory {
    fun create(amplitude: i0.a_2, consentType: ConsentType): ConsentEnrichmentPlugin
}
