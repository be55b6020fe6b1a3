/*
 * Exposes the single action out of initialization as an ActionOnlyNavDirections, which carries the
 * action id and an empty argument bundle.
 */
package com.jaltevio.main.ui.splash.initialization

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.main.R

/**
 * The private constructor leaves the companion's factory as the only way in.
 */
class InitializationFragmentDirections private constructor() {
    companion object {
        /**
         * Initialization to onboarding; the action id comes from splash_nav_graph, which also pops
         * the initialization screen off the stack.
         */
        fun actionToNext(): NavDirections = ActionOnlyNavDirections(R.id.actionToNext)
    }
}
