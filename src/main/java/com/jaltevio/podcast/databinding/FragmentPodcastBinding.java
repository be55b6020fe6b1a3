/*
 * Finds every view of the podcast player layout once, in bind, and keeps it in a final field. Each
 * lookup goes through find, which throws with the missing id's resource name, so a layout lacking
 * any view fails in bind before the binding exists. Header only groups three of the views and
 * searches the whole root like the rest.
 */
package com.jaltevio.podcast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.podcast.R;

/**
 * Binds fragment_podcast: the full-screen podcast player's toolbar, header, play control and
 * episode info.
 */
public final class FragmentPodcastBinding implements ViewBinding {
    /** The header: the episode's artwork and subtitle. */
    public static final class Header {
        @NonNull public final LinearLayout clPodcastHeader;
        @NonNull public final ImageView podcastImage;
        @NonNull public final TextView podcastSubTitle;

        /**
         * Ids are searched from the layout root, not from clPodcastHeader, so the image and
         * subtitle need not sit inside that layout.
         */
        Header(View root) {
            clPodcastHeader = find(root, R.id.clPodcastHeader);
            podcastImage = find(root, R.id.podcastImage);
            podcastSubTitle = find(root, R.id.podcastSubTitle);
        }
    }

    @NonNull public final LinearLayout root;
    @NonNull public final Toolbar toolbar;
    @NonNull public final Header header;
    @NonNull public final LinearLayout playPodcastWrapper;
    @NonNull public final ProgressBar podcastLoading;
    @NonNull public final ImageView ivPlayPause;
    @NonNull public final TextView playPodcastText;
    @NonNull public final TextView podcastTitle;
    @NonNull public final TextView tvPodcastDescription;
    @NonNull public final TextView podcastInformationLabel;
    @NonNull public final TextView podcastLength;
    @NonNull public final TextView tvPublishedDateText;
    @NonNull public final TextView podcastPlay;
    @NonNull public final TextView podcastLengthValue;
    @NonNull public final TextView podcastPlayValue;
    @NonNull public final TextView lblExplicitText;

    private FragmentPodcastBinding(View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here.
        root = (LinearLayout) rootView;
        // Lookups run in field order, and the first missing id stops the rest.
        toolbar = find(rootView, R.id.toolbar);
        header = new Header(rootView);
        playPodcastWrapper = find(rootView, R.id.playPodcastWrapper);
        podcastLoading = find(rootView, R.id.podcastLoading);
        ivPlayPause = find(rootView, R.id.ivPlayPause);
        playPodcastText = find(rootView, R.id.playPodcastText);
        podcastTitle = find(rootView, R.id.podcastTitle);
        tvPodcastDescription = find(rootView, R.id.tvPodcastDescription);
        podcastInformationLabel = find(rootView, R.id.podcastInformationLabel);
        podcastLength = find(rootView, R.id.podcastLength);
        tvPublishedDateText = find(rootView, R.id.tvPublishedDateText);
        podcastPlay = find(rootView, R.id.podcastPlay);
        podcastLengthValue = find(rootView, R.id.podcastLengthValue);
        podcastPlayValue = find(rootView, R.id.podcastPlayValue);
        lblExplicitText = find(rootView, R.id.lblExplicitText);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPodcastBinding bind(@NonNull View rootView) {
        // Each call builds a new binding and repeats every lookup.
        return new FragmentPodcastBinding(rootView);
    }

    /**
     * T comes from the field being assigned. The erased generic is checked only at that
     * assignment, so a view of the wrong class throws ClassCastException in the constructor, not
     * here.
     */
    private static <T extends View> T find(View rootView, int id) {
        // Returns null if no view under the root has the id; the root itself is not searched.
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
