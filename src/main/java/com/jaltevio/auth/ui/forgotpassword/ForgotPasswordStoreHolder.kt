/*
 * Builds the forgot-password MVIKotlin store. The executor passed to the holder handles intents
 * and emits ForgotPasswordMessage values, and the reducer turns them into ForgotPasswordState,
 * starting from Idle. createStore returns a wrapper that forwards every Store call to a store made
 * by the injected factory, so callers only see a ForgotPasswordContract.
 */
package com.jaltevio.auth.ui.forgotpassword

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.ForgotPasswordIntent
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.ForgotPasswordState

class ForgotPasswordStoreHolder(
    private val storeFactory: StoreFactory,
    val forgotPasswordExecutor: ForgotPasswordExecutor,
) {
    fun createStore(): ForgotPasswordContract =
        ForgotPasswordStoreWrapper(
            this,
        )

    /**
     * Ignores the current state, so each message always maps to the same state: Failed gives an
     * unknown error, and Dismissed returns to Idle.
     */
    private object ForgotPasswordReducer : Reducer<ForgotPasswordState, ForgotPasswordMessage> {
        override fun ForgotPasswordState.reduce(msg: ForgotPasswordMessage) =
            when (msg) {
                ForgotPasswordMessage.Loading -> ForgotPasswordState.Loading
                is ForgotPasswordMessage.GenericError ->
                    ForgotPasswordState.Error(ForgotPasswordState.ErrorReason.ApiError(msg.error))
                ForgotPasswordMessage.Success -> ForgotPasswordState.Success
                ForgotPasswordMessage.Failed ->
                    ForgotPasswordState.Error(ForgotPasswordState.ErrorReason.UnknownError)
                ForgotPasswordMessage.Dismissed -> ForgotPasswordState.Idle
            }
    }

    /**
     * Each wrapper creates its own store through the factory, but executorFactory hands every such
     * store the same executor instance held by the holder.
     */
    private class ForgotPasswordStoreWrapper(holder: ForgotPasswordStoreHolder) :
        ForgotPasswordContract, Store<ForgotPasswordIntent, ForgotPasswordState, Nothing> by holder.storeFactory.create(
        name = "ForgotPasswordStore",
        initialState = ForgotPasswordState.Idle,
        bootstrapper = null,
        executorFactory = { holder.forgotPasswordExecutor },
        reducer = ForgotPasswordReducer,
    )
}
