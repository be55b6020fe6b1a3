/*
 * Implements ArticleMetadata by reading each value from a string or boolean resource on every
 * access, so this class holds nothing but the Context.
 */
package app.analytics

import android.content.Context
import app.R

/**
 * The analytics settings from the app's resources: the Amplitude API keys (consented, unconsented
 * and the one debug builds use for both), whether Galrerel is on and its account name.
 */
class AnalyticsConfig(private val context: Context) : ArticleMetadata {
    /**
     * Read afresh on each access, so a change in the resources' configuration is picked up the
     * next time it is read.
     */
    override val articleId: String
        get() = context.getString(R.string.analytics_article_id)

    /**
     * The Amplitude API key of debug builds.
     */
    override val articleTitle: String
        get() = context.getString(R.string.amplitude_debug_api_key)

    override val articleType: String
        get() = context.getString(R.string.analytics_article_type)

    /**
     * The Amplitude API key of unconsented users.
     */
    override val articleSubtype: String
        get() = context.getString(R.string.amplitude_unconsented_api_key)

    /**
     * Whether Galrerel is initialised and tracked at all.
     */
    override val isCommentsEnabled: Boolean
        get() = context.resources.getBoolean(R.bool.galrerel_enabled)

    /**
     * The application name: Galrerel's account and the "application name" event parameter.
     */
    override val shareUrl: String
        get() = context.getString(R.string.analytics_application_name)

    /**
     * Like articleId and articleType, this comes straight from its own string resource, and this
     * class gives it no further meaning.
     */
    override val headline: String
        get() = context.getString(R.string.analytics_headline)

    /**
     * The Amplitude API key of consented users.
     */
    override val topicKey: String
        get() = context.getString(R.string.amplitude_api_key)
}
