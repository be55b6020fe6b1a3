/*
 * Gives the YouTube fragment typed access to its views from a root that is already inflated. bind
 * passes the root to the private constructor, which casts it and looks up each child by id.
 */
package com.jaltevio.video.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.video.R;
import com.jaltevio.video.util.VideoLoadingView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Binds fragment_youtube_video: the YouTube player, the container its full-screen view moves to,
 * and the loading placeholder.
 */
public final class FragmentYoutubeVideoBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final YouTubePlayerView youtubeWebView;
    @NonNull public final FrameLayout fullScreenViewContainer;
    @NonNull public final VideoLoadingView videoLoadingView;

    private FragmentYoutubeVideoBinding(View rootView) {
        // This cast holds only while the layout's root element is a FrameLayout.
        root = (FrameLayout) rootView;
        // Each lookup result is stored exactly as returned, with no check, so the layout must
        // contain all three ids for the fields to hold views.
        youtubeWebView = ViewBindings.findChildViewById(rootView, R.id.youtubeWebView);
        fullScreenViewContainer = ViewBindings.findChildViewById(rootView, R.id.fullScreenViewContainer);
        videoLoadingView = ViewBindings.findChildViewById(rootView, R.id.videoLoadingView);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentYoutubeVideoBinding bind(@NonNull View rootView) {
        return new FragmentYoutubeVideoBinding(rootView);
    }
}
