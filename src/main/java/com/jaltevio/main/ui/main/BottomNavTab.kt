/*
 * Lists the bottom navigation tabs; each entry ties a navigation destination id to the string
 * resource for its title and the drawable resource for its icon.
 */
package com.jaltevio.main.ui.main

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import navigation.R as NavigationR
import resources.R

/**
 * Declaration order is the order of entries, so any code that iterates the entries or uses ordinal
 * sees HomeFeed first and MyAccount last.
 */
internal enum class BottomNavTab(
    @param:IdRes val destinationId: Int,
    @param:StringRes val titleResId: Int,
    @param:DrawableRes val iconResId: Int,
) {
    HomeFeed(NavigationR.id.homeFeedFlow, R.string.main_bottom_nav_home_feed, R.drawable.ic_bottom_nav_home_feed),
    MyNews(NavigationR.id.myNewsFlow, R.string.main_bottom_nav_my_news, R.drawable.selector_mynews_item),
    Premium(NavigationR.id.premiumFlow, R.string.main_bottom_nav_premium, R.drawable.selector_premium_item),
    Puzzles(NavigationR.id.puzzlesFlow, R.string.main_bottom_nav_puzzles, R.drawable.selector_puzzles_item),
    Podcasts(NavigationR.id.podcastFlow, R.string.main_bottom_nav_podcasts, R.drawable.ic_bottom_nav_podcast),
    MyAccount(NavigationR.id.myAccountFlow, R.string.main_bottom_nav_account, R.drawable.selector_settings_item),
    ;
}
