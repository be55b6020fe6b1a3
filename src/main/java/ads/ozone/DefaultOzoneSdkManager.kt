/*
 * Sets up the Prebid mobile SDK for ad bidding and keeps its GDPR consent in step with the consent
 * repository. initialize runs setup in a coroutine on the given dispatcher and waits for it to
 * finish. It then starts a second coroutine that forwards each privacy string to the SDK
 * targeting. Setup runs only when the subscription status reports restored; if the SDK is already
 * initialized, only the domain is reapplied.
 */
package ads.ozone

import advert.AdvertRefresher
import android.content.Context
import app.config.SubscriptionStatus
import com.google.android.gms.ads.MobileAds
import consent.api.ConsentRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import org.prebid.mobile.Host
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams
import util.ThemeUtil
import util.log

class DefaultOzoneSdkManager(
    private val context: Context,
    private val configRepository: SubscriptionStatus,
    private val consentRepository: ConsentRepository,
    private val appScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) : AdvertRefresher {
    companion object {
        private const val TAG = "OzoneSdk"
    }

    override suspend fun initialize() {
        val setupJob =
            appScope.launch(dispatcher + CoroutineName("OzoneSetup")) {
                // When not restored nothing is configured, but the consent watcher below still
                // starts.
                if (configRepository.isRestored) {
                    if (isPrebidInitialized()) {
                        log(TAG) { "PrebidMobile already initialized" }
                        applyPrebidDomain()
                        return@launch
                    }

                    configurePrebid()
                    setupPrebidTargeting()
                }
            }

        // Wait for the setup job to finish
        setupJob.join()

        // Watch for consent changes
        appScope.launch(CoroutineName("OzoneGDPRUpdate")) {
            // stateIn suspends until the first privacy string arrives. onEach then handles that
            // value and each later distinct one, and launchIn keeps collecting inside this
            // coroutine.
            consentRepository.privacyString
                .stateIn(this)
                .onEach(::updateGdprConsentSetup)
                .launchIn(this)
        }
    }

    override fun isPrebidInitialized(): Boolean = PrebidMobile.isSdkInitialized()

    private fun applyPrebidDomain() {
        TargetingParams.setDomain(configRepository.offerCode.removePrefix("www."))
    }

    private fun configurePrebid() {
        PrebidMobile.setPrebidServerAccountId("OZONE_ACCOUNT_ID")

        PrebidMobile.setPrebidServerHost(
            Host.createCustomHost(
                "https://elb.the-ozone-project.com/openrtb2/app"
            )
        )

        PrebidMobile.setCustomStatusEndpoint("https://elb.the-ozone-project.com/status")

        // Initialization completes asynchronously, and the callback only logs the reported status.
        PrebidMobile.initializeSdk(context) { status ->
            log(TAG) { "PrebidMobile initialized with status: $status" }
        }

        PrebidMobile.checkGoogleMobileAdsCompatibility(MobileAds.getVersion().toString())
        // Bid requests give up after 3000 ms.
        PrebidMobile.setTimeoutMillis(3000)
        PrebidMobile.setShareGeoLocation(false)
        PrebidMobile.setPbsDebug(ThemeUtil.getThirdValue(context))
    }

    private fun setupPrebidTargeting() {
        TargetingParams.setStoreUrl(ThemeUtil.getFirstValue(context))
        TargetingParams.setBundleName(ThemeUtil.getSecondValue(context))

        TargetingParams.setDomain(configRepository.offerCode.removePrefix("www."))
        TargetingParams.setOmidPartnerName("Google1")
        TargetingParams.setOmidPartnerVersion("3.16.3")

        // Pushes the current consent once, separately from the watcher in initialize; a null first
        // value is skipped.
        appScope.launch {
            consentRepository.privacyString
                .first()
                ?.let { consent ->
                    updateGdprConsentSetup(consent)
                }
        }
    }

    private fun updateGdprConsentSetup(consent: String?) {
        // Returns early while the SDK reports not initialized or consent is null, leaving
        // targeting unchanged. Any non-null string marks the user as subject to GDPR.
        if (!isPrebidInitialized() || consent == null) return

        Logger.logger.debug("Ozone consent updated")
        TargetingParams.setSubjectToGDPR(true)
        TargetingParams.setGDPRConsentString(consent)
    }
}
