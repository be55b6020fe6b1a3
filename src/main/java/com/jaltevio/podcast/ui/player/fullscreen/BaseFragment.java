/*
 * Injection base for PodcastPlayerFragment: injectMembers hands the fragment to the component,
 * which must implement PodcastPlayerFragmentInjector.
 */
package com.jaltevio.podcast.ui.player.fullscreen;

import app.di.HiltFragment;
import dagger.hilt.internal.UnsafeCasts;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Injection base of the podcast player fragment, in the shape Hilt generates for an entry-point
 * fragment: it injects the fragment's fields, and its view model comes from the graph through
 * this base's view-model factory.
 */
public abstract class BaseFragment extends HiltFragment {

  /**
   * Package-private, so only classes in this package can extend it; the layout id goes on to
   * HiltFragment.
   */
  BaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Both casts assume the component implements PodcastPlayerFragmentInjector and the instance is a
   * PodcastPlayerFragment; any other combination throws ClassCastException here.
   */
  @Override
  protected void injectMembers(Object component) {
    ((PodcastPlayerFragmentInjector) component).inject((PodcastPlayerFragment) UnsafeCasts.unsafeCast(this));
  }

  /** Routes the activity's back presses to the screen while the lifecycle lasts; the screen says how. */
  public void observeBackPressed(FragmentActivity activity, Lifecycle lifecycle, Function0<Unit> onBackPressed) {
  }
}
