/*
 * Any one of the three markers is enough. An intent whose two flags are false counts only when it
 * carries topicKey.
 */
package shortcut

import android.content.Intent

/**
 * A launcher shortcut opens a topic (its "topicKey" extra) or the home feed or edit tab (their
 * tab flags).
 */
object ShortcutDetector {
    fun isShortcut(intent: Intent): Boolean =
        intent.hasExtra("topicKey") ||
            intent.getBooleanExtra(".home_feed", false) ||
            intent.getBooleanExtra(".edit", false)
}
