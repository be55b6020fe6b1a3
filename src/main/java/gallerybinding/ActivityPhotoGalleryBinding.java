/*
 * Inflates activity_photo_gallery and hands out its root view. The constructor is private, so
 * inflate is the only way to get a binding.
 */
package gallerybinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.gallery.R;

/**
 * View binding of activity_photo_gallery: its root is the gallery's nav host.
 */
public final class ActivityPhotoGalleryBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView rootView;

    private ActivityPhotoGalleryBinding(@NonNull FragmentContainerView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FragmentContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached and its layout_ attributes from the XML are
        // dropped.
        View root = inflater.inflate(R.layout.activity_photo_gallery, null, false);
        // The cast throws ClassCastException if the layout's root is some other view type.
        return new ActivityPhotoGalleryBinding((FragmentContainerView) root);
    }
}
