/*
 * Opens either the terms or the privacy policy screen. Callers choose which through the
 * companion's factories, which store the TermsPolicyType ordinal under args_type. onCreate shows
 * the layout with an untitled toolbar whose arrow calls onBackPressed.
 */
package com.jaltevio.myaccount.ui.termspolicy

import accountbinding.ActivityTermsPolicyBinding
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ui.ToolbarHelper

class TermsPolicyActivity : TermsPolicyBaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTermsPolicyBinding.inflate(layoutInflater)
    }

    companion object {

        /**
         * The extra holds the ordinal, not the enum, so whatever reads args_type must map it back
         * by position in TermsPolicyType.
         */
        fun createIntent(context: Context, type: TermsPolicyType): Intent =
            Intent(context, TermsPolicyActivity::class.java)
                .putExtra("args_type", type.ordinal)


        /**
         * FLAG_ACTIVITY_NEW_TASK lets these two intents be started from a context that is not an
         * activity.
         */
        fun createPrivacyPolicyIntent(context: Context): Intent =
            createIntent(context, TermsPolicyType.PRIVACY_POLICY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        fun createTermsIntent(context: Context): Intent =
            createIntent(context, TermsPolicyType.TERMS_AND_CONDITIONS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setupToolbar()
    }

    private fun setupToolbar() {
        ToolbarHelper.configureToolbar(binding.activityTermsPolicyToolbar, this, "")
        setSupportActionBar(binding.activityTermsPolicyToolbar)
        binding.activityTermsPolicyToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }
}
