/*
 * Chooses creation extras in order: the given supplier, then the owner's default extras if it
 * offers defaults, else empty extras.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class OwnerExtrasSupplier(
    private val supplier: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

    /**
     * The lazy owner is resolved here only when no supplier was given.
     */
    override fun invoke(): CreationExtras =
        supplier?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
