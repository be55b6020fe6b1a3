/*
 * Adds the account fragment's injection and page navigation on top of HiltNavigatingFragment.
 * injectMembers casts the component to MyAccountFragmentInjector and this to MyAccountFragment, so
 * both casts fail unless the component and the subclass are those types.
 */
package com.jaltevio.myaccount.ui.myaccount;

import app.di.HiltNavigatingFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the account fragment, in the shape Hilt generates for an entry-point
 * fragment: it injects the fragment's fields, and its view model comes from the graph through
 * this base's view-model factory. It navigates as NavigatingFragment does, and opens the account
 * screen's pages.
 */
public abstract class BaseFragment extends HiltNavigatingFragment {

  BaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void injectMembers(Object component) {
    ((MyAccountFragmentInjector) component).inject((MyAccountFragment) UnsafeCasts.unsafeCast(this));
  }

  /** Opens one of the account screen's pages. */
  protected void navigateTo(WebNavigation.Destination destination) {
    // requireContext throws if the fragment is not attached, so call this only while attached.
    startActivity(destination.intent(requireContext()));
  }
}
