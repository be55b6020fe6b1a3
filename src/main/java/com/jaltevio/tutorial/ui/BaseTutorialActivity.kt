package com.jaltevio.tutorial.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the tutorial screen. The tutorial injects nothing, so it is a plain AppCompat activity
 * (the pager's Material views need an AppCompat-based activity and theme).
 */
abstract class BaseTutorialActivity : AppCompatActivity()
