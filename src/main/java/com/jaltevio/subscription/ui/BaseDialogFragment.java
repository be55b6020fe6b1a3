/*
 * Adapts HiltBottomSheetFragment's sheet hooks to the subscription sheet and injects the sheet's
 * fields. The sheet view and the collapse and expand events pass one to one to the abstract
 * methods a subclass implements. injectMembers hands the instance to the component.
 */
package com.jaltevio.subscription.ui;

import android.view.View;

import app.di.HiltBottomSheetFragment;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the subscription sheet: the app's bottom sheet, whose sheet view, collapsed and expanded
 * callbacks it takes under the sheet's own names, and the injection base Hilt generates for an
 * entry-point fragment with a layout constructor: it injects the sheet's fields, and its view
 * models come from the graph through this base's view-model factory.
 */
public abstract class BaseDialogFragment extends HiltBottomSheetFragment {

  /**
   * The layout id is passed up unchanged.
   */
  protected BaseDialogFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  public abstract View getContentView();

  public abstract void showCollapsedState();

  public abstract void showExpandedState();

  @Override
  public View getSheetView() {
    return getContentView();
  }

  @Override
  public void onCollapsed() {
    showCollapsedState();
  }

  @Override
  public void onExpanded() {
    showExpandedState();
  }

  /**
   * This works only when the component implements SubscriptionDialogFragmentInjector and the
   * instance is a SubscriptionDialogFragment; anything else throws ClassCastException.
   */
  @Override
  protected void injectMembers(Object component) {
    ((SubscriptionDialogFragmentInjector) component).inject((SubscriptionDialogFragment) UnsafeCasts.unsafeCast(this));
  }
}
