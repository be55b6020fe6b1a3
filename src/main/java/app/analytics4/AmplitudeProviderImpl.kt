package app.analytics4

import android.content.Context
import app.analytics.ArticleMetadata
import com.amplitude.android.Amplitude
import com.amplitude.android.DefaultTrackingOptions
import com.amplitude.android.TrackingOptions
import com.amplitude.android.storage.AndroidEventsStorageProviderV2
import com.amplitude.core.ServerZone
import com.amplitude.core.Storage
import com.amplitude.core.StorageProvider
import util.ThemeUtil

/**
 * Creates and provides Amplitude instances for consented and unconsented users.
 * This class manages the lifecycle of Amplitude instances rather than managing reset events.
 *
 * - Unconsented user events are tracked on a separate Amplitude instance
 *   (configured with the 'unconsented' prefix).
 *
 * A `unconsentedAmplitude` instance is created eagerly for the unconsented flow.
 * A `consentedAmplitude` instance is created lazily (only when needed) for the consented flow
 * and is reused afterwards.
 */
class AmplitudeProviderImpl(
        private val context: Context,
        private val config: ArticleMetadata,
        private val factory: ConsentEnrichmentPluginFactory
) : AmplitudeProvider {
    /**
     * Built in init and kept for this object's lifetime. amplitudeFor returns this same instance
     * for UNCONSENTED.
     */
    private val unconsentedAmplitude: Amplitude

    // At most 2 entries: unconsented + optional consented.
    private val amplitudes: MutableMap<ConsentType, Amplitude> = mutableMapOf()

    /**
     * When ThemeUtil reports enabled, both consent types use articleTitle as the key, so they
     * share one key.
     */
    private fun apiKeyFor(type: ConsentType): String {
        if (ThemeUtil.getThirdValue(context)) {
            return config.articleTitle
        }
        return when (type) {
            ConsentType.CONSENTED -> config.topicKey
            ConsentType.UNCONSENTED -> config.articleSubtype
        }
    }

    private fun createConsentedAmplitude(context: Context, apiKey: String): Amplitude {
        val amplitude = Amplitude(apiKey, context) {
            serverZone = ServerZone.EU
            storageProvider = PrefixedPluginProvider("consented")
            defaultTracking = DefaultTrackingOptions(true, false, false, false)
        }
        // The plugin is attached after the build because the factory needs the finished instance.
        amplitude.add(factory.create(amplitude, ConsentType.CONSENTED))
        return amplitude
    }

    private fun createUnconsentedAmplitude(context: Context, apiKey: String): Amplitude {
        val amplitude = Amplitude(apiKey, context) {
            serverZone = ServerZone.EU
            storageProvider = PrefixedPluginProvider("unconsented")
            defaultTracking = DefaultTrackingOptions(true, false, false, false)
            // Only the unconsented instance gets this extra option chain.
            trackingOptions = TrackingOptions().disableAdid().disableAppSetId().disableCarrier().disableCity()
                    .disableApiLevel().disableLanguage().disableCountry().disableDeviceManufacturer()
                    .disableDeviceBrand().disableDeviceModel().disableDma().disableIpAddress().disableLanguage()
                    .disableLatLng().disableOsName().disableOsVersion().disableRegion()
        }
        amplitude.add(factory.create(amplitude, ConsentType.UNCONSENTED))
        amplitude.identify(emptyMap())
        return amplitude
    }

    /**
     * Runs at construction, so the unconsented instance and its plugin exist before any consent is
     * known.
     */
    init {
        unconsentedAmplitude = createUnconsentedAmplitude(context, apiKeyFor(ConsentType.UNCONSENTED))
    }

    override fun amplitudeFor(type: ConsentType): Amplitude {
        // getOrPut stores the first result for each type, so the consented instance is built at
        // most once and then reused.
        return amplitudes.getOrPut(type) {
            when (type) {
                ConsentType.CONSENTED -> createConsentedAmplitude(context, apiKeyFor(type))
                ConsentType.UNCONSENTED -> unconsentedAmplitude
            }
        }
    }

    /**
     * Every plugin from this provider gets the fixed prefix given here, whatever prefix the caller
     * passes.
     */
    private class PrefixedPluginProvider(
            private val prefix: String
    ) : StorageProvider {
        private val delegate = AndroidEventsStorageProviderV2()

        override fun getStorage(
                amplitude: com.amplitude.core.Amplitude,
                prefix: String?
        ): Storage {
            // The prefix passed in is ignored; this provider's own prefix is used.
            return delegate.getStorage(amplitude, this.prefix)
        }
    }
}
