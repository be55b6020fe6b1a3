/*
 * Entry point of the sign-in flow. Config names the host, and the only kind is an activity host.
 */
package authflow

import androidx.fragment.app.FragmentActivity

/**
 * Starts the sign-in flow's set-up for the screen that hosts it. The sign-in sheet is a
 * destination of the host's navigation graph and its results come back through LoginDelegate,
 * so an activity host needs nothing more here.
 */
object AuthFlow {
    sealed class Config {
        class Activity(val activity: FragmentActivity) : Config()
    }

    /**
     * start does nothing, whatever the config.
     */
    fun start(activity: FragmentActivity, config: Config) = Unit
}
