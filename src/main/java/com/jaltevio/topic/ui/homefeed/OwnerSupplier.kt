/*
 * Passes through to the wrapped owner function, calling it anew each time rather than caching the
 * owner.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerSupplier(private val supplier: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = supplier()
}
