/*
 * Lists the two splash-screen user events, back press and refresh, each with a short toString
 * label.
 */
package com.jaltevio.main.ui.splash.initialization

sealed class SplashEvent {
    data object SplashOnBackPressed : SplashEvent() {
        override fun toString() = "OnBackPressed"
    }

    data object SplashRefresh : SplashEvent() {
        override fun toString() = "Refresh"
    }
}
