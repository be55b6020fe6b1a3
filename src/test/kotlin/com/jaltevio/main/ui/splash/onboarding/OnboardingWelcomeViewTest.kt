/*
 * Checks OnboardingWelcomeView on its own. One test confirms that start makes the view visible
 * with the texts set beforehand and that the continue button calls the Listener. The other
 * confirms that the animation geometry is reported in the parent's coordinates after a manual
 * measure and layout.
 */
package com.jaltevio.main.ui.splash.onboarding

import android.content.Context
import android.view.View
import android.widget.TextView
import com.jaltevio.main.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OnboardingWelcomeViewTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun startShowsTheTextsAndContinueCallsTheListener() {
        // The view starts invisible so the assertion shows that start is what makes it visible.
        val view = OnboardingWelcomeView(context).apply { visibility = View.INVISIBLE }
        var clicks = 0
        view.setAppName("Mirror")
        view.setIntroText("Your news, your way")
        view.setOnClickListener(object : OnboardingWelcomeView.Listener {
            override fun onClick() {
                clicks++
            }
        })
        view.start()

        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Mirror", view.findViewById<TextView>(R.id.onboardingWelcomeAppName).text.toString())
        assertEquals("Your news, your way", view.findViewById<TextView>(R.id.onboardingWelcomeIntro).text.toString())
        view.findViewById<View>(R.id.onboardingWelcomeContinue).performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun animationAreaIsMeasuredInTheParentsCoordinates() {
        val view = OnboardingWelcomeView(context)
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        // Placing the view 50 px down makes a y in the parent's coordinates differ by exactly 50
        // from one in the view's own.
        view.layout(0, 50, 300, 850)
        val animation = view.findViewById<View>(R.id.onboardingWelcomeAnimation)

        // For example, an animation view at top 120 inside the welcome view gives animationY 170.
        assertEquals(50f + animation.top, view.animationY)
        assertEquals(animation.height, view.animationHeight)
        // The width is the full 300 px the view was measured at.
        assertEquals(300, view.animationWidth)
    }
}
