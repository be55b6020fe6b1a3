/*
 * Builds a chooser around a plain-text send intent whose text is share_app_text filled with the
 * app's package name. ShareHelper starts it from the same activity.
 */
package share

import android.app.Activity
import android.content.Intent
import com.solrodor.getreading.R

/** The system share sheet over an activity, offering the app's store page as plain text. */
class ShareSheet(private val activity: Activity) {
    /**
     * The null title leaves the chooser's heading to the system.
     */
    fun intent(): Intent = Intent.createChooser(
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, activity.packageName)),
        null,
    )
}

/** Opens a share sheet. */
object ShareHelper {
    fun show(activity: Activity, content: ShareSheet) {
        activity.startActivity(content.intent())
    }
}
