/*
 * Tracks the paywall being shown and decides when one may show. canShowPaywall checks the reader's
 * login and subscription flags and compares the counter's count with the allowance from
 * getPaywallPriority. showPaywall sets type only when that check passes. dismissPaywall clears
 * type and may restart the period, using the injected clock in unix seconds.
 */
package repository

import access.Access
import access.AccessType
import app.config.PaywallController
import app.data.config.AppConfigStore
import app.storage.MeteredPaywallCounter
import datetime.DateParser

/**
 * The metered paywall: articles read in the current period are counted in the
 * [MeteredPaywallCounter]; a paywall may show once the count reaches the free allowance its type
 * gives (the stored app config's metered wall allowances for unregistered / unsubscribed readers).
 * A period lasts the wall's reset period in days and is rolled over when the paywall is dismissed.
 */
class PaywallRepository(
    private val meteredPaywallCounter: MeteredPaywallCounter,
    private val appConfigStore: AppConfigStore,
    private val configRepository: RemoteConfigRepository,
    private val dateParser: DateParser,
    private val clock: () -> Long = { System.currentTimeMillis() / 1000 },
) : PaywallController {

    /** The paywall shown, with the period's count and its start (unix seconds). */
    data class PaywallState(val type: AccessType, val count: Long, val startPeriod: Long) : Access

    // Changed only by showPaywall and dismissPaywall.
    override var type: AccessType = AccessType.NoneType
        private set

    // Built fresh on every read from the counter's current values.
    override val state: Access
        get() = PaywallState(type, meteredPaywallCounter.getCount(), meteredPaywallCounter.getStartPeriod())

    override val isVisible: Boolean get() = type != AccessType.NoneType

    // Example: a registration wall with an allowance of 3 blocks at count 3 but not at count 2.
    override val isBlocking: Boolean get() = isVisible && meteredPaywallCounter.getCount() >= getPaywallPriority(type)

    // Example: start 1,000,000 with no configured reset period uses 30 days (2,592,000 s), so the
    // period ends at 3,592,000.
    private fun periodEnd(): Long =
        meteredPaywallCounter.getStartPeriod() + (appConfigStore.getMeteredWall()?.resetPeriod ?: 30) * SECONDS_PER_DAY

    override fun canShowPaywall(paywallType: AccessType): Boolean {
        val count = meteredPaywallCounter.getCount()
        return when (paywallType) {
            AccessType.NoneType -> false
            // Example: a logged-out reader at count 3 with the default allowance of 3 may see it;
            // a logged-in reader never does.
            AccessType.RegistrationType -> !configRepository.isLoggedIn && count >= getPaywallPriority(paywallType)
            AccessType.SubscriptionType -> !configRepository.isSubscribed && count >= getPaywallPriority(paywallType)
            // Needs the reader to be both unsubscribed and logged out.
            AccessType.SubscriptionRegistrationType -> !configRepository.isSubscribed &&
                    !configRepository.isLoggedIn && count >= getPaywallPriority(paywallType)
        }
    }

    /**
     * The free articles a paywall type allows in a period; the articles' texts show it.
     */
    override fun getPaywallPriority(type: AccessType): Int = when (type) {
        AccessType.NoneType -> 0
        // Without a stored metered wall, the allowances fall back to 3 and 10.
        AccessType.RegistrationType, AccessType.SubscriptionRegistrationType ->
            appConfigStore.getMeteredWall()?.unregisteredAllowance ?: 3
        AccessType.SubscriptionType -> appConfigStore.getMeteredWall()?.unsubscribedAllowance ?: 10
    }

    override suspend fun showPaywall(paywallType: AccessType) {
        // A type that may not show leaves the current type as it was.
        if (canShowPaywall(paywallType)) type = paywallType
    }

    /**
     * When the free articles come back: the end of the current period, as the paywall shows dates.
     */
    override suspend fun getPaywallMessage(): String = dateParser.formatDate(dateParser.toDate(periodEnd() * 1000))

    /**
     * Hides the paywall; a period that never started or has ended starts again now, count 0.
     */
    override suspend fun dismissPaywall() {
        type = AccessType.NoneType
        // A start of 0 means no period has begun. The check runs after type is cleared, so
        // dismissing always hides the wall, even when the period goes on.
        if (meteredPaywallCounter.getStartPeriod() == 0L || clock() >= periodEnd()) {
            meteredPaywallCounter.reset(clock())
        }
    }

    companion object {
        private const val SECONDS_PER_DAY = 24 * 60 * 60L
    }
}
