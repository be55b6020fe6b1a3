/*
 * Finds the pager and counter views once, in the constructor, and keeps them in final fields next
 * to the root. The constructor casts the root to FrameLayout, so bind throws ClassCastException
 * for any other root type.
 */
package com.jaltevio.gallery.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltevio.gallery.R;

/**
 * View binding of fragment_photo_detail: the photo pager and its counter.
 */
public final class FragmentPhotoDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ViewPager2 vpPhotoDetail;
    @NonNull
    public final TextView tvPhotoDetailCount;

    private FragmentPhotoDetailBinding(@NonNull View root) {
        rootView = (FrameLayout) root;
        vpPhotoDetail = root.findViewById(R.id.vpPhotoDetail);
        tvPhotoDetailCount = root.findViewById(R.id.tvPhotoDetailCount);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhotoDetailBinding bind(@NonNull View rootView) {
        // Each call builds a new binding and looks the views up again.
        return new FragmentPhotoDetailBinding(rootView);
    }
}
