/*
 * bind finds each required view under the root and then either builds the binding or throws an
 * exception naming the first missing id. The lookups run in field order: errorView, then
 * rvTopicFragment, then swipeRefreshLayout. Only the first absent view is reported.
 */
package com.jaltevio.topic.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;
import com.jaltevio.topic.R;

/**
 * Binds fragment_topic: the teaser list, its pull-to-refresh layout and the loading/error view.
 */
public final class FragmentTopicBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final GeneralErrorView errorView;

    @NonNull
    public final RecyclerView rvTopicFragment;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    private FragmentTopicBinding(@NonNull FrameLayout rootView, @NonNull GeneralErrorView errorView,
            @NonNull RecyclerView rvTopicFragment, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.rvTopicFragment = rvTopicFragment;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTopicBinding bind(@NonNull View rootView) {
        // This holds the id currently being looked up, so the error after the block names the view
        // that failed.
        int id;
        // A break leaves the labelled block and falls through to the throw. A run where every view
        // is found returns from inside the block and never reaches the throw.
        missingId:
        {
            id = R.id.errorView;
            GeneralErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.rvTopicFragment;
            RecyclerView rvTopicFragment = ViewBindings.findChildViewById(rootView, id);
            if (rvTopicFragment == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new FragmentTopicBinding((FrameLayout) rootView, errorView, rvTopicFragment, swipeRefreshLayout);
        }
        // Java keeps labels apart from variables, so this local may share the label's name. For
        // example, if rvTopicFragment is absent, id still holds R.id.rvTopicFragment here.
        // getResourceName then turns it into its package-qualified name ending in
        // id/rvTopicFragment.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
