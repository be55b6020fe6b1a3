/*
 * A view binding for fragment_onboarding. It holds the LinearLayout root together with the page
 * ViewPager2, the TabLayout of dots, and the Next and Skip buttons. inflate always inflates
 * without attaching, then adds the root to the parent when asked. bind looks up all four views
 * before it checks any of them.
 */
package com.jaltevio.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jaltevio.main.R;

/**
 * Binds fragment_onboarding: the page pager, its dots and the Skip / Next buttons.
 */
public final class FragmentOnboardingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager2 vpValues;

    @NonNull
    public final TabLayout dotsIndicator;

    @NonNull
    public final Button btnNext;

    @NonNull
    public final Button btnSkip;

    private FragmentOnboardingBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 vpValues,
            @NonNull TabLayout dotsIndicator, @NonNull Button btnNext, @NonNull Button btnSkip) {
        this.rootView = rootView;
        this.vpValues = vpValues;
        this.dotsIndicator = dotsIndicator;
        this.btnNext = btnNext;
        this.btnSkip = btnSkip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so root is the layout's own root view, while parent still
        // supplies its layout params.
        View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingBinding bind(@NonNull View rootView) {
        // findViewById searches the whole subtree and also matches rootView itself, not only its
        // direct children.
        ViewPager2 vpValues = rootView.findViewById(R.id.vpValues);
        TabLayout dotsIndicator = rootView.findViewById(R.id.dotsIndicator);
        Button btnNext = rootView.findViewById(R.id.btnNext);
        Button btnSkip = rootView.findViewById(R.id.btnSkip);
        // One check covers all four views, and its message names no id, so the failure does not
        // say which view is missing.
        if (vpValues == null || dotsIndicator == null || btnNext == null || btnSkip == null) {
            throw new NullPointerException("Missing required view in fragment_onboarding");
        }
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new FragmentOnboardingBinding((LinearLayout) rootView, vpValues, dotsIndicator, btnNext, btnSkip);
    }
}
