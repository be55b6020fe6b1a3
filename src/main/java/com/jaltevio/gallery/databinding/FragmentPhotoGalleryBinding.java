/*
 * Wraps a layout whose root is the photo list itself, so photoGalleryList and getRoot are the same
 * RecyclerView; bind casts the root and throws ClassCastException for any other view.
 */
package com.jaltevio.gallery.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_photo_gallery: the list of the gallery's photos is its root.
 */
public final class FragmentPhotoGalleryBinding implements ViewBinding {
    @NonNull
    public final RecyclerView photoGalleryList;

    private FragmentPhotoGalleryBinding(@NonNull RecyclerView root) {
        photoGalleryList = root;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return photoGalleryList;
    }

    @NonNull
    public static FragmentPhotoGalleryBinding bind(@NonNull View rootView) {
        return new FragmentPhotoGalleryBinding((RecyclerView) rootView);
    }
}
