/*
 * Shows the splash layout. proceed, openMain and a navigation request all end in openMain, which
 * starts MainActivity with this activity's action, data and extras, then finishes the splash.
 */
package com.jaltevio.main.ui.splash

import android.content.Intent
import android.os.Bundle
import com.jaltevio.main.R
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.navigation.NavigationAction
import com.jaltevio.navigation.ToFlowNavigatable

/**
 * The launcher: hosts the splash navigation graph (initialization, then onboarding on first run)
 * and hands over to the main screen.
 */
class SplashActivity : HiltSplashActivity(), ToFlowNavigatable {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    /** Initialization is done and no onboarding is shown. */
    fun proceed() = openMain()

    /**
     * Opens the main screen with the link and extras this activity was started with, so a tapped
     * link or shortcut still reaches it, and closes the splash.
     */
    fun openMain() {
        val main = Intent(this, MainActivity::class.java).setAction(intent.action).setData(intent.data)
        // Extras are copied only when present, so a plain launch passes none.
        intent.extras?.let { main.putExtras(it) }
        startActivity(main)
        // Finishing removes the splash from the task, so going back from the main screen does not
        // return here.
        finish()
    }

    /** A sign-in screen asks for a flow: the main screen opens, unless it already is. */
    override fun navigateTo(action: NavigationAction) {
        // isFinishing becomes true once openMain has run, so a repeated request does not start a
        // second main screen.
        if (!isFinishing) openMain()
    }
}
