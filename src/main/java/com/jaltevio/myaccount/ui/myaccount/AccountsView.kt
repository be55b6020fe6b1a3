/*
 * Shows a list of account strings as stacked text lines.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** The signed-in user's accounts (their e-mail addresses), one line each. */
class AccountsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun setAccounts(accounts: List<String>) {
        // Each call replaces the previous lines; an empty list leaves the view empty.
        removeAllViews()
        accounts.forEach { account -> addView(TextView(context).apply { text = account }) }
    }
}
