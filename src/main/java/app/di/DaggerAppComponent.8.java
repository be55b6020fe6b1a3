/*
 * Builds and links dependency-injection components in nested scopes: an app-wide component, then
 * activity-retained, activity, fragment, view, view-with-fragment, service and view-model
 * components. Each builder takes the input its scope needs (a Service, View, Fragment, Activity, a
 * handle plus lifecycle, or a holder), and build() passes that input with the parent component
 * references into the matching Impl constructor. Every Impl keeps references to the components
 * that enclose it, so its code can reach app-wide providers through static accessors on
 * AppComponentImpl. The activity and view scopes build bindings on demand in
 * SwitchingProvider.get, choosing by integer id, while the fragment and view scopes fill fields of
 * existing objects through per-class injector helpers.
 */
package app.di;

import android.app.Application;
import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;
import com.loginradius.androidsdk.helper.LoginRadiusSDK;
import com.jaltevio.main.ui.external.ExternalLinkActivity;
import com.jaltevio.myaccount.ui.devoptions.remoteconfig.RemoteConfigFragment;
import com.jaltevio.podcast.ui.list.PodcastsListFragment;
import com.jaltevio.podcast.ui.list.PodcastsShowsListFragment;
import com.jaltevio.premium.ui.PremiumFragment;
import com.jaltevio.puzzles.ui.PuzzleArticleFragment;
import com.jaltevio.puzzles.ui.PuzzleFragment;
import com.jaltevio.savedarticles.ui.SavedArticlesFragment;
import com.jaltevio.subscription.ui.SubscriptionSuccessFragment;

/**
 * Holds the app-level builder plus every nested builder and component implementation; all nested
 * types are private static classes, so their private constructors are reachable only from code
 * inside this class.
 */
public final class DaggerAppComponent {

    /**
     * Collects the five modules the app component needs; only the context module has a setter, and
     * build() creates a default for each of the other four.
     */
    public static final class AppComponentBuilder {
        /**
         * Stays null until build() puts a new AppModule here, since no method in this builder
         * assigns it.
         */
        private appmodule.AppModule appModule;

        private dl.a_2 contextModule;

        private com.jaltevio.notifications.NotificationsAccessorFactory notificationsModule;

        private com.jaltevio.notifications.AirshipAccessorFactory notificationsServiceModule;

        private analytics.AnalyticsModule analyticsModule;

        /**
         * Stores the module returned by gl.b_2.b for the given argument and returns this builder,
         * so calls can be chained before build().
         */
        public AppComponentBuilder setContextModule(dl.a_2 contextModule) {
            this.contextModule = gl.b_2.b(contextModule);
            return this;
        }

        /**
         * The four modules with defaults are created only when their field is still null, so
         * calling build() a second time on the same builder reuses those module instances.
         */
        public AppComponent build() {
            if (this.appModule == null)
                this.appModule = new appmodule.AppModule();
            // contextModule gets no default: whatever setContextModule stored, or null if it was
            // never called, is handed to gl.b_2.a with dl.a_2.class before the component is made.
            gl.b_2.a(this.contextModule, dl.a_2.class);
            if (this.notificationsModule == null)
                this.notificationsModule = new com.jaltevio.notifications.NotificationsAccessorFactory();
            if (this.notificationsServiceModule == null)
                this.notificationsServiceModule = new com.jaltevio.notifications.AirshipAccessorFactory();
            if (this.analyticsModule == null)
                this.analyticsModule = new analytics.AnalyticsModule();
            // The argument order (app, context, notifications, notifications service, analytics)
            // must match the AppComponentImpl constructor.
            return new AppComponentImpl(this.appModule, this.contextModule, this.notificationsModule, this.notificationsServiceModule, this.analyticsModule);
        }

        /**
         * Private, so outside code cannot create this builder directly.
         */
        private AppComponentBuilder() {}
    }

    /**
     * Stores the four enclosing components it is given; the View passed to the constructor is not
     * kept in any field.
     */
    private static final class ViewWithFragmentComponentImpl extends ViewWithFragmentComponent {
        private final ViewWithFragmentComponentImpl self = this;

        private final AppComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        private final FragmentComponentImpl fragmentComponent;

        private ViewWithFragmentComponentImpl(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent, FragmentComponentImpl fragmentComponent, View view) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            this.fragmentComponent = fragmentComponent;
        }
    }

    /**
     * Two-step builder: a(Service) stores the service, then build() creates a ServiceComponentImpl
     * tied to the app component captured at construction.
     */
    private static final class ServiceComponentBuilder implements bl.d_2 {
        private Service service;

        private final AppComponentImpl singletonComponent;

        @Override
        public ServiceComponent build() {
            // The stored service goes to gl.b_2.a together with Service.class before the component
            // is created, so build() works on what a(...) stored, or on null if a(...) was never
            // called.
            gl.b_2.a(this.service, Service.class);
            return new ServiceComponentImpl(this.singletonComponent, this.service);
        }

        @Override
        public ServiceComponentBuilder a(Service service) {
            // Returns this, not a new builder, so a(service).build() acts on the same instance.
            this.service = gl.b_2.b(service);
            return this;
        }

        private ServiceComponentBuilder(AppComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
        }
    }

    /**
     * Needs two inputs, set through b(handle) and a(lifecycle) in either order, and both are
     * handed to gl.b_2.a in build() before the component is made.
     */
    private static final class ViewModelComponentBuilder implements bl.f_2 {
        private SavedStateHandle savedStateHandle;

        private xk.c_2 viewModelLifecycle;

        private final AppComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        @Override
        public ViewModelComponent build() {
            gl.b_2.a(this.savedStateHandle, SavedStateHandle.class);
            gl.b_2.a(this.viewModelLifecycle, xk.c_2.class);
            // A new ViewModelModule is created on every build() call, so no two view model
            // components built here share a module instance.
            return new ViewModelComponentImpl(this.singletonComponent, this.activityRetainedComponent, new viewmodelmodule.ViewModelModule(), this.savedStateHandle, this.viewModelLifecycle);
        }

        @Override
        public ViewModelComponentBuilder b(SavedStateHandle handle) {
            this.savedStateHandle = gl.b_2.b(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder a(xk.c_2 lifecycle) {
            this.viewModelLifecycle = gl.b_2.b(lifecycle);
            return this;
        }

        private ViewModelComponentBuilder(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * Builds a view component under the app, activity-retained and activity components captured at
     * construction, from the View stored through a(view).
     */
    private static final class ViewComponentBuilder implements bl.e_2 {
        private View view;

        private final AppComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        @Override
        public ViewComponent build() {
            // The view reaches gl.b_2.a with View.class first; the constructor then receives the
            // three parents in the same order they were stored here.
            gl.b_2.a(this.view, View.class);
            return new ViewComponentImpl(this.singletonComponent, this.activityRetainedComponent, this.activityComponent, this.view);
        }

        @Override
        public ViewComponentBuilder a(View view) {
            this.view = gl.b_2.b(view);
            return this;
        }

        private ViewComponentBuilder(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    /**
     * Like ViewComponentBuilder, but it also carries the fragment component, so the resulting
     * component sits below a fragment as well as an activity.
     */
    private static final class ViewWithFragmentComponentBuilder implements bl.g_2 {
        private View view;

        private final AppComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        private final FragmentComponentImpl fragmentComponent;

        @Override
        public ViewWithFragmentComponent build() {
            gl.b_2.a(this.view, View.class);
            return new ViewWithFragmentComponentImpl(this.singletonComponent, this.activityRetainedComponent, this.activityComponent, this.fragmentComponent, this.view);
        }

        @Override
        public ViewWithFragmentComponentBuilder a(View view) {
            this.view = gl.b_2.b(view);
            return this;
        }

        private ViewWithFragmentComponentBuilder(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent, FragmentComponentImpl fragmentComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            this.fragmentComponent = fragmentComponent;
        }
    }

    /**
     * Builds a fragment component from the Fragment stored through a(fragment) and the three
     * parents captured at construction.
     */
    private static final class FragmentComponentBuilder implements bl.c_2 {
        private Fragment fragment;

        private final AppComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        @Override
        public FragmentComponent build() {
            // The fragment passes through gl.b_2.a with Fragment.class before the
            // FragmentComponentImpl is created.
            gl.b_2.a(this.fragment, Fragment.class);
            return new FragmentComponentImpl(this.singletonComponent, this.activityRetainedComponent, this.activityComponent, this.fragment);
        }

        @Override
        public FragmentComponentBuilder a(Fragment fragment) {
            this.fragment = gl.b_2.b(fragment);
            return this;
        }

        private FragmentComponentBuilder(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    /**
     * Builds an activity component for the Activity stored through a(activity), under the app and
     * activity-retained components given to its constructor.
     */
    private static final class ActivityComponentBuilder implements bl.a_2 {
        private Activity activity;

        private final AppComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        @Override
        public ActivityComponentBuilder a(Activity activity) {
            this.activity = gl.b_2.b(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            gl.b_2.a(this.activity, Activity.class);
            // A new ActivityModule is created on every build() call, so each activity component
            // gets its own module, which provideHelper later reads.
            return new ActivityComponentImpl(this.singletonComponent, this.activityRetainedComponent, new activitymodule.ActivityModule(), this.activity);
        }

        private ActivityComponentBuilder(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * Stores a single holder through a(holder), and build() creates an
     * ActivityRetainedComponentImpl from it and the app component.
     */
    private static final class ActivityRetainedComponentBuilder implements bl.b_2 {
        private dagger.hilt.android.internal.managers.g_2 savedStateHandleHolder;

        private final AppComponentImpl singletonComponent;

        @Override
        public ActivityRetainedComponent build() {
            // The holder and its class go to gl.b_2.a before construction, as in the other
            // builders.
            gl.b_2.a(this.savedStateHandleHolder, dagger.hilt.android.internal.managers.g_2.class);
            return new ActivityRetainedComponentImpl(this.singletonComponent, this.savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedComponentBuilder a(dagger.hilt.android.internal.managers.g_2 holder) {
            this.savedStateHandleHolder = gl.b_2.b(holder);
            return this;
        }

        private ActivityRetainedComponentBuilder(AppComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
        }
    }

    /**
     * Activity-scope component: eight provider fields, each backed by a SwitchingProvider, plus
     * static accessors that the nested SwitchingProvider uses to read these providers and the
     * activity from the component instance it was given.
     */
    private static final class ActivityComponentImpl extends ActivityComponent {
        private gn.a_2<consent.ConsentInitializer> initializerProvider;

        private gn.a_2<repository.MainRepository> repositoryProvider;

        private gn.a_2<consent.ConsentHost> serviceProvider;

        private gn.a_2<ui.ScreenHelper> helperProvider;

        private gn.a_2<notificationhandling.NotificationHandler> notificationHandlerProvider;

        private gn.a_2<appstate.AppState> appStateProvider;

        private gn.a_2<login.LoginHandler> loginHandlerProvider;

        private gn.a_2<account.LoginActivityRepository> authProvider;

        /**
         * Passed to every SwitchingProvider so that cases in get() can reach this component's
         * other providers and its activity.
         */
        private final ActivityComponentImpl self = this;

        private final AppComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final activitymodule.ActivityModule activityModule;

        private final Activity activity;

        /**
         * Static accessors take the component as an argument because SwitchingProvider is a static
         * nested class and holds the component as a plain field.
         */
        static Activity getActivity(ActivityComponentImpl component) {
            return component.activity;
        }

        static gn.a_2 getLoginHandlerProvider(ActivityComponentImpl component) {
            return component.loginHandlerProvider;
        }

        static gn.a_2 getServiceProvider(ActivityComponentImpl component) {
            return component.serviceProvider;
        }

        static gn.a_2 getInitializerProvider(ActivityComponentImpl component) {
            return component.initializerProvider;
        }

        static gn.a_2 getAuthProvider(ActivityComponentImpl component) {
            return component.authProvider;
        }

        static gn.a_2 getNotificationHandlerProvider(ActivityComponentImpl component) {
            return component.notificationHandlerProvider;
        }

        static gn.a_2 getAppStateProvider(ActivityComponentImpl component) {
            return component.appStateProvider;
        }

        /**
         * Every one of the eight fields is assigned here, inside the constructor, so when get()
         * later runs, case 0 finds initializerProvider set and case 6 finds loginHandlerProvider
         * set. Field order and id order differ: repository uses id 0, initializer id 1, auth id 6
         * and login handler id 7. Two wrappers are used: the initializer and notification handler
         * go through gl.c_2.a, the other six through gl.a_2.a, so a changed binding should keep
         * the wrapper it had.
         */
        private void initialize(activitymodule.ActivityModule activityModule, Activity activity) {
            this.initializerProvider = gl.c_2.a(new SwitchingProvider<>(this.singletonComponent, this.activityRetainedComponent, this.self, 1));
            this.repositoryProvider = gl.a_2.a(new SwitchingProvider<>(this.singletonComponent, this.activityRetainedComponent, this.self, 0));
            this.serviceProvider = gl.a_2.a(new SwitchingProvider<>(this.singletonComponent, this.activityRetainedComponent, this.self, 2));
            this.helperProvider = gl.a_2.a(new SwitchingProvider<>(this.singletonComponent, this.activityRetainedComponent, this.self, 3));
            this.notificationHandlerProvider = gl.c_2.a(new SwitchingProvider<>(this.singletonComponent, this.activityRetainedComponent, this.self, 4));
            this.appStateProvider = gl.a_2.a(new SwitchingProvider<>(this.singletonComponent, this.activityRetainedComponent, this.self, 5));
            this.loginHandlerProvider = gl.a_2.a(new SwitchingProvider<>(this.singletonComponent, this.activityRetainedComponent, this.self, 7));
            this.authProvider = gl.a_2.a(new SwitchingProvider<>(this.singletonComponent, this.activityRetainedComponent, this.self, 6));
        }

        /**
         * Fetches the object from the app component's downloadProvider and casts it to
         * Application.ActivityLifecycleCallbacks before handing it to BaseActivityInjector; if the
         * provider gave a different type, the cast would throw ClassCastException.
         */
        @CanIgnoreReturnValue
        private ExternalLinkActivity injectExternalLinkActivity(ExternalLinkActivity activity) {
            base.BaseActivityInjector.injectLifecycleCallbacks(activity, (Application.ActivityLifecycleCallbacks) AppComponentImpl.downloadProvider(this.singletonComponent).get());
            return activity;
        }



        /**
         * Combines this component's ActivityModule, the app-wide SubscriptionStatus and the
         * activity in ActivityHelperFactory.provide, so its result depends on the module created
         * in ActivityComponentBuilder.build().
         */
        private helper.ActivityHelper provideHelper() {
            return activitymodule.ActivityHelperFactory.provide(this.activityModule, (app.config.SubscriptionStatus) AppComponentImpl.subscriptionStatusProvider(this.singletonComponent).get(), this.activity);
        }

        /**
         * Each call makes a fresh ViewModelComponentBuilder bound to the app and activity-retained
         * components and passes it with the key set from getViewModelKeys to cl.b_2.a.
         */
        @Override
        public cl.a_2.c_2 a() {
            return cl.b_2.a(getViewModelKeys(), new ViewModelComponentBuilder(this.singletonComponent, this.activityRetainedComponent));
        }


        /**
         * Passes this component as the activity parent, so views built through the returned
         * builder can reach the same activity-scoped providers.
         */
        @Override
        public bl.e_2 c() {
            return new ViewComponentBuilder(this.singletonComponent, this.activityRetainedComponent, this.self);
        }

        /**
         * Public entry point; the activity returned by the private helper is discarded.
         */
        @Override
        public void injectExternal(ExternalLinkActivity activity) {
            injectExternalLinkActivity(activity);
        }

        /**
         * Like c(), each call returns a new builder, here for fragments, with this component as
         * the activity parent.
         */
        @Override
        public bl.c_2 g() {
            return new FragmentComponentBuilder(this.singletonComponent, this.activityRetainedComponent, this.self);
        }

        /**
         * Uses Guava's ImmutableSet.of overload that takes six elements and then a varargs array,
         * so a new key can go anywhere in the array. The set is rebuilt on every call, equal
         * strings collapse into one entry, and iteration follows insertion order.
         */
        public Set<String> getViewModelKeys() {
            return ImmutableSet.of(com.jaltevio.auth.ui.accountcreated.AccountCreatedViewModelKey.key(), preferences.PreferencesViewModelKey.key(),
                    com.jaltevio.edit.ui.add.AddViewModelKey.key(), browse.BrowseViewModelKey.key(), com.jaltevio.article.ui.wrapper.ArticleWrapperViewModelKey.key(),
                    com.jaltevio.auth.ui.base.BaseViewModelKey.key(),
                    new String[] {com.jaltevio.auth.ui.base.BaseScreenViewModelKey.key(), com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthViewModelKey.key(),
                    com.jaltevio.auth.ui.deleteaccount.DeleteAccountViewModelKey.key(), com.jaltevio.myaccount.ui.devoptions.DevOptionsViewModelKey.key(),
                    com.jaltevio.auth.ui.accountverification.EmailVerificationViewModelKey.key(), com.jaltevio.myaccount.ui.feedback.FeedbackViewModelKey.key(),
                    com.jaltevio.auth.ui.forgotpassword.ForgotPasswordViewModelKey.key(), com.jaltevio.topic.ui.homefeed.HomeFeedViewModelKey.key(),
                    com.jaltevio.main.ui.splash.initialization.InitializationViewModelKey.key(), com.jaltevio.video.jwplayer.JwPlayerViewModelKey.key(),
                    com.jaltevio.mynews.ui.latestnews.LatestNewsViewModelKey.key(), com.jaltevio.auth.ui.loginemail.LoginEmailViewModelKey.key(),
                    com.jaltevio.main.ui.main.MainViewModelKey.key(), com.jaltevio.edit.ui.manage.ManageViewModelKey.key(),
                    com.jaltevio.myaccount.ui.myaccount.MyAccountViewModelKey.key(), com.jaltevio.mynews.ui.root.MyNewsViewModelKey.key(),
                    com.jaltevio.newsdigest.ui.NewsDigestViewModelKey.key(), com.jaltevio.main.ui.splash.onboarding.OnboardingViewModelKey.key(),
                    com.jaltevio.gallery.list.GalleryListViewModelKey.key(), media.MediaViewModelKey.key(), com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerViewModelKey.key(),
                    com.jaltevio.podcast.ui.list.PodcastsListViewModelKey.key(), com.jaltevio.podcast.ui.list.PodcastsShowsListViewModelKey.key(),
                    com.jaltevio.premium.ui.PremiumViewModelKey.key(), com.jaltevio.myaccount.ui.profile.ProfileViewModelKey.key(),
                    com.jaltevio.puzzles.ui.PuzzlesViewModelKey.key(), com.jaltevio.auth.ui.registeremail.RegisterEmailViewModelKey.key(),
                    com.jaltevio.savedarticles.ui.SavedArticlesViewModelKey.key(), com.jaltevio.topic.ui.single.SingleTopicViewModelKey.key(),
                    com.jaltevio.subscription.ui.SubscriptionDialogViewModelKey.key(), com.jaltevio.subscription.ui.SubscriptionSuccessViewModelKey.key(), extras.ExtrasViewModelKey.key(), support.SupportViewModelKey.key(),
                    com.jaltevio.topic.ui.page.TopicPageViewModelKey.key(), com.jaltevio.auth.ui.updatepassword.UpdatePasswordViewModelKey.key(),
                    com.jaltevio.myaccount.cmp.usprivacy.UsPrivacyViewModelKey.key(), com.jaltevio.auth.ui.username.UserNameViewModelKey.key(),
                    com.jaltevio.myaccount.ui.webcontent.WebContentViewModelKey.key(), com.jaltevio.video.youtube.YouTubeViewModelKey.key()});
        }

        /**
         * The parent references and the module are stored before initialize runs, since initialize
         * reads singletonComponent and activityRetainedComponent and would otherwise hand null to
         * each SwitchingProvider.
         */
        private ActivityComponentImpl(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, activitymodule.ActivityModule activityModule, Activity activity) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityModule = activityModule;
            this.activity = activity;
            initialize(activityModule, activity);
        }

        /**
         * One provider class serves all eight activity bindings; the id fixed at construction
         * decides which object get() builds.
         */
        private static final class SwitchingProvider<T> implements gn.a_2<T> {
            private final AppComponentImpl singletonComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final ActivityComponentImpl activityComponent;

            /**
             * Valid values are 0 to 7, matching the switch cases in get().
             */
            private final int id;

            SwitchingProvider(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.activityComponent = activityComponent;
                this.id = id;
            }

            // Creates the activity-scoped binding selected by id.
            @Override
            public T get() {
                // An id with no case, for example 8, reaches the default branch and throws an
                // AssertionError that carries the id.
                switch (this.id) {
                    case 0:
                        // The repository depends on the consent initializer from this same
                        // activity component (id 1) as well as the app-wide data API, data manager
                        // and repository config, so calling get() here also runs id 1's provider.
                        return (T) mainmodule.MainRepositoryFactory.provide((consent.ConsentInitializer) ActivityComponentImpl.getInitializerProvider(this.activityComponent).get(), (api.DataApi) AppComponentImpl.dataApiProvider(this.singletonComponent).get(), (manager.DataManager) AppComponentImpl.dataManager(this.singletonComponent).get(),
                                AppComponentImpl.repositoryConfig(this.singletonComponent));
                    case 1:
                        // The consent initializer needs no inputs from any component.
                        return (T) consentmodule.ConsentInitializerFactory.provide();
                    case 2:
                        // Built from this component's activity and the app-wide consent settings,
                        // so each activity component gets a host for its own activity.
                        return (T) consenthostmodule.ConsentHostFactory.provide(ActivityComponentImpl.getActivity(this.activityComponent), (privacy.ConsentSettings) AppComponentImpl.consentSettingsProvider(this.singletonComponent).get());
                    case 3:
                        return (T) mainmodule.ScreenHelperFactory.provide(ActivityComponentImpl.getActivity(this.activityComponent));
                    case 4:
                        // Draws all five inputs from the app component: notifications accessor,
                        // the result of dl.b_2.a on the application context module, the context
                        // provider, the topic repository and the account manager.
                        return (T) com.jaltevio.notifications.NotificationHandlerFactory.provide(AppComponentImpl.notificationsAccessor(this.singletonComponent), dl.b_2.a(AppComponentImpl.applicationContextModule(this.singletonComponent)), AppComponentImpl.contextProvider(this.singletonComponent),
                                (data.TopicRepository) AppComponentImpl.topicRepositoryProvider(this.singletonComponent).get(), (account.AccountManager) AppComponentImpl.accountManagerProvider(this.singletonComponent).get());
                    case 5:
                        // Needs no inputs, like case 1.
                        return (T) commonmodule.AppStateFactory.provide();
                    case 6:
                        // Depends on id 7: it gets the login handler through loginHandlerProvider,
                        // so changing case 7 also changes what this repository receives.
                        return (T) loginmodule.LoginActivityRepositoryFactory.provide((login.LoginHandler) ActivityComponentImpl.getLoginHandlerProvider(this.activityComponent).get());
                    case 7:
                        // Built with a constructor call rather than a factory, from the
                        // LoginRadius native and web login objects, this component's activity, and
                        // the app-wide login settings and tracker.
                        return (T) new login.LoginHandler((LoginRadiusSDK.NativeLogin) AppComponentImpl.nativeLoginProvider(this.singletonComponent).get(),
                                (LoginRadiusSDK.WebLogin) AppComponentImpl.webLoginProvider(this.singletonComponent).get(), ActivityComponentImpl.getActivity(this.activityComponent), AppComponentImpl.loginSettings(this.singletonComponent), AppComponentImpl.loginTracker(this.singletonComponent));
                    default:
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * View-scope component with one provider, used for the article helper, and four public inject
     * methods that each delegate to a private fill method for one view type.
     */
    private static final class ViewComponentImpl extends ViewComponent {
        private gn.a_2<article.ArticleHelper> articleProvider;

        private final ViewComponentImpl self = this;

        private final AppComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        /**
         * The single provider uses id 0, the only id the nested SwitchingProvider accepts, and is
         * wrapped through gl.c_2.a.
         */
        private void initialize(View view) {
            this.articleProvider = gl.c_2.a(new SwitchingProvider<>(this.singletonComponent, this.activityRetainedComponent, this.activityComponent, this.self, 0));
        }

        @CanIgnoreReturnValue
        private com.jaltevio.article.fragment.leadmedia.LeadMediaView fillLeadMediaView(com.jaltevio.article.fragment.leadmedia.LeadMediaView view) {
            com.jaltevio.article.fragment.leadmedia.BaseLeadMediaViewInjector.injectAuthenticationApi(view, (services.AuthenticationApi) AppComponentImpl.authenticationApiProvider(this.singletonComponent).get());
            com.jaltevio.article.fragment.leadmedia.BaseLeadMediaViewInjector.injectSubscriptionStatus(view, (app.config.SubscriptionStatus) AppComponentImpl.subscriptionStatusProvider(this.singletonComponent).get());
            com.jaltevio.article.fragment.leadmedia.LeadMediaViewInjector.injectArticleFooter(view, (article.ArticleFooter) AppComponentImpl.footerProvider(this.singletonComponent).get());
            return view;
        }

        @CanIgnoreReturnValue
        private com.jaltevio.article.fragment.leadmedia.LeadMediaVideoView fillLeadMediaVideoView(com.jaltevio.article.fragment.leadmedia.LeadMediaVideoView view) {
            com.jaltevio.article.fragment.leadmedia.BaseLeadMediaViewInjector.injectAuthenticationApi(view, (services.AuthenticationApi) AppComponentImpl.authenticationApiProvider(this.singletonComponent).get());
            com.jaltevio.article.fragment.leadmedia.BaseLeadMediaViewInjector.injectSubscriptionStatus(view, (app.config.SubscriptionStatus) AppComponentImpl.subscriptionStatusProvider(this.singletonComponent).get());
            com.jaltevio.article.fragment.leadmedia.LeadMediaVideoViewInjector.injectArticleFooter(view, (article.ArticleFooter) AppComponentImpl.footerProvider(this.singletonComponent).get());
            return view;
        }


        @CanIgnoreReturnValue
        private webcontent.WebContentView fillWebContentView(webcontent.WebContentView view) {
            webcontent.WebContentViewInjector.injectArticleFooter(view, (article.ArticleFooter) AppComponentImpl.footerProvider(this.singletonComponent).get());
            webcontent.WebContentViewInjector.injectContentSettings(view, (content.ContentSettings) AppComponentImpl.caProvider(this.singletonComponent).get());
            return view;
        }

        @CanIgnoreReturnValue
        private com.jaltevio.article.fragment.ArticleContentView fillArticleContentView(com.jaltevio.article.fragment.ArticleContentView view) {
            com.jaltevio.article.fragment.ArticleContentViewInjector.injectRatingManager(view, (manager.RatingManager) AppComponentImpl.ratingProvider(this.singletonComponent).get());
            com.jaltevio.article.fragment.ArticleContentViewInjector.injectDataManager(view, (manager.DataManager) AppComponentImpl.dataManager(this.singletonComponent).get());
            com.jaltevio.article.fragment.ArticleContentViewInjector.injectArticleHelper(view, this.articleProvider.get());
            return view;
        }

        /**
         * The four public inject methods ignore the view returned by their fill method, since each
         * view is changed in place.
         */
        @Override
        public void injectLeadMediaView(com.jaltevio.article.fragment.leadmedia.LeadMediaView view) {
            fillLeadMediaView(view);
        }

        @Override
        public void injectLeadMediaVideoView(com.jaltevio.article.fragment.leadmedia.LeadMediaVideoView view) {
            fillLeadMediaVideoView(view);
        }

        @Override
        public void injectArticleContentView(com.jaltevio.article.fragment.ArticleContentView view) {
            fillArticleContentView(view);
        }

        @Override
        public void injectWebContentView(webcontent.WebContentView view) {
            fillWebContentView(view);
        }


        /**
         * The parents are stored before initialize runs, because the SwitchingProvider built there
         * captures these fields.
         */
        private ViewComponentImpl(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent, View view) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            initialize(view);
        }

        /**
         * Serves only the article helper binding; it keeps all four component references but reads
         * only the app component in get().
         */
        private static final class SwitchingProvider<T> implements gn.a_2<T> {
            private final AppComponentImpl singletonComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final ActivityComponentImpl activityComponent;

            private final ViewComponentImpl viewComponent;

            private final int id;

            SwitchingProvider(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent, ViewComponentImpl viewComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.activityComponent = activityComponent;
                this.viewComponent = viewComponent;
                this.id = id;
            }

            @Override
            public T get() {
                // Any id other than 0 throws an AssertionError that carries the id.
                if (this.id != 0) {
                    throw new AssertionError(this.id);
                }
                // The article helper is built from the app-wide data manager alone.
                return (T) commonmodule.ArticleHelperFactory.provide((manager.DataManager) AppComponentImpl.dataManager(this.singletonComponent).get());
            }
        }
    }

    /**
     * Fragment-scope component whose private inject methods fill fields on specific fragment
     * types. All but injectRemoteConfigFragment draw only on app-wide providers; that one reads
     * the fragment-level networkProvider.
     */
    private static final class FragmentComponentImpl extends FragmentComponent {
        private gn.a_2<SharedPreferences> sharedPreferences;

        private gn.a_2<storage.DataStore> dataProvider;

        private gn.a_2<network.NetworkConfig> networkProvider;

        private gn.a_2<io.IoHelper> ioProvider;

        private final FragmentComponentImpl self = this;

        private final AppComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        /**
         * Same authentication API and rating manager as the shows list, plus a location repository
         * that only this fragment type receives here.
         */
        @CanIgnoreReturnValue
        private PodcastsListFragment injectPodcastsListFragment(PodcastsListFragment fragment) {
            com.jaltevio.podcast.ui.list.PodcastsListFragmentInjector.injectAuthenticationApi(fragment, (services.AuthenticationApi) AppComponentImpl.authenticationApiProvider(this.singletonComponent).get());
            com.jaltevio.podcast.ui.list.PodcastsListFragmentInjector.injectRatingManager(fragment, (manager.RatingManager) AppComponentImpl.ratingProvider(this.singletonComponent).get());
            com.jaltevio.podcast.ui.list.PodcastsListFragmentInjector.injectLocationRepository(fragment, (data.LocationRepository) AppComponentImpl.locationProvider(this.singletonComponent).get());
            return fragment;
        }

        @CanIgnoreReturnValue
        private PodcastsShowsListFragment injectPodcastsShowsListFragment(PodcastsShowsListFragment fragment) {
            com.jaltevio.podcast.ui.list.PodcastsShowsListFragmentInjector.injectAuthenticationApi(fragment, (services.AuthenticationApi) AppComponentImpl.authenticationApiProvider(this.singletonComponent).get());
            com.jaltevio.podcast.ui.list.PodcastsShowsListFragmentInjector.injectRatingManager(fragment, (manager.RatingManager) AppComponentImpl.ratingProvider(this.singletonComponent).get());
            return fragment;
        }

        @CanIgnoreReturnValue
        private PremiumFragment injectPremiumFragment(PremiumFragment fragment) {
            com.jaltevio.premium.ui.PremiumFragmentInjector.injectPaywallManager(fragment, (paywall.PaywallManager) AppComponentImpl.paywallManagerProvider(this.singletonComponent).get());
            return fragment;
        }

        @CanIgnoreReturnValue
        private PuzzleArticleFragment injectPuzzleArticleFragment(PuzzleArticleFragment fragment) {
            com.jaltevio.puzzles.ui.PuzzleArticleFragmentInjector.injectRatingManager(fragment, (manager.RatingManager) AppComponentImpl.ratingProvider(this.singletonComponent).get());
            com.jaltevio.puzzles.ui.PuzzleArticleFragmentInjector.injectContentApi(fragment, (api.ContentApi) AppComponentImpl.apiProvider(this.singletonComponent).get());
            return fragment;
        }

        @CanIgnoreReturnValue
        private PuzzleFragment injectPuzzleFragment(PuzzleFragment fragment) {
            com.jaltevio.puzzles.ui.PuzzleFragmentInjector.injectPaywallManager(fragment, (paywall.PaywallManager) AppComponentImpl.paywallManagerProvider(this.singletonComponent).get());
            com.jaltevio.puzzles.ui.PuzzleFragmentInjector.injectSubscriptionStatus(fragment, (app.config.SubscriptionStatus) AppComponentImpl.subscriptionStatusProvider(this.singletonComponent).get());
            return fragment;
        }

        @CanIgnoreReturnValue
        private RemoteConfigFragment injectRemoteConfigFragment(RemoteConfigFragment fragment) {
            com.jaltevio.myaccount.ui.devoptions.remoteconfig.RemoteConfigFragmentInjector.injectNetworkConfig(fragment, this.networkProvider.get());
            return fragment;
        }

        @CanIgnoreReturnValue
        private SavedArticlesFragment injectSavedArticlesFragment(SavedArticlesFragment fragment) {
            com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectAuthenticationApi(fragment, (services.AuthenticationApi) AppComponentImpl.authenticationApiProvider(this.singletonComponent).get());
            com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectSubscriptionStatus(fragment, (app.config.SubscriptionStatus) AppComponentImpl.subscriptionStatusProvider(this.singletonComponent).get());
            com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectSpeechController(fragment, (speech.SpeechController) AppComponentImpl.speechProvider(this.singletonComponent).get());
            com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectSavedArticlesHelper(fragment, this.singletonComponent.savedArticlesHelper());
            com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector.injectPollsRepository(fragment, (data.PollsRepository) AppComponentImpl.pollsProvider(this.singletonComponent).get());
            return fragment;
        }



        @CanIgnoreReturnValue
        private SubscriptionSuccessFragment injectSubscriptionSuccessFragment(SubscriptionSuccessFragment fragment) {
            com.jaltevio.subscription.ui.SubscriptionSuccessFragmentInjector.injectLoginRepository(fragment, (account.LoginRepository) AppComponentImpl.loginRepositoryProvider(this.singletonComponent).get());
            return fragment;
        }

        /**
         * Keeps the three parent components; the Fragment argument is not stored in any field.
         */
        private FragmentComponentImpl(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent, Fragment fragment) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }
}
