/*
 * Binds the small toolbar layout used inside the auth container dialog. inflate builds it and
 * passes the root to bind, which requires both icons and throws naming the first missing one.
 * DialogAuthContainerBinding also calls bind directly on its included toolbar view.
 */
package com.jaltevio.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.auth.R;

/**
 * Binds view_auth_toolbar: the collapsed sign-in sheet's back and close icons.
 */
public final class ViewAuthToolbarBinding implements ViewBinding {
    /**
     * The root is a FrameLayout here, so any view passed to bind, including the container's
     * included toolbar, must be one or the cast throws ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivBackArrow;

    @NonNull
    public final ImageView ivClose;

    private ViewAuthToolbarBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackArrow, @NonNull ImageView ivClose) {
        this.rootView = rootView;
        this.ivBackArrow = ivBackArrow;
        this.ivClose = ivClose;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAuthToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true; inflation itself never attaches, so
     * adding happens only through addView.
     */
    @NonNull
    public static ViewAuthToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_auth_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAuthToolbarBinding bind(@NonNull View rootView) {
        int id;
        // A missing ivBackArrow breaks out with id still set to R.id.ivBackArrow, so ivClose is
        // never checked and the message names ivBackArrow.
        missingId:
        {
            id = R.id.ivBackArrow;
            ImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivBackArrow == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            return new ViewAuthToolbarBinding((FrameLayout) rootView, ivBackArrow, ivClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
