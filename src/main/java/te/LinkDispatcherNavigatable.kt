/*
 * openArticle takes an id, a nullable noteNavArg and a source; openUrl takes a parsed Uri.
 */
package te

import android.app.Activity
import android.net.Uri

/** Opens what a link names: an article of the app, or a web address. */
interface LinkDispatcherNavigatable {
    fun openArticle(activity: Activity, articleId: String, noteNavArg: String?, source: String)
    fun openUrl(activity: Activity, uri: Uri)
}
