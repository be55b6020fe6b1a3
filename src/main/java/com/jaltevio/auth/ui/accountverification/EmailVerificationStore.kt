/*
 * Declares the contract of the e-mail verification store: VerificationEvent intents come in, an
 * Output is its whole state, and it publishes no labels. A Navigate output carries a Screen, and
 * the view makes the move by calling that Screen's navigate.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import api.ErrorBody
import com.arkivanov.mvikotlin.core.store.Store

/**
 * The e-mail verification flow's store: the screen it shows, or the service's failure.
 */
interface EmailVerificationStore : Store<VerificationEvent, EmailVerificationStore.Output, Nothing> {
    sealed class Output {
        object Idle : Output()

        data class Navigate(val command: Screen) : Output()

        sealed class Failure : Output() {
            data class Response(val response: api.Response<ErrorBody>) : Failure()

            object Dismissed : Failure()
        }
    }

    /** A screen of the flow, opened in place of the one shown. */
    data class Screen(val destinationId: Int, val args: Bundle? = null) {
        /**
         * Pops up to and including the current graph's own id, so every entry of that graph leaves
         * the back stack and the destination is left as its only screen.
         */
        fun navigate(navController: NavController) =
            navController.navigate(destinationId, args, NavOptions.Builder().setPopUpTo(navController.graph.id, true).build())
    }
}
