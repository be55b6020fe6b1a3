/*
 * Hands the page's layout id to HiltFragment and injects nothing, as injectMembers ignores its
 * component; the package-private constructor keeps subclasses in this package.
 */
package com.jaltevio.myaccount.ui.termspolicy;

import app.di.HiltFragment;

/**
 * Base of the terms and privacy page, in the shape Hilt generates for an entry-point fragment
 * with no fields to inject: its component comes from the hosting activity's, and its view model
 * from the graph through this base's view-model factory.
 */
public abstract class BaseFragment extends HiltFragment {

  BaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void injectMembers(Object component) {
  }
}
