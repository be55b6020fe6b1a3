/*
 * Offers the two ways the navigator opens links. An article id becomes an app deep link aimed
 * explicitly at MainActivity, while any other address goes to the system with an implicit intent.
 */
package deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.deeplink.DeepLink
import com.jaltevio.main.ui.main.MainActivity
import te.LinkDispatcherNavigatable

/**
 * Opens an article in the main screen's reader through its external-article link, the link's
 * query and the article's source going along as its utm parameters and referrer; a web address
 * opens in the app that views it.
 */
class MainLinkNavigator : LinkDispatcherNavigatable {
    override fun openArticle(activity: Activity, articleId: String, noteNavArg: String?, source: String) {
        // The note argument and the source are URL-encoded before DeepLink builds the address, so
        // characters such as & or = can't break its query. A null note stays null.
        val link = DeepLink.ExternalSingleArticle(articleId, noteNavArg?.let(Uri::encode), Uri.encode(source))
        // The explicit component sends the intent to MainActivity even though it also carries a
        // view action and data.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.address), activity, MainActivity::class.java))
    }

    override fun openUrl(activity: Activity, uri: Uri) {
        // There is no component here, so the system picks the app; if no app can view the uri,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
