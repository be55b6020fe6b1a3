/*
 * Receives a NavigationAction; OpenFlow names the flow to open by id.
 */
package com.jaltevio.navigation

/**
 * An activity that opens the flows its screens ask for.
 */
interface ToFlowNavigatable {
    fun navigateTo(action: NavigationAction)
}
