/*
 * Holds direct references to the auth container dialog's views so callers skip repeated lookups.
 * inflate creates the layout and passes its root to bind, which finds each required child by id
 * and either builds the binding or throws, naming the first view it could not find. The nested
 * toolbar gets its own ViewAuthToolbarBinding.
 */
package com.jaltevio.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.auth.R;

/**
 * Binds dialog_auth_container: the expanded header (background, back and expand icons), the
 * collapsed toolbar and the nested auth flow's host.
 */
public final class DialogAuthContainerBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's root must be one or bind throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View viewExpandedTop;

    @NonNull
    public final ImageView ivBackArrow;

    @NonNull
    public final ImageView ivExpand;

    /**
     * Built from the included toolbar view by ViewAuthToolbarBinding.bind, so the toolbar's own
     * icons are checked as well.
     */
    @NonNull
    public final ViewAuthToolbarBinding toolbar;

    @NonNull
    public final FragmentContainerView fcvBottomSheetNavHost;

    private DialogAuthContainerBinding(@NonNull LinearLayout rootView, @NonNull View viewExpandedTop, @NonNull ImageView ivBackArrow, @NonNull ImageView ivExpand, @NonNull ViewAuthToolbarBinding toolbar, @NonNull FragmentContainerView fcvBottomSheetNavHost) {
        this.rootView = rootView;
        this.viewExpandedTop = viewExpandedTop;
        this.ivBackArrow = ivBackArrow;
        this.ivExpand = ivExpand;
        this.toolbar = toolbar;
        this.fcvBottomSheetNavHost = fcvBottomSheetNavHost;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAuthContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it.
     */
    @NonNull
    public static DialogAuthContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build the root's layout params
        // from the parent without adding the root to it; when adding is asked for, addView does it
        // afterwards.
        View root = inflater.inflate(R.layout.dialog_auth_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAuthContainerBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the view just tried,
        // so the code after the block reports that view; a pass with every view found returns from
        // inside the block.
        missingId:
        {
            id = R.id.viewExpandedTop;
            View viewExpandedTop = ViewBindings.findChildViewById(rootView, id);
            if (viewExpandedTop == null) {
                break missingId;
            }

            id = R.id.ivBackArrow;
            ImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivBackArrow == null) {
                break missingId;
            }

            id = R.id.ivExpand;
            ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
            if (ivExpand == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Throws on its own if the toolbar lacks ivBackArrow or ivClose, before
            // fcvBottomSheetNavHost is checked.
            ViewAuthToolbarBinding toolbar = ViewAuthToolbarBinding.bind(toolbarView);

            id = R.id.fcvBottomSheetNavHost;
            FragmentContainerView fcvBottomSheetNavHost = ViewBindings.findChildViewById(rootView, id);
            if (fcvBottomSheetNavHost == null) {
                break missingId;
            }

            return new DialogAuthContainerBinding((LinearLayout) rootView, viewExpandedTop, ivBackArrow, ivExpand, toolbar, fcvBottomSheetNavHost);
        }
        // For example, with ivExpand absent, id holds R.id.ivExpand and the message ends with that
        // id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
