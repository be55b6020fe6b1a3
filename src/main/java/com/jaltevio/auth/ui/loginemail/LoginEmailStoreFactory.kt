/*
 * Builds the e-mail login store, which starts in Loading and uses Unit as its action type. Intents
 * go to the injected executor, and the reducer maps each TopicRepository message the executor
 * sends to a view state.
 */
package com.jaltevio.auth.ui.loginemail

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.auth.ui.loginemail.LoginEmailContract.Intent
import com.jaltevio.auth.ui.loginemail.LoginEmailContract.SideEffect
import com.jaltevio.auth.ui.loginemail.LoginEmailContract.ViewState

/**
 * The e-mail login store: its executor's messages become the screen's view states.
 */
class LoginEmailStoreFactory(
    private val storeFactory: StoreFactory,
    private val executor: LoginEmailExecutor
) {
    /**
     * The executor factory returns the injected instance, so every store made here shares one
     * executor.
     */
    fun create(): Store<Intent, ViewState, SideEffect> =
        storeFactory.create<Intent, Unit, TopicRepository, ViewState, SideEffect>(
            name = "LoginEmailStore",
            initialState = ViewState.Loading,
            executorFactory = { executor },
            reducer = LoginEmailReducer
        )

    private object LoginEmailReducer : Reducer<ViewState, TopicRepository> {
        // The current state is ignored and every message replaces it whole: Prefill followed by
        // LoginFailed leaves only Error, without the prefilled e-mail.
        override fun ViewState.reduce(msg: TopicRepository): ViewState = when (msg) {
            is TopicRepository.LoginFailed -> ViewState.Error(msg.exception)
            is TopicRepository.LoginSucceeded -> ViewState.Success(msg.info)
            is TopicRepository.LoginParamsApplied -> ViewState.Prefill(msg.email, msg.rememberMe)
        }
    }
}
