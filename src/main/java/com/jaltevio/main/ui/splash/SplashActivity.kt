package com.jaltevio.main.ui.splash

import android.content.Intent
import android.os.Bundle
import com.jaltevio.main.R
import com.jaltevio.main.ui.main.MainActivity

/**
 * The launcher: hosts the splash navigation graph (initialization, then onboarding on first run)
 * and hands over to the main screen.
 */
class SplashActivity : HiltSplashActivity() {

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
        intent.extras?.let { main.putExtras(it) }
        startActivity(main)
        finish()
    }
}
