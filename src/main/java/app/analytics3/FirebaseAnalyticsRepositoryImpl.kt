/*
 * Implements the analytics repository on Firebase Analytics. Construction keeps the advertising-id
 * flow and sets the debug and test user properties to 0. trackState prefixes the page name with
 * the site name and remembers the state as the current page. The next buildBaseParams call writes
 * that page, the advertising id, the sign-in status and the user id into the injected base data,
 * then returns new AnalyticsParams made from its bundle. Events and user identity go straight to
 * Firebase.
 */
package app.analytics3

import advert.AdvertSetup
import android.os.Bundle
import androidx.annotation.Size
import app.auth.LoginRepository
import com.github.michaelbull.result.get
import com.google.firebase.analytics.FirebaseAnalytics
import extensions.toInt
import flavor.FlavorConfig
import kotlinx.coroutines.flow.SharedFlow
import logging.Logger
import tracking.AnalyticsParams
import tracking.GoogleAnalyticsBaseData

class FirebaseAnalyticsRepositoryImpl constructor(
    private val googleAnalyticsBaseData: GoogleAnalyticsBaseData,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val flavorConfig: FlavorConfig,
    advertisingIdRepository: AdvertSetup,
    private val loginRepository: LoginRepository,
) : AnalyticsRepository {

    /**
     * Holds the last state name passed to trackState; it stays null until the first call and is
     * read by buildBaseParams.
     */
    var currentPage: String? = null
    override val currentSection: String = ""

    private val advertisingIdFlow: SharedFlow<String>

    init {
        Logger.debug("Setting up analytics...")
        advertisingIdFlow = advertisingIdRepository.observeAdUnitIds()
        setDebugProperties()
    }

    fun getBaseData(): GoogleAnalyticsBaseData {
        return googleAnalyticsBaseData
    }

    private fun updateCurrentPage(currentPage: String) {
        this.currentPage = currentPage
    }

    override fun trackState(stateName: String, data: AnalyticsParams) {
        // For site name Daily and state sport, the page name is Daily:sport.
        data.setPageName(flavorConfig.getSiteName() + ":" + stateName)
        data.setCurrentSection(currentSection)
        updateCurrentPage(stateName)
    }

    override suspend fun buildBaseParams(): AnalyticsParams {
        // Takes the first value in the flow's replay cache, or null if nothing has been replayed;
        // it never waits for an emission.
        val unityAdvId = advertisingIdFlow.replayCache.firstOrNull()
        val cons = loginRepository.isSignedIn()

        // get() yields null for an error result, and orEmpty turns that, or a null userId, into an
        // empty id.
        val userId: String = loginRepository.getUserInfoResult()
            .get()
            ?.userId.orEmpty()

        // getBaseData hands back the same injected object on every call, so these values are set
        // on that object rather than on a fresh one.
        val params = getBaseData()
        params.setCurrentPage(currentPage)
        params.setAdvertisingId(unityAdvId)
        params.setLoginStatus(cons)
        params.setUserId(userId)

        return AnalyticsParams(params.toBundle())
    }

    override fun setUser(userId: String?, isLoggedIn: Boolean) {
        firebaseAnalytics.setUserId(userId)
        firebaseAnalytics.setUserProperty("logged_user_id", userId)
        // User properties are strings, so the boolean goes through toInt() and then to text.
        firebaseAnalytics.setUserProperty("is_logged_in", isLoggedIn.toInt().toString())
    }

    public fun setDebugProperties() {
        firebaseAnalytics.setUserProperty("debug_enabled", "0")
        firebaseAnalytics.setUserProperty("test_enabled", "0")
    }

    override fun logEvent(
        @Size(
            min = 1,
            max = 40
        ) name: String,
        bundle: Bundle?
    ) {
        firebaseAnalytics.logEvent(name, bundle)
    }
}
