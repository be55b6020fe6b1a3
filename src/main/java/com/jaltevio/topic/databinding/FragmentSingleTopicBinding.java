/*
 * The topic screen's views are held as public final fields that are set once by bind. The
 * constructor is private, so bind is the only way to build the binding. bind looks up each view by
 * id under the given root and passes the views to the constructor in field order.
 */
package com.jaltevio.topic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.jaltevio.topic.R;

/**
 * Binds fragment_single_topic: back, the title, the follow button and the topic page's container.
 */
public final class FragmentSingleTopicBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final MaterialButton btnFollow;

    @NonNull
    public final FrameLayout flTopicDetail;

    /**
     * The constructor only stores references, and no view is checked or changed here.
     */
    private FragmentSingleTopicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle,
            @NonNull MaterialButton btnFollow, @NonNull FrameLayout flTopicDetail) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.btnFollow = btnFollow;
        this.flTopicDetail = flTopicDetail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSingleTopicBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or the cast throws ClassCastException. findViewById
        // checks the root itself before its descendants.
        return new FragmentSingleTopicBinding((LinearLayout) rootView, rootView.findViewById(R.id.ivBack),
                rootView.findViewById(R.id.tvTitle), rootView.findViewById(R.id.btnFollow), rootView.findViewById(R.id.flTopicDetail));
    }
}
