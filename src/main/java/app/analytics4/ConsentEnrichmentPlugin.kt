package app.analytics4

/**
 * [ConsentEnrichmentPlugin] is mainly used to enrich default parameters
 * and default user properties for unconsented/consented users.
 */
class ConsentEnrichmentPlugin(
        sharedAmplitude: i0.a_2,
        private val consentType: ConsentType,
        private val defaultParamsProvider: AppParamsProvider,
        private val defaultUserPropertiesProvider: UserPropertiesProvider,
) : r0.h_2 {
    private var amplitude: p0.a_2 = sharedAmplitude
    override val type: r0.h_2.a_2 = r0.h_2.a_2.Enrichment
    override fun a(event: q0.a_2): q0.a_2 {
        // Creates the map so defaults can be merged. putAll overwrites any same-named keys the
        // event already had.
        if (event.C0() == null) {
            event.J0(mutableMapOf())
        }

        // Default Params
        event.C0()?.apply { putAll(defaultParamsProvider.defaultParams()) }

        // User Properties
        if (consentType == ConsentType.CONSENTED) {
            if (event.G0() == null) {
                event.N0(mutableMapOf())
            }

            event.G0()?.apply { putAll(defaultUserPropertiesProvider.userProperties()) }
        } else {
            // Unconsented events never carry user properties: existing ones are cleared and the
            // field is set to null.
            event.G0()?.clear()
            event.N0(null)
        }
        return event
    }

    override fun b(amplitude: p0.a_2) {
        this.amplitude = amplitude
    }
}
