/*
 * Field injection of the e-mail login fragment through the generated component, done at most once
 * per instance.
 */
package com.jaltevio.auth.ui.loginemail;

import com.jaltevio.auth.ui.base.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection base of the e-mail login fragment (see BaseFragment): it injects LoginEmailFragment.
 */
public abstract class BaseLayoutFragment extends BaseFragment {

  private boolean injected = false;

  BaseLayoutFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void inject() {
    // The flag turns repeat calls into no-ops, and the cast requires this object to be a
    // LoginEmailFragment.
    if (!injected) {
      injected = true;
      ((LoginEmailFragmentInjector) generatedComponent())
          .inject((LoginEmailFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
