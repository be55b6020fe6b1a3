/*
 * One method, implemented by the component, that fills a PodcastPlayerActivity's injected fields.
 */
package com.jaltevio.podcast.ui.player.fullscreen;

/**
 * Implemented by the generated activity component; the activity's base class casts its component to
 * this type to inject the activity.
 */
public interface PodcastPlayerActivityInjector {
  void injectPodcastPlayer(PodcastPlayerActivity activity);
}
