/*
 * Runs an email-verification screen that talks to its view model both ways: it takes store outputs
 * through handleModel and sends VerificationEvent values out through one subject, which observers
 * reach through subscribe. A Navigate output moves the nested navigation host and then emits the
 * link token. A Failure.Response output becomes a dialog event chosen by the error body's code,
 * and Failure.Dismissed emits Dismiss. onViewCreated must assign the navigation controller and the
 * token before bind, because outputs may arrive as soon as the binding exists. Stopping the
 * fragment finishes the host activity.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import api.ErrorBody
import api.Response
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.auth.R
import mvi.EventSource
import mvi.ModelConsumer
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.Disposable as Subscription
import rxsubject.Subjects

/**
 * One instance serves as both the model consumer and the event source, so the whole fragment is
 * handed to bind as the view side.
 */
internal class EmailVerificationFragment :
    HiltEmailVerificationFragment(R.layout.fragment_email_verification),
    ModelConsumer<EmailVerificationStore.Output>,
    EventSource<VerificationEvent> {

    private val viewModel by viewModels<EmailVerificationViewModel>()
    /**
     * Shared outlet for every event this fragment raises: emitEvent pushes into it and subscribe
     * attaches observers to it.
     */
    private val events = Subjects.create<VerificationEvent>()

    /**
     * Lateinit and assigned only in onViewCreated, so reading it any earlier throws.
     */
    private lateinit var token: String
    private lateinit var navController: NavController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if this container does not hold a NavHostFragment, so the layout must
        // supply one under this id.
        val navHost = childFragmentManager.findFragmentById(R.id.fcvEmailVerificationFragment) as NavHostFragment
        navController = navHost.navController

        // The token comes from the verification link's query; a missing one becomes an empty
        // string, so later token events never carry null.
        token = arguments?.getString("token").orEmpty()

        // Called last, so navController and token are already set when the first output reaches
        // handleModel. The binding gets the view's lifecycle, not the fragment's.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun onStop() {
        super.onStop()
        // Any stop, including the app moving to the background, ends the host activity, so this
        // screen does not come back once it leaves the foreground.
        requireActivity().finish()
    }

    override fun handleModel(model: EmailVerificationStore.Output) {
        when (model) {
            is EmailVerificationStore.Output.Navigate -> {
                // Navigation is requested before the token event goes out, so observers see the
                // token only after the destination change.
                model.command.navigate(navController)
                emitTokenEvent()
            }
            EmailVerificationStore.Output.Idle -> { }
            is EmailVerificationStore.Output.Failure.Response -> showVerificationError(model.response)
            EmailVerificationStore.Output.Failure.Dismissed -> emitDismiss()
        }
    }

    /**
     * Turns the error body's code into one dialog event, and each listed code has its own title
     * and text strings. Only -2 adds a second button, through ShowDialogWithAction. -28, -43 and
     * unknown codes use the finish button label. body!! throws if the response has no body. For
     * example, code 7 with messages ["Oops"] gives title "Unexpected error [7]" and message
     * "Oops"; with an empty list the message is "".
     */
    private fun showVerificationError(response: Response<ErrorBody>) =
        when (response.body!!.code) {
            -21 -> emitEvent(
                VerificationEvent.ShowDialog(
                    title = getString(R.string.trinity_mirror_verification_non_exist_title),
                    message = getString(R.string.trinity_mirror_verification_non_exist_text),
                    positiveButtonText = getString(R.string.trinity_mirror_verification_button_okay),
                ),
            )
            -31 -> emitEvent(
                VerificationEvent.ShowDialog(
                    title = getString(R.string.trinity_mirror_verification_already_used_link_title),
                    message = getString(R.string.trinity_mirror_verification_already_used_link_text),
                    positiveButtonText = getString(R.string.trinity_mirror_verification_button_okay),
                ),
            )
            -30 -> emitEvent(
                VerificationEvent.ShowDialog(
                    title = getString(R.string.trinity_mirror_verification_invalid_link_title),
                    message = getString(R.string.trinity_mirror_verification_invalid_link_text),
                    positiveButtonText = getString(R.string.trinity_mirror_verification_button_okay),
                ),
            )
            -29 -> emitEvent(
                VerificationEvent.ShowDialog(
                    title = getString(R.string.trinity_mirror_verification_expired_title),
                    message = getString(R.string.trinity_mirror_verification_expired_text),
                    positiveButtonText = getString(R.string.trinity_mirror_verification_button_okay),
                ),
            )
            -28 -> emitEvent(
                VerificationEvent.ShowDialog(
                    title = getString(R.string.trinity_mirror_verification_blocked_title),
                    message = getString(R.string.trinity_mirror_verification_blocked_text),
                    positiveButtonText = getString(R.string.trinity_mirror_verification_button_finish),
                ),
            )
            -27 -> emitEvent(
                VerificationEvent.ShowDialog(
                    title = getString(R.string.trinity_mirror_verification_verified_title),
                    message = getString(R.string.trinity_mirror_verification_verified_text),
                    positiveButtonText = getString(R.string.trinity_mirror_verification_button_okay),
                ),
            )
            -2 -> emitEvent(
                VerificationEvent.ShowDialogWithAction(
                    title = getString(R.string.trinity_mirror_verification_no_connection_title),
                    message = getString(R.string.trinity_mirror_verification_no_connection_text),
                    positiveButtonText = getString(R.string.trinity_mirror_verification_button_later),
                    negativeButtonText = getString(R.string.trinity_mirror_verification_button_verify),
                ),
            )
            -43 -> emitEvent(
                VerificationEvent.ShowDialog(
                    title = getString(R.string.trinity_mirror_verification_locked_title),
                    message = getString(R.string.trinity_mirror_verification_locked_text),
                    positiveButtonText = getString(R.string.trinity_mirror_verification_button_finish),
                ),
            )
            else -> emitEvent(
                VerificationEvent.ShowDialog(
                    title = "Unexpected error [${response.body?.code}]",
                    message = response.body?.messages?.getOrNull(0).orEmpty(),
                    positiveButtonText = getString(R.string.trinity_mirror_verification_button_finish),
                ),
            )
        }

    private fun emitDismiss() {
        emitEvent(VerificationEvent.Dismiss)
    }

    /**
     * Reads the lateinit token, so it may run only after onViewCreated has assigned it.
     */
    fun emitTokenEvent() {
        emitEvent(VerificationEvent.Token(token))
    }

    /**
     * Every event from this fragment passes through here on its way into the shared subject.
     */
    fun emitEvent(event: VerificationEvent) {
        events.onNext(event)
    }

    /**
     * Attaches the observer to the shared subject; the returned Subscription is how that observer
     * stops receiving events.
     */
    override fun subscribe(observer: Observer<VerificationEvent>): Subscription =
        events.subscribe(observer)
}
