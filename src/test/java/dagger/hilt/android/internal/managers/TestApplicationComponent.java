package dagger.hilt.android.internal.managers;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;

/**
 * A test application's component: builds the given activity-retained component. In this package
 * because the entry point it implements is nested in a package-private class.
 */
public final class TestApplicationComponent
    implements GeneratedComponent, ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint {
  private final ActivityRetainedComponent retainedComponent;

  public TestApplicationComponent(ActivityRetainedComponent retainedComponent) {
    this.retainedComponent = retainedComponent;
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        return retainedComponent;
      }
    };
  }
}
