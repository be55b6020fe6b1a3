/*
 * Gives fragments three navigate methods that each record that the fragment navigated. If the view
 * is destroyed without one of them having run, it registers a back handler. That handler pops the
 * current destination inclusively and finishes the activity once the back stack is empty.
 */
package app.reader.navigation

import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.deeplink.DeepLink
import navigation.NavFlow
import navigation.NavigationHost

open class NavigatingFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    /**
     * Set by each navigate method before it navigates; onDestroyView reads it to decide whether to
     * add the back handler.
     */
    private var navigated = false

    open fun navigateWithDirections(action: NavDirections) {
        navigated = true
        findNavController().safeNavigate(action)
    }

    open fun navigateToDeepLink(destination: DeepLink) {
        navigated = true
        findNavController().navigateToDeepLink(destination)
    }

    /**
     * The cast requires the hosting activity to implement NavigationHost and throws a
     * ClassCastException otherwise.
     */
    open fun navigateToFlow(flow: NavFlow) {
        navigated = true
        (requireActivity() as NavigationHost).navigate(flow)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (!navigated) {
            // Registered with this fragment as lifecycle owner, so the dispatcher removes the
            // callback when the fragment is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(this) {
                val navController = this@NavigatingFragment.findNavController()
                val currentDestinationId = navController.currentBackStackEntry?.destination?.id
                // With a current destination, that destination is popped inclusively; if the stack
                // is then empty, the activity finishes so back leaves the screen.
                if (currentDestinationId != null) {
                    this@NavigatingFragment.findNavController().safePopBackStack(
                        navController.currentBackStackEntry?.destination?.id!!,
                        true
                    )
                    if (navController.currentBackStackEntry?.destination?.id == null) {
                        this@NavigatingFragment.requireActivity().finish()
                    }
                } else {
                    // With no current destination, it falls back to a plain popBackStack.
                    navController.popBackStack()
                }
            }
        }
    }
}
