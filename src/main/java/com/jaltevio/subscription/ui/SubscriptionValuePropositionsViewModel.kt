/*
 * Builds the benefit rows for the subscription value-proposition screen and forwards soft nag open
 * and close events to an analytics toggle. The rows are computed once, while the view model is
 * constructed, from configRepository.entitlements and in that list's order. Each benefit becomes
 * an EntitlementItem with a title, subtitle, icon and the string value of its matching
 * SubscriptionTrigger. containsAdFree finds the ad-free row by that trigger value, so the trigger
 * strings act as the rows' identity.
 */
package com.jaltevio.subscription.ui

import app.analytics.ToggleListener
import androidx.lifecycle.ViewModel
import subscription.SubscriptionBenefit
import com.jaltevio.domain.util.SubscriptionTrigger
import app.config.SubscriptionStatus
import entitlements.EntitlementItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import resources.R.drawable as DrawableResources
import resources.R.drawable as HeaderDrawableResources
import resources.R.string as StringResources

internal class SubscriptionValuePropositionsViewModel(
    private val configRepository: SubscriptionStatus,
    private val softNagAnalytics: ToggleListener
) : ViewModel() {

    /**
     * Built during property initialisation, so configRepository must be usable when the view model
     * is created. The MutableStateFlow is exposed read-only and no reference to it is kept, so
     * later changes to the entitlements never reach this state.
     */
    val state: StateFlow<UiState> = MutableStateFlow(buildUiState())

    private fun buildUiState(): UiState {
        val items = mutableListOf<EntitlementItem>()
        // Rows follow the configured order: a benefit listed twice yields two identical rows, and
        // an empty entitlement list yields an empty state.
        configRepository.entitlements.forEach {
            when (it) {
                SubscriptionBenefit.NEWS_BRIEFING -> items.add(createNewsDigestItem())
                SubscriptionBenefit.EXCLUSIVE_OFFERS -> items.add(createExclusiveOffersItem())
                SubscriptionBenefit.EDITORIAL -> items.add(createEditorialItem())
                SubscriptionBenefit.PUZZLES -> items.add(createPuzzlesItem())
                SubscriptionBenefit.TEXT_TO_SPEECH -> items.add(createTextToSpeechItem())
                SubscriptionBenefit.AD_FREE -> items.add(createAdFreeItem())
                SubscriptionBenefit.UNLIMITED_ARTICLES -> items.add(createUnlimitedItem())
            }
        }
        return UiState(entitlementItems = items)
    }

    private fun createNewsDigestItem() = EntitlementItem(
        title = StringResources.entitlement_title_news_digest,
        subtitle = StringResources.entitlement_subtitle_news_digest,
        icon = DrawableResources.ic_entitlement_news_digest,
        trigger = SubscriptionTrigger.NEWS_DIGEST.value
    )

    /**
     * The icon comes from the header icon set rather than an ic_entitlement drawable; both import
     * aliases name the same drawable class.
     */
    private fun createExclusiveOffersItem() = EntitlementItem(
        title = StringResources.entitlement_title_exclusive_offers,
        subtitle = StringResources.entitlement_subtitle_exclusive_offers,
        icon = HeaderDrawableResources.ic_header_exclusive_offers,
        trigger = SubscriptionTrigger.EXCLUSIVE_OFFERS.value
    )

    /**
     * The editorial benefit is tagged with the MEN_EDIT trigger.
     */
    private fun createEditorialItem() = EntitlementItem(
        title = StringResources.entitlement_title_men_edit,
        subtitle = StringResources.entitlement_subtitle_men_edit,
        icon = DrawableResources.ic_entitlement_men_edit,
        trigger = SubscriptionTrigger.MEN_EDIT.value
    )

    /**
     * The puzzles benefit is tagged with the CROSSWORDS trigger.
     */
    private fun createPuzzlesItem() = EntitlementItem(
        title = StringResources.entitlement_title_puzzles,
        subtitle = StringResources.entitlement_subtitle_puzzles,
        icon = DrawableResources.ic_entitlement_puzzles,
        trigger = SubscriptionTrigger.CROSSWORDS.value
    )

    private fun createTextToSpeechItem() = EntitlementItem(
        title = StringResources.entitlement_title_text_to_speech,
        subtitle = StringResources.entitlement_subtitle_text_to_speech,
        icon = DrawableResources.ic_entitlement_text_to_speech,
        trigger = SubscriptionTrigger.TEXT_2_SPEECH.value
    )

    private fun createAdFreeItem() = EntitlementItem(
        title = StringResources.entitlement_title_ad_free,
        subtitle = StringResources.entitlement_subtitle_ad_free,
        icon = DrawableResources.ic_entitlement_no_ad,
        trigger = SubscriptionTrigger.AD_FREE.value
    )

    private fun createUnlimitedItem() = EntitlementItem(
        title = StringResources.entitlement_title_unlimited_articles,
        subtitle = StringResources.entitlement_subtitle_unlimited_articles,
        icon = DrawableResources.ic_entitlement_unlimited_articles,
        trigger = SubscriptionTrigger.UNLIMITED_ARTICLES.value
    )

    /**
     * Matches on the trigger value only, so any item carrying the AD_FREE trigger counts. An empty
     * list returns false.
     */
    fun containsAdFree(entitlementItems: List<EntitlementItem>): Boolean {
        return entitlementItems.any {
            it.trigger == SubscriptionTrigger.AD_FREE.value
        }
    }

    /**
     * Each event is forwarded at once with no deduplication, so two opens in a row call onEnabled
     * twice.
     */
    fun onEvent(event: SoftNagEvent) {
        when (event) {
            SoftNagEvent.SoftNagOpened -> softNagAnalytics.onEnabled()
            SoftNagEvent.SoftNagClosed -> softNagAnalytics.onDisabled()
        }
    }
}
