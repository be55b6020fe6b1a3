package app.deeplink

import android.net.Uri
import com.jaltevio.navigation.model.WebContentType

sealed class DeepLink(val address: String) {
    /**
     * Uri.encode percent-encodes url and name so an & or = inside them can't split the query.
     */
    internal class PuzzleArticle(url: String?, name: String?) :
        DeepLink(
            "reachapp://puzzleArticle?url=${Uri.encode(url)}&name=${Uri.encode(name)}",
        )

    internal class WebContent2(webContentType: WebContentType) : DeepLink(
        "reachapp://webContent?webContentType=$webContentType",
    )

    internal class Username : DeepLink("reachapp://username")

    internal class EmailVerification(token: String) :
        DeepLink(
            "reachapp://emailVerification?token=$token",
        )

    internal class UpdatePassword(token: String) :
        DeepLink(
            "reachapp://updatePassword?token=$token",
        )

    /**
     * String interpolation writes a null utmParams or referrer as the text null.
     */
    internal class ExternalSingleArticle(
        articleId: String,
        utmParams: String?,
        referrer: String?,
    ) : DeepLink(
        "reachapp://externalSingleArticle?articleId=$articleId" +
            "&utmParams=$utmParams&referrer=$referrer",
    )

    internal class DeletedAccountNotification :
        DeepLink("reachapp://deletedAccountNotification")

    internal class DeleteAccount :
        DeepLink("reachapp://deleteAccount")

    internal class NoticeCentre(ssoMessage: String) :
        DeepLink(
            "reachapp://noticeCentre?ssoMessage=$ssoMessage",
        )

    /**
     * Data objects are single shared instances, while the argument-free classes above create a new
     * instance each time they are constructed.
     */
    internal data object SubscriptionSuccess :
        DeepLink("reachapp://subscriptionSuccess")

    internal data object UsConsentForm :
        DeepLink(
            "reachapp://usPrivacyOptOutForm",
        )
}
