/*
 * Fills an AppCompatActivity from the Hilt graph. The constructor's context listener calls inject,
 * which takes the activity component from componentManager and passes it to the subclass's
 * injectMembers. componentManager builds one ActivityComponentManager per activity. onCreate
 * fetches the retained component's saved-state holder and onDestroy clears it. View models come
 * from a Hilt-wrapped factory.
 */
package app.di;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The injection base Hilt generates for an entry-point activity, written once for the screens' own
 * bases, which say how their activity is injected: the activity component comes from the
 * application's graph and the activity is injected as soon as it has a context, before onCreate.
 */
public abstract class HiltActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

  /**
   * Set only when onCreate finds a generated application component, so otherwise it stays null and
   * onDestroy has nothing to clear.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile so a thread reading it outside the lock sees a fully built manager; the lock is taken
   * only while it is still null.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes a second inject call, from a subclass or a repeated dispatch, return without injecting
   * again.
   */
  private boolean injected = false;

  protected HiltActivity() {
    super();
    // Registered in the constructor so it is waiting when ComponentActivity reports its context at
    // the start of super.onCreate, ahead of the subclass's onCreate body.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The retained component's saved state is read from this activity's creation extras.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder takes these extras; a holder that is still valid keeps what it
      // already has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  /** Injects this activity through the generated component, at most once. */
  protected void inject() {
    if (!injected) {
      injected = true;
      injectMembers(generatedComponent());
    }
  }

  /** Hands this activity to its injector in the generated component. */
  protected abstract void injectMembers(Object component);

  /** Returns the generated component. */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so view models with injected constructors come from the graph.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
