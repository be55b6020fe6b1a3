package extensions

import androidx.fragment.app.Fragment

/**
 * Whether the fragment still belongs to a live screen: added to its activity and neither being
 * removed nor detached.
 */
fun isFragmentActive(fragment: Fragment): Boolean =
    fragment.isAdded && !fragment.isRemoving && !fragment.isDetached && fragment.activity != null

/**
 * Whether the views of the fragment's toolbar items are gone, i.e. the fragment has no view.
 */
fun Fragment.isMenuItemMissing(): Boolean = view == null
