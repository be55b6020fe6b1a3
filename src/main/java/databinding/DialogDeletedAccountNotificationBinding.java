/*
 * Gives the deleted-account dialog typed access to its OK button and close icon under one
 * LinearLayout root. There is only bind(), so the caller inflates the layout and passes the root
 * in. Both children are looked up once, when the binding is made, and kept in final fields.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import auth.R;

/**
 * Binds dialog_deleted_account_notification: the account-deleted notice's OK button and close icon.
 */
public final class DialogDeletedAccountNotificationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button dialogOkButton;

    @NonNull
    public final ImageView dialogCloseIcon;

    private DialogDeletedAccountNotificationBinding(@NonNull LinearLayout rootView, @NonNull Button dialogOkButton,
            @NonNull ImageView dialogCloseIcon) {
        this.rootView = rootView;
        this.dialogOkButton = dialogOkButton;
        this.dialogCloseIcon = dialogCloseIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeletedAccountNotificationBinding bind(@NonNull View rootView) {
        // ViewBindings.findChildViewById goes through the root's children and their subtrees in
        // order and returns the first match, never the root itself. A root that is not a
        // LinearLayout throws ClassCastException before any lookup.
        return new DialogDeletedAccountNotificationBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.dialogOkButton),
                ViewBindings.findChildViewById(rootView, R.id.dialogCloseIcon));
    }
}
