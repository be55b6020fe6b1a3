/*
 * Tracks sign-up and login flows; the start, success and error events carry the EngagementTrigger
 * and LoginProvider, and the error events also carry an integer code.
 */
package app.analytics

interface SignUpTracker {
    fun onSignUpOpened()
    fun onSignUpDismissed()
    fun onLoginError(
        trigger: EngagementTrigger,
        provider: LoginProvider,
        errorCode: Int
    )

    fun onSignUpError(
        trigger: EngagementTrigger,
        provider: LoginProvider,
        errorCode: Int
    )

    /**
     * Takes only the trigger, unlike the flow events below, which also name a provider.
     */
    fun onTriggerSet(trigger: EngagementTrigger)
    fun onReset()
    fun onSignUpStarted(
        trigger: EngagementTrigger,
        provider: LoginProvider
    )

    fun onSignUpSucceeded(
        trigger: EngagementTrigger,
        provider: LoginProvider
    )

    fun onCompleted()
    fun onSignUpCancelled()
    fun onSignUpPrompted()
    fun onDismissed()
}
