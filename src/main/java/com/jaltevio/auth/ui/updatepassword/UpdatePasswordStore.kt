/*
 * Store contract of the update-password screen. It starts in Idle, shows Loading while the
 * repository call runs, and ends in one Result: either SecondStep or an Error holding an
 * AuthException.
 */
package com.jaltevio.auth.ui.updatepassword

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.SideEffect
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.UpdatePasswordModel
import com.jaltevio.domain.model.auth.AuthException

/**
 * The update-password store: the screen's submit events in, its models and side effects out.
 */
interface UpdatePasswordStore : Store<UpdatePasswordFragment.Event, UpdatePasswordModel, SideEffect> {
    sealed class UpdatePasswordModel {
        object Idle : UpdatePasswordModel()
        object Loading : UpdatePasswordModel()

        sealed class Result : UpdatePasswordModel() {
            /** The new password is set. */
            object SecondStep : Result()
            /**
             * Also carries the executor's own checks for empty or unequal fields, not only failed
             * calls.
             */
            data class Error(val authException: AuthException) : Result()
        }
    }

    sealed class SideEffect {
        /** A new attempt starts: the fields' earlier errors go. */
        object ClearErrors : SideEffect()
    }
}
