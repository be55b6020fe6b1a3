package consent

/**
 * Runs the consent (UMP) flow for the screen it belongs to.
 */
interface ConsentHost {
    fun startFlow()

    /** The screen that shows progress while consent information is gathered. */
    interface ConsentView {
        fun showPrivacyProgress()

        fun hidePrivacyProgress()
    }
}
