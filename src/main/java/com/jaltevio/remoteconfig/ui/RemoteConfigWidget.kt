/*
 * Shows a presenter's rows as plain text lines in a vertical list inside a ScrollView.
 * setPresenter must be called before start, and start rebuilds the list from scratch each time.
 */
package com.jaltevio.remoteconfig.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import configpresenter.RemoteConfigPresenter

/** Lists the remote config values its presenter gives, one row each, scrolling. */
class RemoteConfigWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Calling start before setPresenter throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: RemoteConfigPresenter

    init {
        // A ScrollView takes a single direct child, so rows is that child and every line goes
        // inside it.
        addView(rows)
    }

    fun setPresenter(presenter: RemoteConfigPresenter) {
        this.presenter = presenter
    }

    /** Shows the presenter's rows in place of any shown before. */
    fun start() {
        // Clearing first lets start be called again without duplicating rows.
        rows.removeAllViews()
        presenter.rows().forEach { row ->
            rows.addView(TextView(context).apply {
                text = row
                // These padding values are pixels, not dp.
                setPadding(32, 16, 32, 16)
            })
        }
    }
}
