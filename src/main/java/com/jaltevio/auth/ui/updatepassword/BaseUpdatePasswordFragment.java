/*
 * Turns the bottom-sheet base's hooks into this screen's abstract methods. The sheet view is the
 * content view, and collapsing or expanding calls the matching show method, so subclasses
 * implement only those three.
 */
package com.jaltevio.auth.ui.updatepassword;

import android.view.View;

import com.jaltevio.auth.ui.base.HiltAuthContainerFragment;

/**
 * Injection base of the update-password sheet: the sign-in sheet's bottom-sheet base, under the
 * names this screen gives its content and states. It has nothing to inject; its view model comes
 * from the graph through the base's factory.
 */
public abstract class BaseUpdatePasswordFragment extends HiltAuthContainerFragment {

  /**
   * Package-private, so only classes in this package can extend it.
   */
  BaseUpdatePasswordFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  public abstract View getContentView();

  public abstract void showCollapsedContent();

  public abstract void showExpandedContent();

  @Override
  protected void inject() {
  }

  @Override
  public View getSheetView() {
    return getContentView();
  }

  @Override
  public void onCollapsed() {
    showCollapsedContent();
  }

  @Override
  public void onExpanded() {
    showExpandedContent();
  }
}
