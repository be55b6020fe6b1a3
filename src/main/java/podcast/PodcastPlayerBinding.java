/*
 * Hand-written view binding for the podcast player layout, whose root must be a LinearLayout that
 * contains a toolbar.
 */
package podcast;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.podcast.R;

/**
 * Binds activity_podcast_player: the podcast player activity's root and toolbar.
 */
public final class PodcastPlayerBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final Toolbar toolbar;

    private PodcastPlayerBinding(View rootView) {
        // The cast throws ClassCastException when the layout's root is not a LinearLayout.
        root = (LinearLayout) rootView;
        // Searches the root's children and their descendants once, at construction, never the root
        // itself.
        toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows the ViewBinding return type so callers get the LinearLayout without a cast.
        return root;
    }

    @NonNull
    public static PodcastPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches the root and the XML root's layout
        // params are dropped.
        return new PodcastPlayerBinding(inflater.inflate(R.layout.activity_podcast_player, null, false));
    }
}
