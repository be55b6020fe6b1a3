package app.reader.navigation

import android.net.Uri
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import app.deeplink.DeepLink

/**
 * Builds the request from the link's address parsed as a URI.
 */
private fun DeepLink.toDeepLinkRequest() = NavDeepLinkRequest
    .Builder
    .fromUri(Uri.parse(address))
    .build()

/**
 * Navigates to an arbitrary deep link, optionally popping up to [popUpDestination] first.
 */
fun NavController.navigateToDeepLink(
    deepLinkDestination: DeepLink,
    popUpTo: Boolean = false,
    @IdRes popUpDestination: Int = graph.startDestinationId,
) = NavOptions.Builder()
    .apply {
        // Without popUpTo the back stack is kept; with it, entries above popUpDestination are
        // removed, and by default that is the graph's start destination.
        if (popUpTo) {
            // inclusive is false, so popUpDestination itself stays on the stack.
            setPopUpTo(
                destinationId = popUpDestination,
                inclusive = false
            )
        }
    }
    .build()
    .let {
        this.navigate(
            deepLinkDestination.toDeepLinkRequest(),
            it,
        )
    }

/**
 * Navigates only when the current destination has the action, so a second tap after the first
 * navigated away does nothing instead of throwing.
 */
fun NavController.safeNavigate(direction: NavDirections) {
    if (currentDestination?.getAction(direction.actionId) != null) {
        navigate(direction)
    }
}

/**
 * Pops only while the back stack holds an entry; returns whether anything was popped.
 */
fun NavController.safePopBackStack(@IdRes destinationId: Int, inclusive: Boolean): Boolean =
    currentBackStackEntry != null && popBackStack(destinationId, inclusive)
