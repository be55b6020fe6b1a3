/*
 * bind is the only factory: callers inflate the layout themselves and hand its root in, and the
 * binding keeps the three views it finds there by id.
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
 * Binds fragment_email_verification_success: its title, text and button.
 */
public final class FragmentEmailVerificationSuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView text;

    @NonNull
    public final Button button;

    /**
     * Private: bind is the only way to build one.
     */
    private FragmentEmailVerificationSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
            @NonNull TextView text, @NonNull Button button) {
        this.rootView = rootView;
        this.title = title;
        this.text = text;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a LinearLayout or the cast throws ClassCastException; title, text and
     * button are passed to the constructor as found beneath the root.
     */
    @NonNull
    public static FragmentEmailVerificationSuccessBinding bind(@NonNull View rootView) {
        return new FragmentEmailVerificationSuccessBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.title),
                ViewBindings.findChildViewById(rootView, R.id.text),
                ViewBindings.findChildViewById(rootView, R.id.button));
    }
}
