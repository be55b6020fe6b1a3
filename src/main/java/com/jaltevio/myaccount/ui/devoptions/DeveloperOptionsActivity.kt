/*
 * Shows the developer options screen under a toolbar titled from a string resource. onCreate sets
 * the content view before setting up the toolbar, because the toolbar comes from the inflated
 * binding.
 */
package com.jaltevio.myaccount.ui.devoptions

import accountbinding.ActivityDeveloperOptionsBinding
import android.annotation.SuppressLint
import android.os.Bundle
import resources.R
import ui.ToolbarHelper

class DeveloperOptionsActivity : DeveloperOptionsBaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityDeveloperOptionsBinding.inflate(layoutInflater)
    }

    @SuppressLint("WrongThread")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setupToolbar()
    }

    private fun setupToolbar() {
        ToolbarHelper.configureToolbar(
            binding.activityDeveloperToolbar,
            this,
            getString(R.string.developer_options_title)
        )
        setSupportActionBar(binding.activityDeveloperToolbar)
        // The toolbar's navigation arrow goes through onBackPressed, the same path as the system
        // back action.
        binding.activityDeveloperToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }
}
