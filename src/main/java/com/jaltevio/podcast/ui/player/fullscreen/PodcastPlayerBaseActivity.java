/*
 * Injection base for PodcastPlayerActivity: HiltActivity supplies the component, and this class
 * hands the activity to it.
 */
package com.jaltevio.podcast.ui.player.fullscreen;

import app.di.HiltActivity;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the podcast player activity, in the shape Hilt generates for an entry-point
 * activity: the activity component comes from the application's graph, which injects the
 * activity's fields.
 */
public abstract class PodcastPlayerBaseActivity extends HiltActivity {

  /**
   * The casts require the component to implement PodcastPlayerActivityInjector and the instance to
   * be a PodcastPlayerActivity; otherwise a ClassCastException is thrown.
   */
  @Override
  protected void injectMembers(Object component) {
    ((PodcastPlayerActivityInjector) component).injectPodcastPlayer((PodcastPlayerActivity) UnsafeCasts.unsafeCast(this));
  }
}
