/*
 * Enriches each event that passes through an Amplitude instance. Default params are always merged
 * into the event properties, and putAll overwrites any caller property with the same key. User
 * properties are filled in only for the consented instance and stripped for the unconsented one.
 */
package app.analytics4

import com.amplitude.android.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin

/**
 * [ConsentEnrichmentPlugin] is mainly used to enrich default parameters
 * and default user properties for unconsented/consented users.
 */
class ConsentEnrichmentPlugin(
        sharedAmplitude: Amplitude,
        private val consentType: ConsentType,
        private val defaultParamsProvider: AppParamsProvider,
        private val defaultUserPropertiesProvider: UserPropertiesProvider,
) : Plugin {
    override var amplitude: com.amplitude.core.Amplitude = sharedAmplitude
    override val type: Plugin.Type = Plugin.Type.Enrichment
    override fun execute(event: BaseEvent): BaseEvent {
        // Creating the map first means the merge below never skips an event that arrived without
        // properties.
        if (event.eventProperties == null) {
            event.eventProperties = mutableMapOf()
        }

        // Default Params
        event.eventProperties?.apply { putAll(defaultParamsProvider.defaultParams()) }

        // User Properties
        if (consentType == ConsentType.CONSENTED) {
            if (event.userProperties == null) {
                event.userProperties = mutableMapOf()
            }

            event.userProperties?.apply { putAll(defaultUserPropertiesProvider.userProperties()) }
        } else {
            // Clears and nulls the user properties, so unconsented events carry none, including
            // any the caller set.
            event.userProperties?.clear()
            event.userProperties = null
        }
        return event
    }

    /**
     * Amplitude calls this when the plugin is added, which replaces the instance given to the
     * constructor.
     */
    override fun setup(amplitude: com.amplitude.core.Amplitude) {
        this.amplitude = amplitude
    }
}
