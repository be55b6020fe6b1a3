package com.jaltevio.myaccount.ui.devoptions

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of DeveloperOptionsActivity. The screen injects nothing, so it is a plain AppCompat activity (it hosts
 * its own toolbar as the support action bar).
 */
abstract class DeveloperOptionsBaseActivity : AppCompatActivity()
