/*
 * Gives the e-mail sign-in screen typed references to its two input layouts, two buttons and
 * redirect message. bind is the only factory, so callers inflate the layout and pass its root.
 */
package com.jaltevio.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jaltevio.auth.R;

/**
 * Binds fragment_login_email: the e-mail and password fields, sign-in and forgot-password buttons
 * and the redirect message.
 */
public final class FragmentLoginEmailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * These are TextInputLayout wrappers, not the text fields; the entered text is reached through
     * each layout's EditText.
     */
    @NonNull
    public final TextInputLayout emailInputLayout;

    @NonNull
    public final TextInputLayout passwordInputLayout;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final Button forgotPasswordButton;

    /**
     * Typed only as View, so callers get no text or button methods without a cast.
     */
    @NonNull
    public final View redirectMessage;

    /**
     * Private: instances come only from bind.
     */
    private FragmentLoginEmailBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout emailInputLayout,
            @NonNull TextInputLayout passwordInputLayout, @NonNull Button loginButton,
            @NonNull Button forgotPasswordButton, @NonNull View redirectMessage) {
        this.rootView = rootView;
        this.emailInputLayout = emailInputLayout;
        this.passwordInputLayout = passwordInputLayout;
        this.loginButton = loginButton;
        this.forgotPasswordButton = forgotPasswordButton;
        this.redirectMessage = redirectMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a LinearLayout or the cast throws ClassCastException; each child is found
     * by id beneath the root and passed in constructor order.
     */
    @NonNull
    public static FragmentLoginEmailBinding bind(@NonNull View rootView) {
        return new FragmentLoginEmailBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.emailInputLayout),
                ViewBindings.findChildViewById(rootView, R.id.passwordInputLayout),
                ViewBindings.findChildViewById(rootView, R.id.loginButton),
                ViewBindings.findChildViewById(rootView, R.id.forgotPasswordButton),
                ViewBindings.findChildViewById(rootView, R.id.redirectMessage));
    }
}
