package app.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.work.ListenableWorker;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.loginradius.androidsdk.api.AuthenticationAPI;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;
import dagger.hilt.internal.GeneratedComponent;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.solrodor.news.MirrorApp;



/**
 * Root of the dependency graph. Builder checks inputs, SingletonCImpl holds the app-wide
 * providers, and the nested builders create per-activity child components that share the
 * singleton.
 */
public final class DaggerAppComponent {

    /**
     * Builder for one activity's component. Each instance is tied to the singleton and
     * activity-retained components passed in at construction.
     */
    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private Activity activity;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;

        @Override
        public ActivityCBuilder activity(Activity activity) {
            // A null activity is rejected here, at the moment it is supplied, rather than later in
            // build().
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityC build() {
            // build() fails if activity(...) was never called, so the activity component cannot
            // exist without its Activity.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
        }

        /**
         * Private: only code in this class can create the builder, so both parent components are
         * always supplied together.
         */
        private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Builder for the component that outlives configuration changes of one activity. Its only
     * required input is the SavedStateHandleHolder.
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final SingletonCImpl singletonCImpl;

        @Override
        public ActivityRetainedC build() {
            // build() fails if savedStateHandleHolder(...) was never called.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            // A null holder is rejected when supplied.
            savedStateHandleHolder = Preconditions.checkNotNull(holder);
            return this;
        }

        private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }
    }
    /**
     * Entry point for creating the application-wide component.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the modules for the singleton component. Only the application context module has to
     * be supplied; every other module gets a default instance in build() when unset.
     */
    public static final class Builder {
        private ApplicationContextModule applicationContextModule;
        private com.jaltevio.notifications.NotificationsAccessorFactory notificationsModule;
        private com.jaltevio.notifications.AirshipAccessorFactory notificationsDataModule;

        public Builder applicationContextModule(ApplicationContextModule module) {
            // A null module is rejected when supplied, so build() only fails when this setter was
            // never called.
            applicationContextModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Every build() without an earlier applicationContextModule(...) call throws, even when
         * all other modules can be defaulted.
         */
        public SingletonC build() {
            // Each missing module gets a fresh default instance. The order of these checks has no
            // effect, because none depends on another.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            if (notificationsModule == null) {
                notificationsModule = new com.jaltevio.notifications.NotificationsAccessorFactory();
            }
            if (notificationsDataModule == null) {
                notificationsDataModule = new com.jaltevio.notifications.AirshipAccessorFactory();
            }
            // Module arguments are passed in the order the constructor expects. Swapping two of
            // them would not compile, because every module has a different type.
            return new SingletonCImpl(applicationContextModule, notificationsModule, notificationsDataModule);
        }

        /**
         * Private so that builder() is the only way to get a Builder.
         */
        private Builder() {}
    }

    /**
     * Builder for one view model's component. HiltViewModelFactory supplies the SavedStateHandle and
     * the ViewModelLifecycle of the view model being created.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private final SingletonCImpl singletonComponent;

        private final ActivityRetainedCImpl activityRetainedComponent;

        private SavedStateHandle savedStateHandle;

        private ViewModelLifecycle viewModelLifecycle;

        private ViewModelCBuilder(SingletonCImpl singletonComponent, ActivityRetainedCImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            // A null SavedStateHandle is rejected here. The handle is required in build() as well.
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            // A null lifecycle is rejected here. Like the handle, it is required before a component can
            // be built.
            this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
            return this;
        }

        @Override
        public ViewModelCImpl build() {
            // Both the SavedStateHandle and the ViewModelLifecycle must be set. If either was not set,
            // build() throws, and neither is given a default.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(singletonComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
        }
    }

    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private Fragment fragment;

        private final SingletonCImpl singletonComponent;

        private final ActivityRetainedCImpl activityRetainedComponent;

        private final ActivityCImpl activityComponent;

        @Override
        public FragmentCImpl build() {
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            return new FragmentCImpl(this.singletonComponent, this.activityRetainedComponent, this.activityComponent, this.fragment);
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        private FragmentCBuilder(SingletonCImpl singletonComponent, ActivityRetainedCImpl activityRetainedComponent, ActivityCImpl activityComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    /**
     * One fragment's component: it injects the fragment and gives its view-model factory.
     */
    private static final class FragmentCImpl implements FragmentComponent, GeneratedComponent,
            DefaultViewModelFactories.FragmentEntryPoint {
        private final SingletonCImpl singletonComponent;

        private final ActivityRetainedCImpl activityRetainedComponent;

        private final ActivityCImpl activityComponent;

        private final FragmentCImpl fragmentComponent = this;

        private FragmentCImpl(SingletonCImpl singletonComponent, ActivityRetainedCImpl activityRetainedComponent,
                ActivityCImpl activityComponent, Fragment fragment) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityComponent.getHiltInternalFactoryFactory();
        }
    }

    /**
     * One activity's component. The fields are assigned before anything reads them.
     */
    private static final class ActivityCImpl extends ActivityC {
        private final SingletonCImpl singletonComponent;

        private final ActivityRetainedCImpl activityRetainedComponent;

        private final ActivityCImpl self = this;

        private final Activity activity;

        private ActivityCImpl(SingletonCImpl singletonComponent, ActivityRetainedCImpl activityRetainedComponent, Activity activity) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activity = activity;
        }

        /**
         * Pairs the set of view model keys with a fresh ViewModelComponentBuilder that has this
         * component's parents.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(this.singletonComponent, this.activityRetainedComponent));
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentCBuilder(this.singletonComponent, this.activityRetainedComponent, this.self);
        }

        /**
         * The key strings are returned as an immutable set. A key that appears more than once is
         * kept only once, so the set size can be smaller than the number of key() calls.
         */
        public Set<String> getViewModelKeys() {
            return ImmutableSet.of();
        }
    }

    /**
     * ViewModel scope. It holds one provider per ViewModel, plus the executors and store factories
     * those ViewModels depend on.
     */
    private static final class ViewModelCImpl implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        private final SingletonCImpl appComponent;

        private final ActivityRetainedCImpl moduleComponent;

        private final ViewModelCImpl self = this;

        private final SavedStateHandle savedStateHandle;

        private ViewModelCImpl(SingletonCImpl appComponent, ActivityRetainedCImpl moduleComponent,
                SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            // The component references must be stored before initialize runs, because every
            // SwitchingProvider is built with appComponent and moduleComponent as they are at that
            // moment.
            this.appComponent = appComponent;
            this.moduleComponent = moduleComponent;
            this.savedStateHandle = savedStateHandle;
            initialize(savedStateHandle, viewModelLifecycle);
        }

        // Each SwitchingProvider id selects the binding that it creates.
        private void initialize(SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycle) {
        }

        /**
         * The keys are the fully qualified class names of the view models. A key that does not exactly
         * match the class name leaves that view model with no provider.
         */
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // The raw Provider cast is needed because a Provider<SomeViewModel> is not a
            // Provider<ViewModel> under Java generics.
            return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(0)
                    .build();
        }

        /**
         * This always returns an empty map.
         */
        @Override
        public Map<String, Object> getHiltViewModelAssistedMap() {
            return ImmutableMap.<String, Object>of();
        }

        // Creates the view-model bindings, picked by id.
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl appComponent;

            private final ActivityRetainedCImpl moduleComponent;

            private final ViewModelCImpl viewModelComponent;

            private final int id;

            SwitchingProvider(SingletonCImpl appComponent, ActivityRetainedCImpl moduleComponent, ViewModelCImpl viewModelComponent, int id) {
                this.appComponent = appComponent;
                this.moduleComponent = moduleComponent;
                this.viewModelComponent = viewModelComponent;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * The component that outlives configuration changes of one activity.
     */
    private static final class ActivityRetainedCImpl extends ActivityRetainedC {
        private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

        private final ActivityRetainedCImpl activityRetainedComponent = this;

        private final SingletonCImpl singletonComponent;

        /**
         * The holder parameter is not used. The provider is created once per activity-retained
         * component, with an id that must match the case in SwitchingProvider.get().
         */
        private void initialize(SavedStateHandleHolder holder) {
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonComponent, activityRetainedComponent, 0));
        }

        /**
         * Returns a new activity component builder on every call. Each one shares this
         * activity-retained component and the singleton component.
         */
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityCBuilder(singletonComponent, activityRetainedComponent);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return activityRetainedLifecycleProvider.get();
        }

        /**
         * singletonComponent is set before initialize() because the providers created there
         * capture it.
         */
        private ActivityRetainedCImpl(SingletonCImpl singletonComponent, SavedStateHandleHolder holder) {
            this.singletonComponent = singletonComponent;
            initialize(holder);
        }

        // Creates the activity-retained bindings, picked by id.
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl singletonComponent;

            private final ActivityRetainedCImpl activityRetainedComponent;

            private final int id;

            SwitchingProvider(SingletonCImpl singletonComponent, ActivityRetainedCImpl activityRetainedComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.id = id;
            }

            /**
             * Id 0 returns the activity-retained lifecycle. Any other id throws.
             */
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * Holds one provider per binding plus the modules they need. Providers wrapped in DoubleCheck
     * build their value at most once, even under concurrent calls. Providers wrapped in
     * SingleCheck cache their value, but two racing threads may each build one.
     */
    private static final class SingletonCImpl extends SingletonC {
        private Provider<consent.api.ConsentPrefsSource> privacyStoreProvider;
        private Provider<consent.api.ConsentRepository> consentRepositoryProvider;
        private Provider<AuthenticationAPI> authenticationApiProvider;
        /**
         * This component passes this reference to its SwitchingProvider instances so they can
         * reach the other providers and modules.
         */
        private final SingletonCImpl singletonCImpl = this;
        /**
         * Needed by the private factory methods below, which read the application Context from it
         * on each call.
         */
        private final ApplicationContextModule applicationContextModule;
        private final com.jaltevio.notifications.AirshipAccessorFactory notificationsDataModule;
        private final com.jaltevio.notifications.NotificationsAccessorFactory notificationsModule;

        // Accessors used by the nested components of this class.
        static Provider getConsentRepositoryProvider(SingletonCImpl component) {
            return component.consentRepositoryProvider;
        }

        /**
         * Returns the module itself, not a provider, so nested components can read the application
         * Context directly.
         */
        static ApplicationContextModule getApplicationContextModule(SingletonCImpl component) {
            return component.applicationContextModule;
        }

        static Provider getAuthenticationApiProvider(SingletonCImpl component) {
            return component.authenticationApiProvider;
        }

        /**
         * Every call builds a new HiltWorkerFactory from the current worker factory map.
         */
        private HiltWorkerFactory hiltWorkerFactory() {
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories());
        }

        // Providers are created in dependency order; the number selects what each SwitchingProvider builds.
        private void initialize(ApplicationContextModule applicationContextModuleParam, com.jaltevio.notifications.NotificationsAccessorFactory notificationsModuleParam, com.jaltevio.notifications.AirshipAccessorFactory notificationsDataModuleParam) {
            privacyStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 78));
            consentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 77));
            authenticationApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 89));
        }

        private SingletonCImpl(ApplicationContextModule applicationContextModule,
                com.jaltevio.notifications.NotificationsAccessorFactory notificationsModule,
                com.jaltevio.notifications.AirshipAccessorFactory notificationsDataModule) {
            this.applicationContextModule = applicationContextModule;
            this.notificationsDataModule = notificationsDataModule;
            this.notificationsModule = notificationsModule;
            // The module fields are assigned above before initialize, so any provider set up during
            // initialization can read them.
            initialize(applicationContextModule, notificationsModule, notificationsDataModule);
        }

        // Assisted worker factories keyed by worker class name: no worker of the app is in the
        // build yet, so WorkManager falls back to its default factory for every worker.
        private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories() {
            return ImmutableMap.of();
        }

        @CanIgnoreReturnValue
        private MirrorApp injectMirrorApp(MirrorApp app) {
            // This creates a new worker factory each time the app is injected, instead of taking
            // one from a cached provider.
            MirrorAppInjector.injectWorkerFactory(app, hiltWorkerFactory());
            return app;
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Every call returns a new builder bound to this application component.
            return new ActivityRetainedCBuilder(singletonCImpl);
        }

        @Override
        public void inject(MirrorApp app) {
            injectMirrorApp(app);
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            // No boolean flags are contributed, so this always returns an empty immutable set.
            return ImmutableSet.of();
        }

        /**
         * A Provider that only knows its component and a numeric id; all construction goes through
         * the switch in get(), so one class serves every binding in the table.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl singletonComponent;

            private final int id;

            /**
             * id is fixed for the life of this provider and chooses the case that get() runs.
             */
            SwitchingProvider(SingletonCImpl singletonComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.id = id;
            }

            // Builds the binding selected by id.
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Each id selects exactly one binding, and the same id must be the one passed when
                // the matching SwitchingProvider was created; a mismatch silently builds the wrong
                // type, which only fails later at the unchecked cast. An id with no case reaches the
                // default branch and throws an AssertionError carrying that id.
                switch (id) {
                    case 77:
                        return (T) new consent.DefaultConsentRepository(singletonComponent.privacyStoreProvider.get());
                    case 78:
                        return (T) new consent.PrefsConsentDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule));
                    case 89:
                        return (T) new AuthenticationAPI();
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }
}
