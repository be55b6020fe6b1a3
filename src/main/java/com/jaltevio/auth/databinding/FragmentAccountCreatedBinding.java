/*
 * Wraps the account-created layout's root and four of its children. There is no inflate here, so
 * callers inflate the layout themselves and pass its root to bind.
 */
package com.jaltevio.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.auth.R;

/**
 * Binds fragment_account_created: the new account's e-mail, and the back, resend and e-mail
 * buttons.
 */
public final class FragmentAccountCreatedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final Button backButton;

    @NonNull
    public final Button resendButton;

    @NonNull
    public final Button emailActionButton;

    /**
     * Private: instances come only from bind.
     */
    private FragmentAccountCreatedBinding(@NonNull LinearLayout rootView, @NonNull TextView emailText,
            @NonNull Button backButton, @NonNull Button resendButton, @NonNull Button emailActionButton) {
        this.rootView = rootView;
        this.emailText = emailText;
        this.backButton = backButton;
        this.resendButton = resendButton;
        this.emailActionButton = emailActionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Casts the root to LinearLayout, so a root of another type throws ClassCastException. Each
     * child is looked up by id beneath the root and passed to the constructor in argument order:
     * e-mail text, back, resend, then the e-mail button.
     */
    @NonNull
    public static FragmentAccountCreatedBinding bind(@NonNull View rootView) {
        return new FragmentAccountCreatedBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.emailText),
                ViewBindings.findChildViewById(rootView, R.id.backButton),
                ViewBindings.findChildViewById(rootView, R.id.resendButton),
                ViewBindings.findChildViewById(rootView, R.id.emailActionButton));
    }
}
