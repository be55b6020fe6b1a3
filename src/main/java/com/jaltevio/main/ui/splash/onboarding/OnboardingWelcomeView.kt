/*
 * A vertical layout inflated from view_onboarding_welcome. The caller sets its texts and continue
 * click, and can read the animation area's position and size to place another view over it. Read
 * that geometry only after layout, because the sizes are zero until then, and call start to fade
 * the whole view in.
 */
package com.jaltevio.main.ui.splash.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltevio.main.R

/**
 * The first-run welcome: an animation area (the splash logo lands on it), the app name, the intro
 * text and a button that moves on. It stays hidden until start.
 */
class OnboardingWelcomeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onClick()
    }

    private val animation: View
    private val appName: TextView
    private val introText: TextView

    init {
        orientation = VERTICAL
        // Inflating with this as root attaches the layout's children directly under this
        // LinearLayout, so the findViewById lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.view_onboarding_welcome, this)
        animation = findViewById(R.id.onboardingWelcomeAnimation)
        appName = findViewById(R.id.onboardingWelcomeAppName)
        introText = findViewById(R.id.onboardingWelcomeIntro)
    }

    /** Top of the animation area in this view's parent. */
    val animationY: Float
        get() = y + animation.y

    val animationHeight: Int
        get() = animation.height

    val animationWidth: Int
        get() = animation.width

    fun setAppName(name: String) {
        appName.text = name
    }

    fun setIntroText(text: String) {
        introText.text = text
    }

    /**
     * Takes a Listener, so it overloads View.setOnClickListener rather than replacing it; the
     * click goes only on the continue button, not on this view.
     */
    fun setOnClickListener(listener: Listener) {
        findViewById<View>(R.id.onboardingWelcomeContinue).setOnClickListener { listener.onClick() }
    }

    /** Fades the welcome in. */
    fun start() {
        // Reset to transparent first so the fade always runs from 0 to 1 over FADE_DURATION, even
        // if start is called again.
        alpha = 0f
        visibility = VISIBLE
        animate().alpha(1f).setDuration(FADE_DURATION).start()
    }

    private companion object {
        const val FADE_DURATION = 300L
    }
}
