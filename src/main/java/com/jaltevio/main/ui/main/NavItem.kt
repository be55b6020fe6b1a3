/*
 * Lists navigation items; MainExecutor.trackNavigation maps each to one event.
 */
package com.jaltevio.main.ui.main

enum class NavItem {
    HOME,
    MY_NEWS,
    PREMIUM,
    PODCASTS,
    PUZZLES,
    SETTINGS,
}
