/*
 * Drives RemoteConfigRepository against LocalServer, a BillingClient with a purchase set per test,
 * and preference-backed config storage. The repository's clock is a lambda the tests move by
 * reassigning now. The tests cover an unpaid user, when the config is fetched and what is kept
 * when a fetch fails, and how a purchase's expiry and the configured grace period decide
 * subscription state. They also cover restoring a purchase.
 */
package repository

import android.content.Context
import app.auth.TestInstallationStore
import app.auth.LoginRadiusLoginRepository
import app.storage.AppConfigPreferencesStore
import app.storage.TopicConfigStore
import billing.BillingClient
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.loginradius.androidsdk.api.AuthenticationAPI
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import subscription.SubscriptionBenefit

@RunWith(RobolectricTestRunner::class)
class RemoteConfigRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = LocalServer()
    private val billing = BillingClient()
    /**
     * Read through the clock lambda on every call, so moving it changes the state checked next
     * without a refresh.
     */
    private var now = Instant.parse("2027-01-10T00:00:00Z")
    private val appConfigStore = AppConfigPreferencesStore(context, TopicConfigStore(context))
    /**
     * The trailing lambda is the repository's clock.
     */
    private val repository = RemoteConfigRepository(
        context, server.newsApi(), billing, LoginRadiusLoginRepository(AuthenticationAPI(), TestInstallationStore("install-1")), appConfigStore,
    ) { now }

    @After
    fun tearDown() = server.close()

    /**
     * Builds the one purchase the billing client returns; the defaults make a normal, renewing,
     * non-sandbox monthly plan.
     */
    private fun purchase(expiry: String, periodType: String = "NORMAL", willRenew: Boolean = true) = BillingClient.Purchase(
        productId = "monthly", orderId = "GPA.1", purchaseToken = "token",
        expiryDate = expiry,
        willRenew = willRenew, periodType = periodType, isSandbox = false,
    )

    @Test
    fun withNothingBoughtTheUserIsUnpaid() = runBlocking {
        // Only the stub config is served, and the billing client holds no purchase.
        server.answers["/config/app"] = 200 to appConfig()
        repository.refresh(false)
        repository.restorePurchases()

        assertTrue(repository.isRestored)
        assertFalse(repository.isSubscribed || repository.isActive || repository.isPremium || repository.hasActiveSubscription())
        // The benefits are those the configuration gives premium, which the subscription sheet offers.
        assertEquals(listOf(SubscriptionBenefit.AD_FREE, SubscriptionBenefit.PUZZLES, SubscriptionBenefit.UNLIMITED_ARTICLES), repository.entitlements)
        assertFalse(repository.hasEntitlement(SubscriptionBenefit.AD_FREE))
        assertFalse(repository.checkTrialEligibility())
        // Restoring with nothing found reports Err rather than Ok.
        assertTrue(repository.fetchRestoreResult() is Err)
        // With no premium URL mapping configured, a topic URL comes back unchanged.
        assertEquals("https://example.com/uk", repository.resolveTopicUrl("https://example.com/uk"))
    }

    @Test
    fun configIsFetchedOnceUnlessForcedAndAFailedLoadKeepsTheStoredOne() = runBlocking {
        server.answers["/config/app"] = 200 to appConfig("capabilities" to """{"commenting": {"isEnabled": true}}""")
        // The test expects refresh to throw NullPointerException for this capabilities entry.
        assertThrows(NullPointerException::class.java) { runBlocking { repository.refresh(false) } }
        // A load that throws stores no config id.
        assertEquals(null, appConfigStore.getId())

        server.answers["/config/app"] = 200 to appConfig()
        repository.refresh(false)
        repository.refresh(false)
        // Two requests: the one that threw and the first of these two. The second unforced refresh
        // is answered from the stored config without a request.
        assertEquals(2, server.requests.size)
        assertEquals("android/1", appConfigStore.getId())

        server.answers["/config/app"] = 500 to ""
        // A forced refresh goes to the server even when a config is stored, and the 500 surfaces
        // as HttpException.
        assertThrows(HttpException::class.java) { runBlocking { repository.refresh(true) } }
        // The stored config still answers, including a gracePeriodDays of 3, which the purchase
        // test relies on.
        assertEquals(3L, repository.getLong("gracePeriodDays", 0))
        assertEquals("android/1", appConfigStore.getId())
    }

    @Test
    fun aPurchaseSubscribesUntilItsExpiryAndThroughTheGracePeriod() = runBlocking {
        server.answers["/config/app"] = 200 to appConfig(
            "plans" to """{"monthly": {"name": "Monthly", "price": "4.99", "currency": "GBP"}}""",
            "premiumTopicUrls" to """{"https://example.com/uk": "https://example.com/premium/uk"}""",
        )
        // Expires ten days after now and will not renew, which is what isCancelled reports.
        billing.setPurchaseForTest(purchase("2027-01-20T00:00:00Z", willRenew = false))
        repository.refresh(true)

        assertTrue(repository.isActive && repository.isSubscribed && repository.isCancelled)
        assertEquals(10, repository.daysRemaining)
        assertTrue(repository.hasEntitlement(SubscriptionBenefit.AD_FREE) && !repository.hasEntitlement(SubscriptionBenefit.TEXT_TO_SPEECH))
        // The plan is looked up by the purchase's product id, "monthly".
        assertEquals("Monthly" to "4.99 GBP", repository.planName to "${repository.price} ${repository.currency}")
        // The premiumTopicUrls entry now maps the topic URL to its premium one.
        assertEquals("https://example.com/premium/uk", repository.resolveTopicUrl("https://example.com/uk"))

        // Two days past expiry is inside the 3-day grace period: the purchase is expired and in
        // grace, still counts as subscribed, yet hasActiveSubscription is false.
        now = Instant.parse("2027-01-22T00:00:00Z")
        assertTrue(repository.isExpired && repository.isGrace && repository.isSubscribed)
        assertFalse(repository.hasActiveSubscription())

        // Exactly three days past expiry the grace period is over, so its end is exclusive.
        now = Instant.parse("2027-01-23T00:00:00Z")
        assertFalse(repository.isGrace || repository.isSubscribed)
    }

    @Test
    fun restoringFindsTheStoresPurchase() = runBlocking {
        // No config is served in this test; only the purchase is set.
        billing.setPurchaseForTest(purchase("2027-02-10T00:00:00Z", periodType = "TRIAL"))
        repository.restorePurchases()

        assertEquals(Ok(Unit), repository.fetchRestoreResult())
        // A TRIAL period type gives isTrial, and the default willRenew gives isRenewable.
        assertTrue(repository.isTrial && repository.isRenewable)
    }
}
