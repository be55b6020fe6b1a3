/*
 * Inflates its own layout into itself, wires three buttons to an optional listener and starts
 * hidden; setState is the only visibility control.
 */
package com.jaltevio.article.view.meteredpaywall

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.jaltevio.article.R
import paywall.LoadingState

/**
 * The metered paywall banner at the foot of the reader: sign in, subscribe or close. It is hidden
 * while its state is Idle.
 */
class MeteredPaywallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface MeteredPaywallListener {
        fun onLoginClicked()
        fun onSubscribeClicked()
        fun onCloseClicked()
    }

    /**
     * Null until set, and it can be set back to null. Each click reads it at that moment, so a
     * click with no listener does nothing.
     */
    private var listener: MeteredPaywallListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_metered_paywall, this, true)
        findViewById<android.view.View>(R.id.btnMeteredPaywallLogin).setOnClickListener { listener?.onLoginClicked() }
        findViewById<android.view.View>(R.id.btnMeteredPaywallSubscribe).setOnClickListener { listener?.onSubscribeClicked() }
        // Hides the banner before calling back, so close works even when no listener is set.
        findViewById<android.view.View>(R.id.btnMeteredPaywallClose).setOnClickListener {
            setState(LoadingState.Idle)
            listener?.onCloseClicked()
        }
        setState(LoadingState.Idle)
    }

    fun setMeteredPaywallListener(listener: MeteredPaywallListener?) {
        this.listener = listener
    }

    /**
     * Only Idle hides the banner, as GONE so it takes no space; every other LoadingState shows it.
     */
    fun setState(state: LoadingState) {
        visibility = if (state == LoadingState.Idle) GONE else VISIBLE
    }
}
