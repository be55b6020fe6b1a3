/*
 * Renders the delete-account store's state and is also the source of the dialog's outputs; the
 * view model binds both on each view creation. The delete button sends the typed address and marks
 * a deletion as pending. A Data state then shows the service's refusal on the field. An Empty
 * state, while a deletion is pending, closes the dialog.
 */
package com.jaltevio.auth.ui.deleteaccount

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.deeplink.DeepLink
import app.reader.navigation.navigateToDeepLink
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.R
import mvi.ModelSource
import mvi.ModelRenderer
import com.arkivanov.mvikotlin.core.rx.Observer as ModelObserver
import com.arkivanov.mvikotlin.core.rx.Disposable as Subscription
import relay.RelayFactory

/**
 * The reachapp://deleteAccount dialog: the reader types their account's e-mail address to confirm
 * and deletes it, or cancels. Once deleted, the account-deleted notice follows. Its view model
 * comes from the graph through the activity's view-model factory.
 */
class DeleteAccountDialogFragment :
    DialogFragment(R.layout.dialog_delete_account),
    ModelRenderer<DeleteAccountStore.State>,
    ModelSource<DeleteAccountOutput> {

    /**
     * viewModels() still scopes the instance to this fragment; only the factory comes from the
     * activity.
     */
    private val viewModel: DeleteAccountViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    private val events = RelayFactory.create<DeleteAccountOutput>()

    // Set while a deletion runs, so the Empty that follows it means the account is gone.
    private var deleting = false

    /**
     * Looked up on every access, so it may only be read while the view exists.
     */
    private val emailInputLayout get() = requireView().findViewById<TextInputLayout>(R.id.emailInputLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        view.findViewById<View>(R.id.deleteButton).setOnClickListener {
            deleting = true
            // editText!! requires the layout's input to contain an EditText. An empty field sends
            // an empty address on to the store.
            events.onNext(DeleteAccountOutput.Data(emailInputLayout.editText!!.text.toString()))
        }
        view.findViewById<View>(R.id.cancelButton).setOnClickListener {
            // When no deletion is pending, the Empty state this produces changes nothing on
            // screen, because deleting is false.
            events.onNext(DeleteAccountOutput.Empty)
            dismiss()
        }
    }

    override fun subscribe(observer: ModelObserver<DeleteAccountOutput>): Subscription = events.subscribe(observer)

    override fun renderModel(model: DeleteAccountStore.State) {
        when (model) {
            is DeleteAccountStore.State.Data -> {
                // A refusal clears the flag, so a later Empty, such as one from Cancel, is not
                // taken for a finished deletion.
                deleting = false
                emailInputLayout.error = model.value
            }
            // Empty is also the store's initial state; the flag is what tells a finished deletion
            // apart from it.
            DeleteAccountStore.State.Empty -> if (deleting) {
                deleting = false
                val navController = findNavController()
                // Popped, not dismissed: a dismissed dialog destination later pops all above it, the notice too.
                navController.popBackStack()
                navController.navigateToDeepLink(DeepLink.DeletedAccountNotification())
            }
        }
    }
}
