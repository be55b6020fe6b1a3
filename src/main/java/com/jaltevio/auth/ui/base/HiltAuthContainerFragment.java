/*
 * Passes the content layout id up to HiltBottomSheetFragment and overrides injectMembers. The
 * override casts the component to AuthContainerFragmentInjector and this sheet to
 * AuthContainerFragment before injecting; either cast throws ClassCastException if the types
 * differ.
 */
package com.jaltevio.auth.ui.base;

import app.di.HiltBottomSheetFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the auth container (a bottom sheet), in the shape Hilt generates for an
 * entry-point fragment with a layout constructor: its view model comes from the graph through this
 * base's view-model factory. The update-password sheet's base extends it.
 */
public abstract class HiltAuthContainerFragment extends HiltBottomSheetFragment {

  protected HiltAuthContainerFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void injectMembers(Object component) {
    ((AuthContainerFragmentInjector) component).inject((AuthContainerFragment) UnsafeCasts.unsafeCast(this));
  }
}
