/*
 * One method through which the fragment component fills a PodcastPlayerFragment's injected fields.
 */
package com.jaltevio.podcast.ui.player.fullscreen;

/**
 * Injects the podcast player fragment's fields; the fragment component implements it.
 */
public interface PodcastPlayerFragmentInjector {
  void inject(PodcastPlayerFragment podcastPlayerFragment);
}
