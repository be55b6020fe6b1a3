package com.jaltevio.myaccount.ui.feedback

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of FeedbackActivity. The screen injects nothing, so it is a plain AppCompat activity (it hosts
 * its own toolbar as the support action bar).
 */
abstract class FeedbackBaseActivity : AppCompatActivity()
