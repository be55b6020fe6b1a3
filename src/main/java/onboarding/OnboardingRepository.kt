/*
 * Supplies the splash screen's onboarding data and records completion in private
 * SharedPreferences. getOnboardingData animates only while the completed flag is unset, and
 * markCompleted sets the flag for good, so later launches skip the animation.
 */
package onboarding

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.core.content.edit
import app.R
import com.jaltevio.main.ui.splash.initialization.OnboardingDataSource
import model.OnboardingData

/**
 * The welcome texts and whether the splash animates into the welcome view: it does on the first
 * run only, until markCompleted records in [SharedPreferences] that the onboarding was finished.
 */
class OnboardingRepository(private val context: Context) : OnboardingDataSource {
    /**
     * Fetched on every call; the framework caches the instance per file name, so each lookup
     * returns the same object.
     */
    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences("onboarding_preferences", Context.MODE_PRIVATE)
    }

    /**
     * A missing flag reads as false, so a fresh install animates.
     */
    fun isCompleted(): Boolean = getPreferences().getBoolean("onboarding_completed", false)

    fun markCompleted() {
        // edit applies asynchronously, but a read later in this process already sees true.
        getPreferences().edit { putBoolean("onboarding_completed", true) }
    }

    /**
     * In landscape the logo is sized from the animation's height, otherwise from its width.
     */
    override suspend fun getOnboardingData(): OnboardingData = OnboardingData(
        shouldAnimate = !isCompleted(),
        useHeight = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
        appName = context.getString(R.string.app_name),
        introText = context.getString(R.string.onboarding_welcome_intro),
    )
}
