/*
 * Splits consent into two contracts: the host, which starts the flow or reopens the form, and the
 * view, whose progress indicator the host shows and hides.
 */
package consent

/**
 * Runs the consent (UMP) flow for the screen it belongs to.
 */
interface ConsentHost {
    fun startFlow()

    /** Opens the consent form again, for the user to change the choice; force opens it even where none is required. */
    fun openConsent(force: Boolean)

    /** The screen that shows progress while consent information is gathered. */
    interface ConsentView {
        fun showPrivacyProgress()

        fun hidePrivacyProgress()
    }
}
