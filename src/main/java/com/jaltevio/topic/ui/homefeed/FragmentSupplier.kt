/*
 * Returns the fragment passed in at construction, the same instance on every call.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.fragment.app.Fragment

internal class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
