/*
 * Wraps the tutorial_activity layout in a typed binding. Both inflate overloads end in bind, which
 * is the only place an instance is built.
 */
package com.jaltevio.tutorial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.tutorial.R;

/**
 * Binds tutorial_activity; the activity uses only its root (the nav host is found by id).
 */
public final class TutorialActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private TutorialActivityBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added to the parent afterwards, so bind
        // always receives the layout's own root and not the parent.
        View root = inflater.inflate(R.layout.tutorial_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TutorialActivityBinding bind(@NonNull View rootView) {
        // Enforces the @NonNull contract at runtime for Java callers.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout's root element to be a FrameLayout; any other root type
        // throws ClassCastException.
        return new TutorialActivityBinding((FrameLayout) rootView);
    }
}
