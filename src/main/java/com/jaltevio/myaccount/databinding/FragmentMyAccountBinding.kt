/*
 * Looks up every view of the account screen once, when the binding is created. Each section's
 * views are grouped in a small holder rooted at that section's container. Create it with bind on
 * an inflated fragment_my_account view whose root is a ScrollView; after that, read views through
 * these properties instead of searching the tree.
 */
package com.jaltevio.myaccount.databinding

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.ui.myaccount.AccountsView

/** View binding of fragment_my_account, with one binding for each of its sections. */
class FragmentMyAccountBinding private constructor(private val rootView: ScrollView) : ViewBinding {
    val scrollView: ScrollView = rootView
    /**
     * Every lookup runs in the constructor, and each result is assigned to a non-null type, so a
     * missing id throws when the binding is created rather than later.
     */
    val btnLogin: Button = rootView.findViewById(R.id.btnLogin)
    val llExtras: View = rootView.findViewById(R.id.llExtras)
    /**
     * Each section holder searches only inside its own container, so an id used in several
     * sections resolves to that section's view.
     */
    val premiumCard = PremiumCard(rootView.findViewById(R.id.premiumCard))
    val accountSection = AccountSection(rootView.findViewById(R.id.accountSection))
    val aboutSection = AboutSection(rootView.findViewById(R.id.aboutSection))
    val supportSection = SupportSection(rootView.findViewById(R.id.supportSection))
    val loggedInHeader = LoggedInHeader(rootView.findViewById(R.id.loggedInHeader))
    val loggedOutHeader = LoggedOutHeader(rootView.findViewById(R.id.loggedOutHeader))
    val deletedAccountHeader = DeletedAccountHeader(rootView.findViewById(R.id.deletedAccountHeader))

    /**
     * Returns the narrower ScrollView type, which Kotlin allows when overriding
     * ViewBinding.getRoot's View return type.
     */
    override fun getRoot(): ScrollView = rootView

    class PremiumCard(val root: View) {
        val btnPremium: Button = root.findViewById(R.id.btnPremium)
        val btnAlreadyPremiumMember: Button = root.findViewById(R.id.btnAlreadyPremiumMember)
        val tvPremiumDescription: TextView = root.findViewById(R.id.tvPremiumDescription)
    }

    class AccountSection(val root: View) {
        val btnLogout: Button = root.findViewById(R.id.btnLogout)
        val btnSecondRow: Button = root.findViewById(R.id.btnSecondRow)
        val rowNotifications: View = root.findViewById(R.id.rowNotifications)
        /**
         * Typed as CompoundButton, so the layout may use a Switch or any other checkable button at
         * this id.
         */
        val switchNotifications: CompoundButton = root.findViewById(R.id.switchNotifications)
        val btnShareAccount: Button = root.findViewById(R.id.btnShareAccount)
    }

    class AboutSection(val root: View) {
        val btnShareApp: Button = root.findViewById(R.id.btnShareApp)
        val btnRateApp: Button = root.findViewById(R.id.btnRateApp)
        val btnHelp: Button = root.findViewById(R.id.btnHelp)
        val btnPrivacy: Button = root.findViewById(R.id.btnPrivacy)
        val btnAiNotice: Button = root.findViewById(R.id.btnAiNotice)
        val btnTerms: Button = root.findViewById(R.id.btnTerms)
        val tvStatus: TextView = root.findViewById(R.id.tvStatus)
    }

    class SupportSection(val root: View) {
        val btnContact: Button = root.findViewById(R.id.btnContact)
        val tvApiEndpoint: TextView = root.findViewById(R.id.tvApiEndpoint)
    }

    class LoggedInHeader(val root: View) {
        val title: TextView = root.findViewById(R.id.title)
        /**
         * Cast to the module's AccountsView, so the layout must declare that custom class at this
         * id.
         */
        val accountsRecyclerView: AccountsView = root.findViewById(R.id.accountsRecyclerView)
        val avatar: ImageView = root.findViewById(R.id.avatar)
    }

    class LoggedOutHeader(val root: View) {
        /**
         * Same id as LoggedInHeader.avatar; because the lookup stays inside this header's root,
         * each header finds its own image.
         */
        val avatar: ImageView = root.findViewById(R.id.avatar)
        val logInButton: Button = root.findViewById(R.id.logInButton)
    }

    class DeletedAccountHeader(val root: View) {
        val manageAccountButton: Button = root.findViewById(R.id.manageAccountButton)
        val closeButton: Button = root.findViewById(R.id.closeButton)
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentMyAccountBinding(view as ScrollView)
    }
}
