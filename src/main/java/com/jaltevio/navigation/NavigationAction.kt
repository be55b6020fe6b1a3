package com.jaltevio.navigation

/**
 * What a screen asks its activity to open.
 */
sealed class NavigationAction {
    /** One of the main screen's flows (its bottom-navigation tabs), by id. */
    data class OpenFlow(val flowId: Int) : NavigationAction()
}
