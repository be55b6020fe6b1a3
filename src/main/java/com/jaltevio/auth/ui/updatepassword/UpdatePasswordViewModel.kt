/*
 * Owns the update-password store for the view model's lifetime. onViewCreated binds each new view
 * and its side-effect handler to the store, and onCleared disposes it.
 */
package com.jaltevio.auth.ui.updatepassword

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.SideEffect
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.UpdatePasswordModel
import mvi.bindView
import mvi.createStateStore

/**
 * Binds the update-password screen to its store, whose executor's messages are the screen's
 * models.
 */
class UpdatePasswordViewModel(storeFactory: StoreFactory, executor: UpdatePasswordExecutor) : ViewModel() {
    /**
     * The object expression gives the store built with the given executor the UpdatePasswordStore
     * type by delegating every call to it; it starts Idle.
     */
    private val store: UpdatePasswordStore = object : UpdatePasswordStore,
        Store<UpdatePasswordFragment.Event, UpdatePasswordModel, SideEffect> by
        storeFactory.createStateStore("UpdatePasswordStore", UpdatePasswordModel.Idle, executor) {}

    fun onViewCreated(view: UpdatePasswordFragment, lifecycle: Lifecycle) =
        bindView(lifecycle, store, view, view::handleSideEffect)

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }
}
