package com.jaltevio.auth.ui.deleteaccount

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import j1.d_2
import k1.b_2
import kotlinx.coroutines.flow.map

class DeleteAccountViewModel(
    deleteAccountExecutor: DeleteAccountExecutor
) : ViewModel() {

    /**
     * The store is built once per ViewModel, so it outlives view rebinding across configuration
     * changes and is released only in onCleared.
     */
    private val disposable: DeleteAccountStore =
        DeleteAccountStoreFactory(
            storeFactory = d_2(b_2()),
            executor = deleteAccountExecutor
        ).build()

    private val stateMapper: DeleteAccountOutput.() -> DeleteAccountStore.State = {
        when (this) {
            is DeleteAccountOutput.Data -> DeleteAccountStore.State.Data(value)
            DeleteAccountOutput.Empty -> DeleteAccountStore.State.Empty
        }
    }

    /**
     * Can be called again for each new view, because the store is kept across rebinding.
     */
    fun bind(view: DeleteAccountDialogFragment, lifecycle: Lifecycle) {
        h1.c(lifecycle, d1.c_2.CREATE_DESTROY) {
            // bind the store's states and labels to the view
            b(h1.b(disposable), view)
            c(h1.a(disposable)) { label -> view.render(label) }

            // bind the view's events to the store
            h1.a(view)
                .map { stateMapper(it) }
                .also { a(it, disposable) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here ties the store's lifetime to the ViewModel rather than to any single
        // view.
        disposable.dispose()
    }
}
