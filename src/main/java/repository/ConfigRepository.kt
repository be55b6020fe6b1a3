package repository

/**
 * The app's remote configuration, as far as the ad set-up reads it.
 */
interface ConfigRepository {
    /**
     * Whether the stored configuration has been restored, so its values can be read.
     */
    fun isRestored(): Boolean
    fun getDomain(): String
}
