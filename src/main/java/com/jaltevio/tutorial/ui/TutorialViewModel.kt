/*
 * The nav controller is the only state. attach replaces it, and both shouldHideNext and onComplete
 * depend on whether a controller has been attached.
 */
package com.jaltevio.tutorial.ui

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController

/**
 * Shared by TutorialActivity and its pager: holds the activity's nav controller, attached again
 * after each recreation, and ends the tutorial when the last step is completed.
 */
class TutorialViewModel : ViewModel() {

    private var navController: NavController? = null

    fun attach(navController: NavController) {
        this.navController = navController
    }

    /**
     * Completing needs the attached nav controller; until there is one, Next on the last page
     * could do nothing, so it is hidden there.
     */
    fun shouldHideNext(): Boolean = navController == null

    /**
     * Closes the tutorial's activity with RESULT_OK, which tells its caller the tutorial was
     * completed (Skip finishes it with the default RESULT_CANCELED).
     */
    fun onComplete() {
        // The controller's context must be an Activity. If nothing is attached or the context is
        // not an Activity, completing returns without doing anything.
        val activity = navController?.context as? Activity ?: return
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
