package com.jaltevio.myaccount.ui.profile

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of ProfileActivity. The screen injects nothing, so it is a plain AppCompat activity.
 */
abstract class ProfileBaseActivity : AppCompatActivity()
