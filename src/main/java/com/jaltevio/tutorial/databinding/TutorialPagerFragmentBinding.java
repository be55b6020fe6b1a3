/*
 * Gives the tutorial pager fragment typed access to four views in tutorial_pager_fragment. inflate
 * hands the inflated root to bind, which looks up each view by id and builds the binding only if
 * all four are found. The fields are final and set once, so one binding always holds the views of
 * a single inflation.
 */
package com.jaltevio.tutorial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jaltevio.tutorial.R;

/**
 * Binds tutorial_pager_fragment: the steps pager, its tab dots and the Next and Skip buttons.
 */
public final class TutorialPagerFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnTutorialNext;

    @NonNull
    public final Button btnTutorialSkip;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private TutorialPagerFragmentBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnTutorialNext,
            @NonNull Button btnTutorialSkip,
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.btnTutorialNext = btnTutorialNext;
        this.btnTutorialSkip = btnTutorialSkip;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TutorialPagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TutorialPagerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tutorial_pager_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("SpellCheckingInspection")
    public static TutorialPagerFragmentBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so the code after the block knows
        // which view was missing.
        int id;
        // Breaking out of this labelled block skips the return and reaches the error path.
        // Finishing every lookup returns from inside the block instead.
        missingId:
        {
            // Lookups run in field order, so the first missing view is the one reported. For
            // example, if btnTutorialNext and viewPager are both absent, only btnTutorialNext is
            // named.
            id = R.id.btnTutorialNext;
            Button btnTutorialNext = ViewBindings.findChildViewById(rootView, id);
            if (btnTutorialNext == null) {
                break missingId;
            }

            id = R.id.btnTutorialSkip;
            Button btnTutorialSkip = ViewBindings.findChildViewById(rootView, id);
            if (btnTutorialSkip == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reaching this line means all four lookups succeeded. The cast requires the layout's
            // root element to be a LinearLayout.
            return new TutorialPagerFragmentBinding((LinearLayout) rootView, btnTutorialNext, btnTutorialSkip, tabLayout, viewPager);
        }
        // Converts the numeric id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
