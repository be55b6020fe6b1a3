/*
 * One sealed type plays all three roles, so the executor and reducer can pass values straight
 * through. Data's value is an address on the way in and an error message on the way out.
 */
package com.jaltevio.auth.ui.deleteaccount

import com.arkivanov.mvikotlin.core.store.Store

/**
 * The delete-account store. One type is its intents, states and labels: as an intent, Data asks to
 * delete the account confirmed by its e-mail address and Empty leaves; as a state, Data is the
 * refusal to show and Empty none; as a label, Empty tells that the account is deleted.
 */
interface DeleteAccountStore : Store<DeleteAccountStore.State, DeleteAccountStore.State, DeleteAccountStore.State> {
    sealed class State {
        data class Data(val value: String) : State()
        object Empty : State()
    }
}
