/*
 * Keeps typed references to the auth entry screen's views. inflate builds the layout and hands its
 * root to bind, which looks up eight required children in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.jaltevio.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jaltevio.auth.R;

/**
 * Binds fragment_auth_entry: the value carousel and its tabs, the sign-in buttons and the terms
 * text.
 */
public final class FragmentAuthEntryBinding implements ViewBinding {
    /**
     * bind casts the root view to LinearLayout, so the layout's root must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager2 vpValues;

    @NonNull
    public final TabLayout tabs;

    /**
     * Although llLoginGroup is itself a LinearLayout, the buttons below are found by searching
     * from the root, not from this group.
     */
    @NonNull
    public final LinearLayout llLoginGroup;

    @NonNull
    public final Button registerButton;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final View divider;

    @NonNull
    public final Button googleButton;

    @NonNull
    public final TextView tvSubscriptionTerms;

    private FragmentAuthEntryBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 vpValues, @NonNull TabLayout tabs, @NonNull LinearLayout llLoginGroup, @NonNull Button registerButton, @NonNull Button loginButton, @NonNull View divider, @NonNull Button googleButton, @NonNull TextView tvSubscriptionTerms) {
        this.rootView = rootView;
        this.vpValues = vpValues;
        this.tabs = tabs;
        this.llLoginGroup = llLoginGroup;
        this.registerButton = registerButton;
        this.loginButton = loginButton;
        this.divider = divider;
        this.googleButton = googleButton;
        this.tvSubscriptionTerms = tvSubscriptionTerms;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from one and is not attached.
     */
    @NonNull
    public static FragmentAuthEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuthEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_auth_entry, parent, false);
        // parent must be non-null when attachToParent is true, as addView is called on it; the
        // root is added only after inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAuthEntryBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, which the error path after the block reads.
        int id;
        missingId:
        {
            // Lookups run in the order below and the first null ends the block, so with both
            // loginButton and googleButton absent the message names loginButton.
            id = R.id.vpValues;
            ViewPager2 vpValues = ViewBindings.findChildViewById(rootView, id);
            if (vpValues == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.llLoginGroup;
            LinearLayout llLoginGroup = ViewBindings.findChildViewById(rootView, id);
            if (llLoginGroup == null) {
                break missingId;
            }

            id = R.id.registerButton;
            Button registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.loginButton;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.googleButton;
            Button googleButton = ViewBindings.findChildViewById(rootView, id);
            if (googleButton == null) {
                break missingId;
            }

            id = R.id.tvSubscriptionTerms;
            TextView tvSubscriptionTerms = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionTerms == null) {
                break missingId;
            }

            // Reached only when all eight lookups found a view.
            return new FragmentAuthEntryBinding((LinearLayout) rootView, vpValues, tabs, llLoginGroup, registerButton, loginButton, divider, googleButton, tvSubscriptionTerms);
        }
        // getResourceName turns the numeric id into its resource name for the message; the
        // exception thrown is a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
