/*
 * Builds the article error dialogs and a progress dialog. Each message dialog uses one shared text
 * view, styled as an H6 heading, with the app logo drawn above the text. It also sets one or two
 * buttons wired to the caller's click listeners. The dialogs are returned without being shown, so
 * the caller decides when to show and dismiss them.
 */
package com.jaltevio.article.ui.wrapper

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.Window
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.TextViewCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import design.R.dimen as Dimens
import design.R.drawable as HeaderDrawableResources
import design.R.style as StyleRes
import resources.R.string as AppStrings
import resources.R.dimen as DimenRes
import resources.R.layout as LayoutRes

object ArticleErrorDialogs {

    /**
     * Creates a fresh view on every call, because a view can belong to only one dialog. Side
     * padding equals the gap between the icon and the text, and the bottom padding is zero.
     */
    private fun createMessageView(context: Context): TextView {
        return TextView(ContextThemeWrapper(context, StyleRes.Text_H6)).apply {
            val margin =
                context.resources.getDimensionPixelSize(Dimens.general_error_gap_big)
            val topSpace =
                context.resources.getDimensionPixelSize(Dimens.general_error_gap_extra_big)
            val drawableSize =
                context.resources.getDimensionPixelSize(DimenRes.error_push_article_dialog_icon)
            setPaddingRelative(margin, topSpace, margin, 0)

            // resolved with the themed context of the view
            val icon = AppCompatResources.getDrawable(
                this.context,
                HeaderDrawableResources.ic_app_logo_no_background
            )
            // setCompoundDrawablesRelative uses the drawable's own bounds, so without these bounds
            // the icon would have zero size. If the drawable cannot be resolved it stays null, and
            // no icon is shown.
            icon?.setBounds(0, 0, drawableSize, drawableSize)
            // The icon goes in the top slot, so it sits above the message, centred.
            TextViewCompat.setCompoundDrawablesRelative(this, null, icon, null, null)

            compoundDrawablePadding = margin
        }
    }

    /**
     * In this dialog and in noArticleWithRetryDialog, dismiss is the positive button and retry is
     * the negative one, so the listeners must be passed in that order.
     */
    fun offlineWithRetryDialog(
        context: Context, onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener,
    ): Dialog {
        val messageView = createMessageView(context)
        messageView.setText(context.getString(AppStrings.dialog_error_user_offline_with_retry))
        return MaterialAlertDialogBuilder(context)
            .setView(messageView)
            .setPositiveButton(AppStrings.article_error_push_dismiss, onDismiss)
            .setNegativeButton(AppStrings.article_error_push_retry, onRetry)
            .create()
    }

    /**
     * A single dismiss button, whose listener receives the click.
     */
    fun noArticleDialog(
        context: Context,
        listener: DialogInterface.OnClickListener,
    ): Dialog {
        val messageView = createMessageView(context)
        messageView.setText(context.getString(AppStrings.dialog_error_no_article_available))
        return MaterialAlertDialogBuilder(context)
            .setView(messageView)
            .setPositiveButton(AppStrings.article_error_push_dismiss, listener)
            .create()
    }

    /**
     * Same layout as offlineWithRetryDialog; only the message text differs.
     */
    fun noArticleWithRetryDialog(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener,
    ): Dialog {
        val messageView = createMessageView(context)
        messageView.setText(context.getString(AppStrings.dialog_error_no_article_with_retry))
        return MaterialAlertDialogBuilder(context)
            .setView(messageView)
            .setPositiveButton(AppStrings.article_error_push_dismiss, onDismiss)
            .setNegativeButton(AppStrings.article_error_push_retry, onRetry)
            .create()
    }

    /**
     * Same layout as noArticleDialog, with a message about comments.
     */
    fun noCommentsDialog(
        context: Context,
        listener: DialogInterface.OnClickListener
    ): Dialog {
        val messageView = createMessageView(context)
        messageView.setText(context.getString(AppStrings.dialog_error_no_comments_available))
        return MaterialAlertDialogBuilder(context)
            .setView(messageView)
            .setPositiveButton(AppStrings.article_error_push_dismiss, listener)
            .create()
    }

    /**
     * A bare dialog that shows only the progress layout: it has no title and its window background
     * is transparent.
     */
    fun progressDialog(context: Context): Dialog {
        val dialog = Dialog(context)
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(LayoutRes.progress_dialog_view)
        // Back can cancel it, but a touch outside the dialog cannot.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
