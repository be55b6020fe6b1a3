/*
 * A view binding for fragment_initialization. It inflates the layout and looks up three required
 * child views by id, keeping them alongside the root FrameLayout. A missing view makes the lookup
 * fail at once, naming that view's resource. The inflate overloads always inflate without
 * attaching and add the root to the parent themselves, so bind always receives the layout's own
 * root.
 */
package com.jaltevio.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.main.R;
import com.jaltevio.main.ui.splash.onboarding.OnboardingWelcomeView;
import com.jaltevio.sharedui.view.GeneralErrorView;

/**
 * Binds fragment_initialization: the loading/error view, the logo and the onboarding welcome view.
 */
public final class FragmentInitializationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final GeneralErrorView errorView;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final OnboardingWelcomeView onboardingWelcome;

    private FragmentInitializationBinding(@NonNull FrameLayout rootView, @NonNull GeneralErrorView errorView,
            @NonNull ImageView logo, @NonNull OnboardingWelcomeView onboardingWelcome) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.logo = logo;
        this.onboardingWelcome = onboardingWelcome;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInitializationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInitializationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's root rather than the parent,
        // which is what bind expects to receive.
        View root = inflater.inflate(R.layout.fragment_initialization, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInitializationBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the view that was not
        // found.
        int id;
        // A labeled block: any missing view breaks out to the error below, and reaching the end
        // returns the finished binding.
        missingId:
        {
            id = R.id.errorView;
            // findChildViewById searches only the root's direct children, not deeper descendants,
            // and returns null when none has this id.
            GeneralErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.onboardingWelcome;
            OnboardingWelcomeView onboardingWelcome = ViewBindings.findChildViewById(rootView, id);
            if (onboardingWelcome == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout; any other root type throws
            // ClassCastException.
            return new FragmentInitializationBinding((FrameLayout) rootView, errorView, logo, onboardingWelcome);
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
