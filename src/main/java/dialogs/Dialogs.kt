/*
 * Groups two helpers. One routes the consent form through the activity's navigation graph. The
 * other returns a RateDialog whose setters each store a value and return the same builder for
 * chaining. Only monitor() touches storage: it writes to a private SharedPreferences file that
 * every RateDialog instance shares, so its figures persist across launches and activities.
 */
package dialogs

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.deeplink.DeepLink
import app.reader.navigation.navigateToDeepLink

/**
 * The app's own dialogs.
 */
object Dialogs {

    /**
     * Opens the privacy consent form in the activity's navigation, when its graph holds the form.
     */
    fun showConsent(activity: Activity) {
        // Takes the first NavHostFragment among the activity's top-level fragments. An activity
        // that isn't a FragmentActivity, or that holds none, returns without doing anything.
        val navHost = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<NavHostFragment>()?.firstOrNull() ?: return
        val navController = navHost.navController
        // hasDeepLink matches the parsed address against the graph's deep links, nested
        // destinations included.
        if (navController.graph.hasDeepLink(Uri.parse(DeepLink.UsConsentForm.address))) {
            navController.navigateToDeepLink(DeepLink.UsConsentForm)
        }
    }

    /** The rate-the-app prompt of the activity, set up through the returned builder. */
    fun rate(activity: Activity) = RateDialog(activity)

    /**
     * Conditions of the rate prompt. monitor() counts this launch and keeps the day of the first
     * one, the figures the conditions are checked against.
     */
    class RateDialog(private val activity: Activity) {
        private var launchTimes = 0
        private var installDays = 0
        private var remindInterval = 0
        private var isDebug = false
        private var title = ""
        private var message = ""

        // Each setter writes one field and returns this through apply, so calls chain, as in
        // rate(activity).setLaunchTimes(5).setInstallDays(3).monitor().
        fun setLaunchTimes(launchTimes: Int) = apply { this.launchTimes = launchTimes }

        fun setInstallDays(installDays: Int) = apply { this.installDays = installDays }

        fun setRemindInterval(remindInterval: Int) = apply { this.remindInterval = remindInterval }

        fun setDebug(isDebug: Boolean) = apply { this.isDebug = isDebug }

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: String) = apply { this.message = message }

        fun monitor() {
            val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // Written only when absent, so the first call's time, in epoch milliseconds, survives
            // every later launch.
            if (!prefs.contains(KEY_INSTALL_DATE)) {
                editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
            }
            // Reads the count with 0 as its default and adds one, so the first call stores 1 and
            // the third stores 3. apply() commits both edits together and writes to disk in the
            // background.
            editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply()
        }
    }

    /**
     * The file and keys of the stored figures; renaming any of them loses what earlier launches
     * saved.
     */
    private const val PREFS = "rate_dialog"
    private const val KEY_INSTALL_DATE = "install_date"
    private const val KEY_LAUNCH_TIMES = "launch_times"
}
