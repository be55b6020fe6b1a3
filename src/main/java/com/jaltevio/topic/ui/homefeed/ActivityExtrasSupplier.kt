/*
 * Supplies view model creation extras, preferring the given supplier and otherwise the host
 * activity's default extras.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityExtrasSupplier(
    private val supplier: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {

    /**
     * requireActivity throws while the fragment is detached, so this must only run while it is
     * attached.
     */
    override fun invoke(): CreationExtras =
        supplier?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
