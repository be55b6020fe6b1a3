/*
 * Base class that wires an EmailVerificationErrorWithSingleButtonFragment into Hilt's fragment
 * component. Attaching builds a context wrapper bound to this fragment, then injects the fragment
 * one time through the component. getComponentManager creates the manager behind that component
 * lazily, guarded by a lock. getContext and onGetLayoutInflater return wrapped contexts so that
 * lookups reach the component, and view models are created through Hilt's factory.
 */
package com.jaltevio.auth.ui.accountverification;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltEmailVerificationErrorWithSingleButtonFragment extends Fragment
    implements GeneratedComponentManager<Object> {

  /**
   * Built on first use by initComponentContext and reused for the fragment's lifetime.
   */
  private ContextWrapper componentContext;

  /**
   * Taken from FragmentGetContextFix alongside the wrapper; when true, getContext keeps returning
   * the wrapper after the base context is gone.
   */
  private boolean fallbackContextEnabled;

  /**
   * Volatile so the lock-free read in getComponentManager never sees a partly built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Not reset on detach, so only the first attach injects.
   */
  private boolean injected = false;

  HiltEmailVerificationErrorWithSingleButtonFragment() {
    super();
  }

  HiltEmailVerificationErrorWithSingleButtonFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initComponentContext() {
    // The null check makes later attaches and getContext calls keep the first wrapper and the
    // first flag value.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fallbackContextEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // The base context is null before attach and after detach; null is passed on in that case
    // unless the flag is set.
    if (super.getContext() == null && !fallbackContextEnabled) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // Stops a reattach to a different activity than the one behind the existing wrapper, for
    // example a retained fragment.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    injectOnce();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Same setup as the activity overload but without its activity check; the injected flag keeps
    // injection to one.
    initComponentContext();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /** Injects this fragment through the generated component, at most once. */
  protected void injectOnce() {
    if (!injected) {
      // Set ahead of inject so a nested call during injection returns at once.
      injected = true;
      ((EmailVerificationErrorWithSingleButtonInjector) generatedComponent())
          .inject((EmailVerificationErrorWithSingleButtonFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  /** Returns the generated component. */
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second check under the lock keeps concurrent first calls from creating two managers.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the component manager. This method can be overridden by a subclass. */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
