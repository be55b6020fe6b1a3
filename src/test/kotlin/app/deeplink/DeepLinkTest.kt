/*
 * Checks the address string each DeepLink builds: the app's scheme, then the destination name,
 * then the link's arguments as a query in constructor order.
 */
package app.deeplink

import com.jaltevio.navigation.model.WebContentType
import org.junit.Assert.assertEquals
import org.junit.Test

class DeepLinkTest {

    @Test
    fun addressesNameTheDestinationAndCarryArgumentsInTheQuery() {
        // Both lists are compared as wholes, so one wrong address fails with both lists printed.
        // Links without arguments have no query and no trailing "?". Only the puzzle URL is
        // percent-encoded, while utmParams keeps its own "=" as given.
        assertEquals(
            listOf(
                "reachapp://puzzleArticle?url=https%3A%2F%2Fexample.com%2Fp&name=Daily",
                "reachapp://webContent?webContentType=AI_NOTICE",
                "reachapp://username",
                "reachapp://emailVerification?token=t1",
                "reachapp://updatePassword?token=t2",
                "reachapp://externalSingleArticle?articleId=a9&utmParams=utm_source=x&referrer=ref",
                "reachapp://deletedAccountNotification",
                "reachapp://deleteAccount",
                "reachapp://noticeCentre?ssoMessage=expired",
                "reachapp://subscriptionSuccess",
                "reachapp://usPrivacyOptOutForm",
            ),
            listOf(
                DeepLink.PuzzleArticle("https://example.com/p", "Daily"),
                DeepLink.WebContent2(WebContentType.AI_NOTICE),
                DeepLink.Username(),
                DeepLink.EmailVerification("t1"),
                DeepLink.UpdatePassword("t2"),
                DeepLink.ExternalSingleArticle("a9", "utm_source=x", "ref"),
                DeepLink.DeletedAccountNotification(),
                DeepLink.DeleteAccount(),
                DeepLink.NoticeCentre("expired"),
                DeepLink.SubscriptionSuccess,
                DeepLink.UsConsentForm,
            ).map { it.address },
        )
    }

    @Test
    fun missingOptionalValuesStayAsQueryKeys() {
        // A null argument is written as the text null under its key, not dropped.
        assertEquals(
            "reachapp://externalSingleArticle?articleId=a9&utmParams=null&referrer=null",
            DeepLink.ExternalSingleArticle("a9", null, null).address,
        )
        assertEquals(
            "reachapp://puzzleArticle?url=null&name=null",
            DeepLink.PuzzleArticle(null, null).address,
        )
    }
}
