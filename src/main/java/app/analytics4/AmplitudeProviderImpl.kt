package app.analytics4

import android.content.Context
import app.analytics.ArticleMetadata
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
    private val unconsentedAmplitude: i0.a_2

    // At most 2 entries: unconsented + optional consented.
    private val amplitudes: MutableMap<ConsentType, i0.a_2> = mutableMapOf()

    /**
     * When ThemeUtil reports enabled, both consent types use articleTitle as the key, so they
     * share one key.
     */
    private fun apiKeyFor(type: ConsentType): String {
        if (ThemeUtil.isEnabled(context)) {
            return config.articleTitle
        }
        return when (type) {
            ConsentType.CONSENTED -> config.topicKey
            ConsentType.UNCONSENTED -> config.articleSubtype
        }
    }

    private fun createConsentedAmplitude(context: Context, apiKey: String): i0.a_2 {
        val amplitude = i0.b_2.a(apiKey, context) {
            M(p0.d_2.EU)
            N(PrefixedPluginProvider("consented"))
            L(i0.d_2(true, false, false, false))
        }
        // The plugin is attached after the build because the factory needs the finished instance.
        amplitude.d(factory.create(amplitude, ConsentType.CONSENTED))
        return amplitude
    }

    private fun createUnconsentedAmplitude(context: Context, apiKey: String): i0.a_2 {
        val amplitude = i0.b_2.a(apiKey, context) {
            M(p0.d_2.EU)
            N(PrefixedPluginProvider("unconsented"))
            L(i0.d_2(true, false, false, false))
            // Only the unconsented instance gets this extra option chain.
            O(i0.g_2().c().d().e().f().q().m().g().i().h().j().k().l().m().n().o().p().s())
        }
        amplitude.d(factory.create(amplitude, ConsentType.UNCONSENTED))
        amplitude.B(emptyMap())
        return amplitude
    }

    /**
     * Runs at construction, so the unconsented instance and its plugin exist before any consent is
     * known.
     */
    init {
        unconsentedAmplitude = createUnconsentedAmplitude(context, apiKeyFor(ConsentType.UNCONSENTED))
    }

    override fun amplitudeFor(type: ConsentType): i0.a_2 {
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
    ) : p0.h_2 {
        private val delegate = l0.f_2()

        override fun a(
                amplitude: p0.a_2,
                prefix: String?
        ): p0.f_2 {
            // The prefix passed in is ignored; this provider's own prefix is used.
            return delegate.a(amplitude, this.prefix)
        }
    }
}
