/*
 * Shows a bottom-anchored dialog reporting a deleted account, which the user closes with either
 * its OK button or its close icon. Click listeners are attached once the view exists. Window
 * gravity, size and animations are set in onStart, when the dialog's window is in place.
 */
package com.jaltevio.auth.ui.deleteaccount

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import auth.R
import databinding.DialogDeletedAccountNotificationBinding
import viewbinding.viewBinding

class DeletedAccountNotificationDialog : DialogFragment(R.layout.dialog_deleted_account_notification) {

    private val binding: DialogDeletedAccountNotificationBinding by viewBinding(DialogDeletedAccountNotificationBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    override fun onStart() {
        super.onStart()
        configureWindow()
        dialog?.window?.setWindowAnimations(R.style.DialogWindowAnimations)
    }

    private fun configureWindow() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // A zero dimension makes the dialog fill the screen width, while a nonzero value such
            // as 360 gives a 360-pixel-wide window; height always wraps the content.
            val minWidth = resources.getDimensionPixelSize(R.dimen.login_dialog_min_width)
            val width = if (minWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else minWidth
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(width, height)
        }
    }

    /**
     * Both handlers only call dismiss, so the two controls behave the same.
     */
    private fun bindClickListeners() = with(binding) {
        dialogOkButton.setOnClickListener { onDismissButtonClick() }
        dialogCloseIcon.setOnClickListener { onCloseButtonClick() }
    }

    private fun onDismissButtonClick() = this.dismiss()

    private fun onCloseButtonClick() = this.dismiss()
}
