package com.jaltevio.myaccount.cmp.usprivacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.DeepLink
import app.reader.navigation.navigateToDeepLink
import app.ui.bindings.PrivacyConsentFormBinding
import views.TextLinks
import com.jaltevio.navigation.model.WebContentType
import util.ThemeUtil
import design.R

/**
 * Modal consent form for US privacy; the user must choose opt-in or opt-out, since back and
 * outside taps cannot dismiss it.
 */
class UsPrivacyConsentDialog : ThemedDialogFragment() {

    private var binding: PrivacyConsentFormBinding? = null

    private val viewModel: UsPrivacyConsentViewModel by viewModels()

    /**
     * Links navigate through the host activity's primary NavHostFragment, not this dialog's own
     * fragment manager. It is looked up when a link is tapped: when the app starts on this form's
     * link, the host has not made its NavHostFragment primary yet while this view is created. The
     * casts throw if the dialog is not hosted in a FragmentActivity whose primary navigation
     * fragment is a NavHostFragment.
     */
    private val navController: NavController?
        get() = ((context?.let { ThemeUtil.findActivity(it) } as FragmentActivity)
            .supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController

    private fun bindLegalLinks() {
        binding?.tvOptOutMessage?.let {
            it.text = it.resources.getString(R.string.ccpa_consent_form_message)
            it.setLinkTextColor(ContextCompat.getColor(it.context, R.color.colorPrimary))
            TextLinks.setLinks(
                it, arrayOf(
                    it.resources.getString(R.string.ccpa_consent_form_privacy_policy) to {
                        navController?.navigateToDeepLink(DeepLink.WebContent2(WebContentType.PRIVACY_POLICY))
                    },
                    it.resources.getString(R.string.ccpa_consent_form_terms) to {
                        navController?.navigateToDeepLink(DeepLink.WebContent2(WebContentType.TERMS_AND_CONDITIONS))
                    }),
                false
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BaseThemeDialog)
        // Blocks back-press and outside-touch dismissal so a choice is always recorded before the
        // dialog closes.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PrivacyConsentFormBinding.inflate(inflater)
        bindLegalLinks()

        binding?.btnOptIn?.setOnClickListener {
            viewModel.setConsented(true)
            dismiss()
        }
        binding?.btnOptOut?.setOnClickListener {
            viewModel.setConsented(false)
            dismiss()
        }

        return binding?.root
    }

    override fun onDestroyView() {
        // Released so the destroyed view hierarchy is not held past the view lifecycle.
        binding = null
        super.onDestroyView()
    }

}
