/*
 * Fills a bottom sheet from the Hilt graph once it is attached. Both onAttach overloads wrap the
 * host context once and then inject through the lazily built FragmentComponentManager, whose
 * component goes to the subclass's injectMembers. getContext and onGetLayoutInflater hand out
 * wrappers, so code and views using the sheet's context reach its component. The wrapper, the flag
 * read with it and the injected flag last as long as the sheet instance.
 */
package app.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.ui.BaseBottomSheetFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * HiltFragment's injection base over the app's bottom sheet, for the sheets' own bases, which say
 * how their sheet is injected (Java gives a class one superclass, so the generated code stands here
 * once more).
 */
public abstract class HiltBottomSheetFragment extends BaseBottomSheetFragment implements GeneratedComponentManagerHolder {

  /**
   * Built on the first attach and kept afterwards, so getContext returns this same wrapper on
   * every call.
   */
  private ContextWrapper componentContext;

  /**
   * Read from the FragmentGetContextFix flag, which reaches the graph through the entry point
   * SingletonC implements; true keeps the wrapper visible after detach.
   */
  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  protected HiltBottomSheetFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Once detached, return null as a plain fragment would, unless the fix is disabled and the
    // wrapper stays available.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // A wrapper kept from an earlier attach must lead to the activity now attaching; reattaching
    // to another activity stops here instead of keeping a component tied to the old one.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // Fragment.onAttach(Context) calls onAttach(Activity) when the host is an activity, so that
    // overload wraps and injects first and both calls below then return at their guards.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone gets a context that leads to this sheet's component, so views inflated from it can
    // reach the sheet's bindings.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /** Injects this fragment through the generated component, at most once. */
  protected void inject() {
    if (!injected) {
      injected = true;
      injectMembers(generatedComponent());
    }
  }

  /** Hands this sheet to its injector in the generated component. */
  protected abstract void injectMembers(Object component);

  /** Returns the generated component. */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    // The volatile read skips the lock once a manager exists; createComponentManager runs at most
    // once per sheet.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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
    // Wraps the default factory so view models with injected constructors come from the graph.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
