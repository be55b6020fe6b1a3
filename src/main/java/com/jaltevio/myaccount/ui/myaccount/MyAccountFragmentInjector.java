/*
 * Declares the single field-injection entry point for MyAccountFragment, called from
 * BaseFragment.injectMembers.
 */
package com.jaltevio.myaccount.ui.myaccount;

/**
 * Implemented by the generated component; the fragment base class casts its component to this type
 * to inject fields.
 */
public interface MyAccountFragmentInjector {
  void inject(MyAccountFragment myAccountFragment);
}
