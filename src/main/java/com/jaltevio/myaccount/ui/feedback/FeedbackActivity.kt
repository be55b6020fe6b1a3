/*
 * Shows the feedback screen and wires its toolbar. The toolbar keeps the title already set on the
 * inflated view, and its navigation arrow calls onBackPressed.
 */
package com.jaltevio.myaccount.ui.feedback

import accountbinding.ActivityFeedbackBinding
import android.os.Bundle
import ui.ToolbarHelper

class FeedbackActivity : FeedbackBaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFeedbackBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setupToolbar()
    }

    private fun setupToolbar() {
        // The title handed to configureToolbar is the toolbar's own current title, so whatever the
        // layout sets is what gets passed.
        ToolbarHelper.configureToolbar(binding.tbFeedback, this, binding.tbFeedback.title.toString())
        setSupportActionBar(binding.tbFeedback)
        binding.tbFeedback.setNavigationOnClickListener {
            onBackPressed()
        }
    }
}
