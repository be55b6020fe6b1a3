/*
 * Wires the app's object graph as a chain of nested components, each holding a reference to the
 * component above it. AppComponentBuilder fills in default modules and creates AppComponentImpl.
 * The service, view-model, view and view-with-fragment builders collect one required instance and
 * pass it, with their parent components, into a new component implementation. Inside each
 * component, a SwitchingProvider maps an integer id to one construction. Provider fields either
 * hold that SwitchingProvider wrapped by gl.a_2.a or gl.c_2.a, or are read through static
 * accessors such as applicationContextModuleOf, so a lookup can pull dependencies from the same
 * component or a parent.
 */
package app.di;

import account.AccountManager;
import account.LoginRadiusAccountManager;
import ads.AdsManager;
import adsui.AdLoader;
import adsui.AdRequestBuilder;
import analyticsclient.AnalyticsClient;
import analyticsdata.AnalyticsConfig;
import analyticsdata.AnalyticsState;
import analyticsengine.AnalyticsEngine;
import analyticsmodule.AnalyticsModule;
import android.app.Service;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.lifecycle.SavedStateHandle;
import appmodule.AppModule;
import articles.ArticleStore;
import bookmarking.BookmarkActions;
import bookmarking.BookmarkState;
import bookmarks.BookmarkStore;
import cache.ResponseCache;
import cachedarticles.ArticleCache;
import com.loginradius.androidsdk.helper.LoginRadiusSDK;
import com.jaltevio.article.ui.ad.AdViewModel;
import com.jaltevio.article.ui.wrapper.ArticleWrapperBootstrapper;
import com.jaltevio.article.ui.wrapper.ArticleWrapperStoreFactory;
import com.jaltevio.auth.data.api.LoginRadiusApi;
import com.jaltevio.auth.ui.username.UsernameViewModel;
import com.jaltevio.data.news.remote.MantisApi;
import com.jaltevio.data.news.remote.NewsApi;
import com.jaltevio.data.news.remote.request.ArticleRequestManager;
import com.jaltevio.data.news.remote.request.LatestNewsRequest;
import com.jaltevio.data.news.remote.request.PuzzleRequest;
import com.jaltevio.data.news.remote.request.TopicRequestManageable;
import com.jaltevio.data.news.room.BookmarksDatabase;
import com.jaltevio.edit.ui.add.AddTopicsViewModel;
import com.jaltevio.edit.ui.manage.ManageTopicsViewModel;
import com.jaltevio.main.ui.main.MainBootstrapper;
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsViewModel;
import com.jaltevio.myaccount.ui.feedback.FeedbackViewModel;
import com.jaltevio.myaccount.ui.profile.ProfileViewModel;
import com.jaltevio.mynews.ui.root.MyNewsViewModel;
import com.jaltevio.newsdigest.ui.NewsDigestViewModel;
import com.jaltevio.notifications.AirshipAccessorFactory;
import com.jaltevio.notifications.NotificationsAccessorFactory;
import com.jaltevio.podcast.ui.list.PodcastsListExecutor;
import com.jaltevio.podcast.ui.list.PodcastsListViewModel;
import com.jaltevio.podcast.ui.list.PodcastsShowsListViewModel;
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerViewModel;
import com.jaltevio.podcast.ui.player.mini.PodcastMiniPlayerViewModel;
import com.jaltevio.premium.ui.PremiumViewModel;
import com.jaltevio.puzzles.ui.PuzzleViewModel;
import com.jaltevio.savedarticles.ui.SavedArticlesExecutor;
import com.jaltevio.savedarticles.ui.SavedArticlesViewModel;
import com.jaltevio.subscription.ui.SubscriptionSuccessViewModel;
import com.jaltevio.texttospeech.data.TextToSpeechApi;
import com.jaltevio.texttospeech.ui.TextToSpeechPlayerViewModel;
import com.jaltevio.video.jwplayer.JwPlayerViewModel;
import consent.ConsentManager;
import db.AppDatabase;
import dbconfig.DatabaseConfig;
import dbmodule.ArticleDaoModule;
import dbmodule.DatabaseModule;
import dbmodule.TopicDaoModule;
import dispatch.SchedulerModule;
import domain.ArticleContent;
import domain.ArticleInteractor;
import domain.ArticleSource;
import domain.FeedLoader;
import domain.InterstitialController;
import domain.PodcastItem;
import domain.PuzzleItem;
import domain.ReadingProgress;
import domain.TopicSource;
import domain.UserStatus;
import features.NotificationFeatures;
import features.PremiumFeatures;
import feedback.FeedbackRepository;
import flags.FeatureFlags;
import history.ReadingHistory;
import menu.SectionsMenu;
import miniplayer.PodcastMiniPlayerExecutor;
import navigation.SectionConfig;
import network.NetworkModule;
import networkconfig.EndpointConfig;
import news.NewsManager;
import parsing.ArticleParser;
import player.PodcastPlayerExecutor;
import player.PodcastsPlayer;
import playermodule.PodcastsPlayerModule;
import preferences.AppPreferences;
import preferences.ArticlePreferences;
import preferences.FeedPreferences;
import preferences.JsonPreferences;
import preferences.TopicPreferences;
import preferences.UserPreferences;
import recommendations.RecommendationStore;
import remoteconfig.RemoteConfig;
import repository.ArticleRepository;
import repository.BookmarksRepository;
import repository.ConfigRepository;
import repository.FeedRepository;
import repository.LatestNewsRepository;
import repository.NewsRepository;
import repository.PuzzleRepository;
import repository.SectionRepository;
import repository.TopicRepository;
import screen.ScreenInfo;
import screentracking.ArticleScreenTracker;
import screentracking.ArticleScreenTrackerFactory;
import screentracking.ScreenEvent;
import screentracking.TopicScreenTracker;
import screentracking.TopicScreenTrackerFactory;
import sections.SectionStore;
import sectionsmodule.HomeSectionModule;
import sectionsmodule.NewsSectionModule;
import sectionsmodule.TopicsSectionModule;
import session.SessionManager;
import settings.AppSettings;
import speechmodule.TextToSpeechApiModule;
import speechmodule.TextToSpeechRepositoryModule;
import speechplayer.TextToSpeechPlayerExecutor;
import storage.SecureStorage;
import targeting.TargetingRepository;
import targetingcache.TargetingCache;
import targetingstore.TargetingStore;
import threading.DispatcherProvider;
import topics.TopicsConfig;
import topics.TopicsDataSource;
import tracking.AppTracker;
import tracking.EventTracker;
import tracking.PodcastTracker;
import tracking.PodcastTrackerFactory;
import tracking.PuzzleTracker;
import tracking.PuzzleTrackerFactory;
import tracking.SessionTracker;
import tracking.SettingsTracker;
import tracking.SubscriptionTracker;
import trackingmodule.ArticleScreenTrackerModule;
import trackingmodule.ClientTrackerModule;
import trackingmodule.EventTrackerModule;
import trackingmodule.NavigationTrackerModule;
import trackingmodule.PodcastTrackerModule;
import trackingmodule.PuzzleTrackerModule;
import trackingmodule.SearchTrackerModule;
import trackingmodule.ShareTrackerModule;
import trackingmodule.TopicScreenTrackerModule;
import trackingmodule.UserTrackerModule;
import user.UserRepository;
import user.UserSettings;
import viewmodelmodule.ViewModelModule;

import okhttp3.OkHttpClient;

/**
 * Every builder and component implementation is a nested class, and all constructors shown are
 * private, so instances can only be created from code inside this outer class.
 */
public final class DaggerAppComponent {

    /**
     * This is the only public builder here. Four of its five module fields have no setter in this
     * class, so build fills those four with new default instances.
     */
    public static final class AppComponentBuilder {
        private AppModule appModule;

        /**
         * This is the one module that build never defaults, so its value comes only from
         * setApplicationContextModule.
         */
        private dl.a_2 applicationContextModule;

        private AirshipAccessorFactory notificationsModule;

        private NotificationsAccessorFactory notificationsServiceModule;

        private AnalyticsModule analyticsModule;

        /**
         * The module goes through gl.b_2.b before it is stored. The method returns this, so calls
         * can be chained before build.
         */
        public AppComponentBuilder setApplicationContextModule(dl.a_2 module) {
            this.applicationContextModule = gl.b_2.b(module);
            return this;
        }

        /**
         * Each null optional module is replaced with a fresh instance before construction, so
         * AppComponentImpl always receives five module arguments and none of the four defaulted
         * ones is null.
         */
        public AppComponent build() {
            if (this.appModule == null) {
                this.appModule = new AppModule();
            }
            // The application context module is passed to gl.b_2.a along with its class before any
            // default is made. Unlike the modules around it, it is never replaced with a new
            // instance.
            gl.b_2.a(this.applicationContextModule, dl.a_2.class);
            if (this.notificationsModule == null) {
                this.notificationsModule = new AirshipAccessorFactory();
            }
            if (this.notificationsServiceModule == null) {
                this.notificationsServiceModule = new NotificationsAccessorFactory();
            }
            if (this.analyticsModule == null) {
                this.analyticsModule = new AnalyticsModule();
            }
            // The argument order must match the AppComponentImpl constructor: app, application
            // context, notifications, notifications service, analytics.
            return new AppComponentImpl(this.appModule, this.applicationContextModule, this.notificationsModule, this.notificationsServiceModule, this.analyticsModule);
        }

        /**
         * The private constructor means outside callers cannot create this builder with new; it
         * must be obtained from within DaggerAppComponent.
         */
        private AppComponentBuilder() {
        }
    }

    /**
     * This builder makes one ServiceComponentImpl per Service instance and shares the single
     * AppComponentImpl passed to its constructor.
     */
    private static final class ServiceComponentBuilder implements bl.d_2 {
        private Service service;

        /**
         * The builder holds the parent component from construction, so build needs only the
         * Service to be set through a.
         */
        private final AppComponentImpl singletonComponent;

        @Override
        public ServiceComponent build() {
            // The service is passed to gl.b_2.a with Service.class before the child component is
            // created. This mirrors how the app builder handles its context module.
            gl.b_2.a(this.service, Service.class);
            return new ServiceComponentImpl(this.singletonComponent, this.service);
        }

        /**
         * The setter is named a because that is the name bl.d_2 requires. It returns this so
         * callers can chain it into build.
         */
        @Override
        public ServiceComponentBuilder a(Service service) {
            this.service = gl.b_2.b(service);
            return this;
        }

        private ServiceComponentBuilder(AppComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
        }
    }

    /**
     * This builder creates one ViewModelComponentImpl from two per-instance values and two parent
     * components. A new ViewModelModule is made for each component it builds.
     */
    private static final class ViewModelComponentBuilder implements bl.f_2 {
        private SavedStateHandle savedStateHandle;

        private xk.c_2 viewModelLifecycle;

        private final AppComponentImpl singletonComponent;

        /**
         * The activity-retained parent is kept next to the singleton, so each view model component
         * can reach bindings from both scopes.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Both per-instance values go through gl.b_2.a before construction. A fresh
         * ViewModelModule is created on every call, so two view model components never share a
         * module object.
         */
        @Override
        public ViewModelComponent build() {
            gl.b_2.a(this.savedStateHandle, SavedStateHandle.class);
            gl.b_2.a(this.viewModelLifecycle, xk.c_2.class);
            return new ViewModelComponentImpl(this.singletonComponent, this.activityRetainedComponent, new ViewModelModule(), this.savedStateHandle, this.viewModelLifecycle);
        }

        /**
         * The interface requires this setter to be named b and the lifecycle setter to be named a.
         * Both return this.
         */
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

        /**
         * The parents are fixed when the builder is created; only the SavedStateHandle and the
         * lifecycle vary between builds.
         */
        private ViewModelComponentBuilder(AppComponentImpl singletonComponent,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * This builder creates a view-scoped component that sits below the singleton,
     * activity-retained and activity components, and carries all three down.
     */
    private static final class ViewComponentBuilder implements bl.e_2 {
        private View view;

        private final AppComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl1 activityComponent;

        /**
         * Only the View is set on this builder. The three parent components come from the
         * constructor and are passed through unchanged, in order from outermost to innermost.
         */
        @Override
        public ViewComponent build() {
            gl.b_2.a(this.view, View.class);
            return new ViewComponentImpl(this.singletonComponent, this.activityRetainedComponent, this.activityComponent, this.view);
        }

        @Override
        public ViewComponentBuilder a(View view) {
            this.view = gl.b_2.b(view);
            return this;
        }

        private ViewComponentBuilder(AppComponentImpl singletonComponent,
                ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl1 activityComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    /**
     * This builder is like ViewComponentBuilder but also carries a FragmentComponentImpl, so views
     * created inside a fragment can reach fragment-scoped bindings.
     */
    private static final class ViewWithFragmentComponentBuilder implements bl.g_2 {
        private View view;

        private final AppComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl1 activityComponent;

        private final FragmentComponentImpl fragmentComponent;

        /**
         * The view is passed to gl.b_2.a, then four parents plus the view go to the constructor,
         * ordered singleton, activity-retained, activity, fragment.
         */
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

        /**
         * The chain of parents is fixed when the builder is made; only the View changes between
         * builds.
         */
        private ViewWithFragmentComponentBuilder(AppComponentImpl singletonComponent,
                ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl1 activityComponent,
                FragmentComponentImpl fragmentComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            this.fragmentComponent = fragmentComponent;
        }
    }

    /**
     * This is the root component. Each gn.a_2 field below serves one singleton-level binding.
     * Child components read these fields and helpers through static accessors such as
     * applicationContextModuleOf and sectionsRepositoryOf rather than through instance access.
     */
    private static final class AppComponentImpl extends AppComponent {
        private gn.a_2<AnalyticsConfig> analyticsConfigProvider;

        private gn.a_2<InterstitialController.Factory> interstitialControllerFactoryProvider;

        private gn.a_2<EventTracker> eventTrackerProvider;

        private gn.a_2<LatestNewsRequest> latestNewsRequestProvider;

        private gn.a_2<PuzzleRequest> puzzleRequestProvider;

        private gn.a_2<ArticlePreferences> articlePreferencesProvider;

        private gn.a_2<AppTracker> appTrackerProvider;

        private gn.a_2<TopicRequestManageable> topicRequestProvider;

        private gn.a_2<TopicsConfig> topicsConfigProvider;

        private gn.a_2<ArticleRepository> articleRepositoryProvider;

        private gn.a_2<TopicRepository> topicRepositoryProvider;

        private gn.a_2<SessionManager> sessionManagerProvider;

        /**
         * The type parameter is the nested WebLogin type from the LoginRadius SDK, not a type
         * defined in this codebase.
         */
        private gn.a_2<LoginRadiusSDK.WebLogin> webLoginProvider;

        private gn.a_2<BookmarkStore> bookmarkStoreProvider;

        /**
         * The value is held under the Moshi type com.squareup.moshi.v_2. Users of this provider
         * cast it back to that type.
         */
        private gn.a_2<com.squareup.moshi.v_2> moshiProvider;

        private gn.a_2<PuzzleRepository> puzzleRepositoryProvider;

        private gn.a_2<DataStore<Preferences>> dataStoreProvider;

        private gn.a_2<ConsentManager> consentManagerProvider;

        private gn.a_2<AuthenticationAPI> authenticationApiProvider;

        private gn.a_2<UserRepository> userRepositoryProvider;

        private gn.a_2<ArticleSource> articleSourceProvider;

        private gn.a_2<AdsManager> adsManagerProvider;

        private gn.a_2<FeatureFlags> featureFlagsProvider;

        private gn.a_2<TopicSource> topicSourceProvider;

        private gn.a_2<AccountManager> accountManagerProvider;

        private gn.a_2<MantisApi> mantisApiProvider;

        private gn.a_2<FeedbackRepository> feedbackRepositoryProvider;

        private gn.a_2<LatestNewsRepository> latestNewsRepositoryProvider;

        private gn.a_2<ScreenEvent.Factory> screenEventFactoryProvider;

        private gn.a_2<TargetingStore> targetingStoreProvider;

        private gn.a_2<BookmarksRepository> bookmarksRepositoryProvider;

        private gn.a_2<NewsManager> newsManagerProvider;

        private gn.a_2<FeedLoader> feedLoaderProvider;

        private gn.a_2<UserPreferences> userPreferencesProvider;

        private gn.a_2<ArticleScreenTrackerFactory> articleScreenTrackerFactoryProvider;

        private gn.a_2<AnalyticsState> analyticsStateProvider;

        /**
         * This is kept as a field so SwitchingProvider cases can pass it to dl.b_2.a through
         * applicationContextModuleOf whenever a binding needs it.
         */
        private final dl.a_2 applicationContextModule;

        /**
         * This is stored alongside the provider fields. Among the four defaulted modules, only
         * this one appears as a field in the class as shown.
         */
        private final NotificationsAccessorFactory notificationsServiceModule;

        // Creates the singleton-scoped bindings, picked by id.
        private static final class SwitchingProvider<T> implements gn.a_2<T> {
            /**
             * The component reference lets each case reach any provider in the root through the
             * static accessor methods, including providers that are themselves SwitchingProviders
             * with other ids.
             */
            private final AppComponentImpl singletonComponent;

            /**
             * The id decides which case get runs. It is fixed at construction, so each
             * SwitchingProvider instance always yields the same kind of object.
             */
            private final int id;

            /**
             * The constructor does no work. No dependency is resolved until get is called, which
             * lets providers refer to each other without ordering problems.
             */
            SwitchingProvider(AppComponentImpl singletonComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.id = id;
            }

            /**
             * This handles ids 100 to 199. Most cases resolve their dependencies right here by
             * calling get on other providers and casting the result. Any id in this range without
             * a case falls to the AssertionError at the end.
             */
            private T getSecondHundred() {
                switch (id) {
                    // Several cases, such as 100, 111 and 133, call a static provide method on a
                    // module and pass no module instance.
                    case 100:
                        return (T) SchedulerModule.provide();
                    case 101:
                        // This is one of the few dependencies that is not wrapped in a provider:
                        // feedSourceOf is called directly, while the other four arguments come
                        // from provider get calls.
                        return (T) new FeedRepository((FeedPreferences) AppComponentImpl.feedPreferencesProviderOf(singletonComponent).get(), (ResponseCache) AppComponentImpl.responseCacheProviderOf(singletonComponent).get(), AppComponentImpl.feedSourceOf(singletonComponent),
                                (DispatcherProvider) AppComponentImpl.dispatchersProviderOf(singletonComponent).get(), (RemoteConfig) AppComponentImpl.remoteConfigProviderOf(singletonComponent).get());
                    case 102:
                        // Cases 102, 107, 108, 119 and 117 all feed the application context module
                        // through dl.b_2.a. They differ only in the class constructed around that
                        // result.
                        return (T) new AppPreferences(dl.b_2.a(AppComponentImpl.applicationContextModuleOf(singletonComponent)));
                    case 103:
                        // Many trackers here take trackingClientOf directly instead of going
                        // through a provider. A new value is requested from the component each
                        // time this case runs.
                        return (T) new SessionTracker(AppComponentImpl.trackingClientOf(singletonComponent), (AppSettings) AppComponentImpl.appSettingsProviderOf(singletonComponent).get());
                    case 104:
                        // The module receives a factory taken from
                        // topicScreenTrackerFactoryProviderOf. Case 105 builds a factory of that
                        // same type.
                        return (T) TopicScreenTrackerModule.provide((TopicScreenTrackerFactory) AppComponentImpl.topicScreenTrackerFactoryProviderOf(singletonComponent).get());
                    case 105:
                        // This anonymous factory resolves nothing when it is built. Each call to
                        // create gets the tracking client and context again, then adds the article
                        // and screen that were passed in, and returns a new TopicScreenTracker.
                        return (T) new TopicScreenTrackerFactory() {
                            @Override
                            public TopicScreenTracker create(ArticleContent article, ScreenInfo screen) {
                                // SwitchingProvider.this points to the enclosing provider.
                                // singletonComponentOf reads its component, because the anonymous
                                // class cannot use the field name directly.
                                return new TopicScreenTracker(AppComponentImpl.trackingClientOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)), AppComponentImpl.trackingContextOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)), article, screen);
                            }
                        };
                    case 106:
                        // This reads TargetingCache and TargetingStore through their own
                        // providers, and cases 107 and 108 construct those same two classes.
                        return (T) new TargetingRepository((TargetingCache) AppComponentImpl.targetingCacheProviderOf(singletonComponent).get(), (TargetingStore) AppComponentImpl.targetingStoreProviderOf(singletonComponent).get(), (AppSettings) AppComponentImpl.appSettingsProviderOf(singletonComponent).get());
                    case 107:
                        return (T) new TargetingCache(dl.b_2.a(AppComponentImpl.applicationContextModuleOf(singletonComponent)));
                    case 108:
                        return (T) new TargetingStore(dl.b_2.a(AppComponentImpl.applicationContextModuleOf(singletonComponent)));
                    case 109:
                        // The analytics client is shared by cases 109, 113, 114, 126, 129 and 134,
                        // which each wrap it with a different tracking module.
                        return (T) EventTrackerModule.provide((AnalyticsClient) AppComponentImpl.analyticsClientProviderOf(singletonComponent).get());
                    case 110:
                        // The account manager is built from account storage, read directly, plus
                        // the LoginRadius API and secure storage, both read through providers.
                        return (T) new LoginRadiusAccountManager(AppComponentImpl.accountStorageOf(singletonComponent), (LoginRadiusApi) AppComponentImpl.loginRadiusApiProviderOf(singletonComponent).get(), (SecureStorage) AppComponentImpl.secureStorageProviderOf(singletonComponent).get());
                    case 111:
                        return (T) NetworkModule.provide();
                    case 112:
                        return (T) new ConfigRepository((JsonPreferences) AppComponentImpl.jsonPreferencesProviderOf(singletonComponent).get());
                    case 113:
                        return (T) ClientTrackerModule.provide((AnalyticsClient) AppComponentImpl.analyticsClientProviderOf(singletonComponent).get());
                    case 114:
                        return (T) UserTrackerModule.provide((AnalyticsClient) AppComponentImpl.analyticsClientProviderOf(singletonComponent).get(), (AnalyticsEngine) AppComponentImpl.analyticsEngineProviderOf(singletonComponent).get(), (UserStatus) AppComponentImpl.userStatusProviderOf(singletonComponent).get());
                    case 115:
                        // NewsRepository has the largest constructor in this method. Every
                        // argument except the context comes from a separate provider's get, so
                        // building one pulls in stores, the bookmarks database, history, cache,
                        // user data and feature flags.
                        return (T) new NewsRepository(dl.b_2.a(AppComponentImpl.applicationContextModuleOf(singletonComponent)), (ArticleStore) AppComponentImpl.articleStoreProviderOf(singletonComponent).get(), (TopicsDataSource) AppComponentImpl.topicsDataSourceProviderOf(singletonComponent).get(),
                                (RecommendationStore) AppComponentImpl.recommendationStoreProviderOf(singletonComponent).get(), (SectionStore) AppComponentImpl.sectionStoreProviderOf(singletonComponent).get(),
                                (ArticleRequestManager) AppComponentImpl.articleRequestManagerProviderOf(singletonComponent).get(), (BookmarksDatabase) AppComponentImpl.bookmarksDatabaseProviderOf(singletonComponent).get(),
                                (ReadingHistory) AppComponentImpl.readingHistoryProviderOf(singletonComponent).get(), (ArticleCache) AppComponentImpl.articleCacheProviderOf(singletonComponent).get(), (UserRepository) AppComponentImpl.userRepositoryProviderOf(singletonComponent).get(),
                                (PremiumFeatures) AppComponentImpl.premiumFeaturesProviderOf(singletonComponent).get(), (TopicPreferences) AppComponentImpl.topicPreferencesProviderOf(singletonComponent).get(), (UserSettings) AppComponentImpl.userSettingsProviderOf(singletonComponent).get(),
                                (NotificationFeatures) AppComponentImpl.notificationFeaturesProviderOf(singletonComponent).get());
                    case 116:
                        // Cases 116 and 118 both read AppDatabase through appDatabaseProviderOf,
                        // so the article and topic DAOs come from whatever database that provider
                        // returns.
                        return (T) ArticleDaoModule.provide((AppDatabase) AppComponentImpl.appDatabaseProviderOf(singletonComponent).get());
                    case 117:
                        // The database module takes the application context result together with a
                        // DatabaseConfig from its own provider.
                        return (T) DatabaseModule.provide(dl.b_2.a(AppComponentImpl.applicationContextModuleOf(singletonComponent)), (DatabaseConfig) AppComponentImpl.databaseConfigProviderOf(singletonComponent).get());
                    case 118:
                        return (T) TopicDaoModule.provide((AppDatabase) AppComponentImpl.appDatabaseProviderOf(singletonComponent).get());
                    case 119:
                        return (T) new UserPreferences(dl.b_2.a(AppComponentImpl.applicationContextModuleOf(singletonComponent)));
                    case 120:
                        // The module receives a factory from
                        // articleScreenTrackerFactoryProviderOf. Case 121 builds a factory of that
                        // type.
                        return (T) ArticleScreenTrackerModule.provide((ArticleScreenTrackerFactory) AppComponentImpl.articleScreenTrackerFactoryProviderOf(singletonComponent).get());
                    case 121:
                        // Each create call pulls five dependencies from the root's providers and
                        // adds the caller's article and screen. For example, opening two screens
                        // on one article produces two separate ArticleScreenTracker objects.
                        return (T) new ArticleScreenTrackerFactory() {
                            @Override
                            public ArticleScreenTracker create(ArticleContent article, ScreenInfo screen) {
                                // The five provider lookups run in argument order on every create
                                // call, so any provider that returns a new object each time will
                                // give each tracker its own instance.
                                return new ArticleScreenTracker((AnalyticsEngine) AppComponentImpl.analyticsEngineProviderOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)).get(),
                                        (UserStatus) AppComponentImpl.userStatusProviderOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)).get(), (BookmarkState) AppComponentImpl.bookmarkStateProviderOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)).get(),
                                        (ReadingProgress) AppComponentImpl.readingProgressProviderOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)).get(),
                                        (ScreenEvent.Factory) AppComponentImpl.screenEventFactoryProviderOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)).get(), article, screen);
                            }
                        };
                    case 122:
                        // This gets a PuzzleTrackerFactory from its provider and hands it to
                        // PuzzleTrackerModule. Case 123 builds that factory.
                        return (T) PuzzleTrackerModule.provide((PuzzleTrackerFactory) AppComponentImpl.puzzleTrackerFactoryProviderOf(singletonComponent).get());
                    case 123:
                        // Each create call builds a PuzzleTracker for the given puzzle using the
                        // tracking client and app settings, both read again on that call.
                        return (T) new PuzzleTrackerFactory() {
                            @Override
                            public PuzzleTracker create(PuzzleItem puzzle) {
                                // The puzzle is the only argument supplied by the caller. It comes
                                // last, after the two values taken from the component.
                                return new PuzzleTracker(AppComponentImpl.trackingClientOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)), (AppSettings) AppComponentImpl.appSettingsProviderOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)).get(), puzzle);
                            }
                        };
                    case 124:
                        return (T) PodcastTrackerModule.provide((PodcastTrackerFactory) AppComponentImpl.podcastTrackerFactoryProviderOf(singletonComponent).get());
                    case 125:
                        // This works like the puzzle factory but takes six values from the
                        // component before the podcast. One of them is the
                        // ArticleInteractor.Config provider.
                        return (T) new PodcastTrackerFactory() {
                            @Override
                            public PodcastTracker create(PodcastItem podcast) {
                                // trackingContextOf is called directly, while the engine, user
                                // status, config and settings come from provider get calls. This
                                // mixes direct helpers with provider reads.
                                return new PodcastTracker(AppComponentImpl.trackingClientOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)), (AnalyticsEngine) AppComponentImpl.analyticsEngineProviderOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)).get(),
                                        (UserStatus) AppComponentImpl.userStatusProviderOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)).get(), AppComponentImpl.trackingContextOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)),
                                        (ArticleInteractor.Config) AppComponentImpl.articleInteractorConfigProviderOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)).get(),
                                        (AppSettings) AppComponentImpl.appSettingsProviderOf(SwitchingProvider.singletonComponentOf(SwitchingProvider.this)).get(), podcast);
                            }
                        };
                    case 126:
                        return (T) ShareTrackerModule.provide((AnalyticsClient) AppComponentImpl.analyticsClientProviderOf(singletonComponent).get());
                    case 127:
                        // Both SectionStore arguments are read from sectionStoreProviderOf, and
                        // the remaining ones come from the API, parser, dispatcher, cache and user
                        // providers.
                        return (T) new SectionRepository((SectionStore) AppComponentImpl.sectionStoreProviderOf(singletonComponent).get(), (NewsApi) AppComponentImpl.newsApiProviderOf(singletonComponent).get(),
                                (ArticleParser) AppComponentImpl.articleParserProviderOf(singletonComponent).get(), (DispatcherProvider) AppComponentImpl.dispatchersProviderOf(singletonComponent).get(), (ResponseCache) AppComponentImpl.responseCacheProviderOf(singletonComponent).get(),
                                (SectionStore) AppComponentImpl.sectionStoreProviderOf(singletonComponent).get(), (UserRepository) AppComponentImpl.userRepositoryProviderOf(singletonComponent).get());
                    case 128:
                        return (T) new AppTracker(AppComponentImpl.trackingClientOf(singletonComponent), (AppSettings) AppComponentImpl.appSettingsProviderOf(singletonComponent).get());
                    case 129:
                        return (T) NavigationTrackerModule.provide((AnalyticsClient) AppComponentImpl.analyticsClientProviderOf(singletonComponent).get());
                    case 130:
                        return (T) new SubscriptionTracker(AppComponentImpl.trackingClientOf(singletonComponent), (UserStatus) AppComponentImpl.userStatusProviderOf(singletonComponent).get(), (AppSettings) AppComponentImpl.appSettingsProviderOf(singletonComponent).get());
                    case 131:
                        return (T) new SettingsTracker(AppComponentImpl.trackingClientOf(singletonComponent), (AppSettings) AppComponentImpl.appSettingsProviderOf(singletonComponent).get());
                    case 132:
                        // The text-to-speech repository depends on the API from case 133 by type,
                        // plus the shared dispatcher provider.
                        return (T) TextToSpeechRepositoryModule.provide((TextToSpeechApi) AppComponentImpl.textToSpeechApiProviderOf(singletonComponent).get(), (DispatcherProvider) AppComponentImpl.dispatchersProviderOf(singletonComponent).get());
                    case 133:
                        // The API is built from the shared OkHttpClient and the endpoint
                        // configuration, both read through providers.
                        return (T) TextToSpeechApiModule.provide((OkHttpClient) AppComponentImpl.okHttpClientProviderOf(singletonComponent).get(), (EndpointConfig) AppComponentImpl.endpointConfigProviderOf(singletonComponent).get());
                    case 134:
                        return (T) SearchTrackerModule.provide((AnalyticsClient) AppComponentImpl.analyticsClientProviderOf(singletonComponent).get());
                    // An id of 100 or above with no case here, such as 135, ends in an
                    // AssertionError that carries the bad id.
                    default:
                        throw new AssertionError(id);
                }
            }

            /**
             * Dispatch works by dividing the id by 100 and keeping the whole part. For example,
             * 121 / 100 is 1, so getSecondHundred runs, and 57 / 100 is 0, so getFirstHundred
             * runs. An id of 250 gives 2 and throws. Java division rounds toward zero, so a
             * negative id such as -5 also gives 0 and goes to getFirstHundred.
             */
            @Override
            public T get() {
                // ids are grouped by hundreds, each group served by its own method
                int block = id / 100;
                // When block is 0 the method skips straight to getFirstHundred. Any other value
                // must be exactly 1 to get past the next check.
                if (block != 0) {
                    if (block != 1) {
                        throw new AssertionError(id);
                    }
                    // Only ids from 100 to 199 reach this point. The case inside getSecondHundred
                    // then picks the exact binding.
                    return getSecondHundred();
                }
                return getFirstHundred();
            }
        }
    }

    /**
     * The service component owns a single binding, the podcast player. It creates a new
     * SwitchingProvider with id 0 for each service component built.
     */
    private static final class ServiceComponentImpl extends ServiceComponent {
        private gn.a_2<PodcastsPlayer> podcastsPlayerProvider;

        /**
         * Field initializers run before the constructor body, so this already points to the
         * component when initialize passes it to SwitchingProvider.
         */
        private final ServiceComponentImpl serviceComponent = this;

        private final AppComponentImpl singletonComponent;

        /**
         * The provider with id 0 is wrapped by gl.c_2.a. The activity-retained component wraps its
         * providers with gl.a_2.a instead.
         */
        private void initialize(Service service) {
            this.podcastsPlayerProvider = gl.c_2.a(new SwitchingProvider<>(singletonComponent, serviceComponent, 0));
        }



        /**
         * singletonComponent must be assigned before initialize runs, because initialize reads it
         * to build the SwitchingProvider.
         */
        private ServiceComponentImpl(AppComponentImpl singletonComponent, Service service) {
            this.singletonComponent = singletonComponent;
            initialize(service);
        }

        // Creates the service-scoped bindings, picked by id.
        private static final class SwitchingProvider<T> implements gn.a_2<T> {
            private final AppComponentImpl singletonComponent;

            private final ServiceComponentImpl serviceComponent;

            private final int id;

            /**
             * The service component is stored, but get reads only the singleton component, which
             * it uses to reach the application context module.
             */
            SwitchingProvider(AppComponentImpl singletonComponent, ServiceComponentImpl serviceComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.serviceComponent = serviceComponent;
                this.id = id;
            }

            /**
             * Only id 0 is valid here. Any other id throws an AssertionError. For id 0, the player
             * is built from the application context through dl.b_2.a and PodcastsPlayerModule.
             */
            @Override
            public T get() {
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return (T) PodcastsPlayerModule.provide(dl.b_2.a(AppComponentImpl.applicationContextModuleOf(singletonComponent)));
            }
        }
    }

    /**
     * This component sits between the root and activity components. It holds the activity-retained
     * lifecycle and the sections menu, and builds the three section configs from the root's
     * sections repository.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
        private gn.a_2<xk.a_2> activityRetainedLifecycleProvider;

        private gn.a_2<SectionsMenu> sectionsMenuProvider;

        private final ActivityRetainedComponentImpl activityRetainedComponent = this;

        private final AppComponentImpl singletonComponent;

        /**
         * Static accessors like this let sibling component classes read private members by passing
         * the component in explicitly.
         */
        static gn.a_2 sectionsMenuProviderOf(ActivityRetainedComponentImpl component) {
            return component.sectionsMenuProvider;
        }

        static SectionConfig homeSectionOf(ActivityRetainedComponentImpl component) {
            return component.homeSection();
        }

        static SectionConfig newsSectionOf(ActivityRetainedComponentImpl component) {
            return component.newsSection();
        }

        static SectionConfig topicsSectionOf(ActivityRetainedComponentImpl component) {
            return component.topicsSection();
        }

        /**
         * The home, news and topics section methods each call their module on every use, with no
         * provider field in between. All three pass the same root sections repository.
         */
        private SectionConfig homeSection() {
            return HomeSectionModule.provide(AppComponentImpl.sectionsRepositoryOf(singletonComponent));
        }

        /**
         * Id 0 becomes the lifecycle provider and id 1 becomes the sections menu provider, both
         * wrapped by gl.a_2.a. The holder parameter is not read here.
         */
        private void initialize(dagger.hilt.android.internal.managers.g_2 holder) {
            this.activityRetainedLifecycleProvider = gl.a_2.a(new SwitchingProvider<>(singletonComponent, activityRetainedComponent, 0));
            this.sectionsMenuProvider = gl.a_2.a(new SwitchingProvider<>(singletonComponent, activityRetainedComponent, 1));
        }

        private SectionConfig newsSection() {
            return NewsSectionModule.provide(AppComponentImpl.sectionsRepositoryOf(singletonComponent));
        }

        private SectionConfig topicsSection() {
            return TopicsSectionModule.provide(AppComponentImpl.sectionsRepositoryOf(singletonComponent));
        }

        /**
         * Each call returns a new ActivityComponentBuilder tied to this component and the root.
         * The builder is then used to create activity components.
         */
        @Override
        public bl.a_2 a() {
            return new DaggerAppComponent.ActivityComponentBuilder(singletonComponent, activityRetainedComponent);
        }

        /**
         * This returns whatever the lifecycle provider built through SwitchingProvider id 0.
         */
        @Override
        public xk.a_2 b() {
            return activityRetainedLifecycleProvider.get();
        }

        /**
         * The singleton is assigned first because initialize passes it into both
         * SwitchingProviders.
         */
        private ActivityRetainedComponentImpl(AppComponentImpl singletonComponent, dagger.hilt.android.internal.managers.g_2 holder) {
            this.singletonComponent = singletonComponent;
            initialize(holder);
        }

        // Creates the activity-retained bindings, picked by id.
        private static final class SwitchingProvider<T> implements gn.a_2<T> {
            private final AppComponentImpl singletonComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final int id;

            SwitchingProvider(AppComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.id = id;
            }

            /**
             * This maps two ids. Id 1 builds a SectionsMenu over the root sections repository. Id
             * 0 returns the result of dagger.hilt.android.internal.managers.c_2.a(). Any other id,
             * for example 2, throws an AssertionError.
             */
            @Override
            public T get() {
                int providerId = id;
                if (providerId != 0) {
                    if (providerId != 1) {
                        throw new AssertionError(id);
                    }
                    return (T) new SectionsMenu(AppComponentImpl.sectionsRepositoryOf(singletonComponent));
                }
                return (T) dagger.hilt.android.internal.managers.c_2.a();
            }
        }
    }

    /**
     * This component holds one provider field per view model and per helper used by view models,
     * such as executors, ad loaders and tracker factories. Each ViewModelComponentBuilder.build
     * call creates one instance of it.
     */
    private static final class ViewModelComponentImpl extends ViewModelComponent {
        private gn.a_2<DeveloperOptionsViewModel> developerOptionsViewModelProvider;


        private gn.a_2<FeedbackViewModel> feedbackViewModelProvider;




        private gn.a_2<InterstitialController> interstitialControllerProvider;

        private gn.a_2<JwPlayerViewModel> jwPlayerViewModelProvider;




        private gn.a_2<MainBootstrapper> mainBootstrapperProvider;




        private gn.a_2<ManageTopicsViewModel> manageTopicsViewModelProvider;



        private gn.a_2<MyNewsViewModel> myNewsViewModelProvider;

        private gn.a_2<NewsDigestViewModel> newsDigestViewModelProvider;



        private gn.a_2<PodcastMiniPlayerExecutor> podcastMiniPlayerExecutorProvider;

        private gn.a_2<PodcastMiniPlayerViewModel> podcastMiniPlayerViewModelProvider;

        private gn.a_2<PodcastPlayerExecutor> podcastPlayerExecutorProvider;

        private gn.a_2<PodcastPlayerViewModel> podcastPlayerViewModelProvider;

        /**
         * This is the view-model-scope field for PodcastsPlayer. ServiceComponentImpl keeps its
         * own separate field of the same type, filled there by its SwitchingProvider id 0.
         */
        private gn.a_2<PodcastsPlayer> podcastsPlayerProvider;

        private gn.a_2<PodcastsListExecutor> podcastsListExecutorProvider;

        private gn.a_2<PodcastsListViewModel> podcastsListViewModelProvider;

        private gn.a_2<PodcastsShowsListViewModel> podcastsShowsListViewModelProvider;

        private gn.a_2<PremiumViewModel> premiumViewModelProvider;

        private gn.a_2<ProfileViewModel> profileViewModelProvider;


        private gn.a_2<PuzzleViewModel> puzzleViewModelProvider;

        private gn.a_2<AdViewModel> adViewModelProvider;


        private gn.a_2<AddTopicsViewModel> addTopicsViewModelProvider;

        private gn.a_2<SavedArticlesExecutor> savedArticlesExecutorProvider;

        private gn.a_2<AdLoader> adLoaderProvider;

        private gn.a_2<SavedArticlesViewModel> savedArticlesViewModelProvider;

        private gn.a_2<AdRequestBuilder> adRequestBuilderProvider;


        /**
         * The root component also declares an ArticleScreenTrackerFactory provider. This field is
         * the view-model-scope slot for the same type.
         */
        private gn.a_2<ArticleScreenTrackerFactory> articleScreenTrackerFactoryProvider;

        private gn.a_2<SubscriptionSuccessViewModel> subscriptionSuccessViewModelProvider;

        /**
         * This holds the ArticleInteractor binding at view-model scope. The root component
         * separately provides ArticleInteractor.Config, which the podcast tracker factory in case
         * 125 reads.
         */
        private gn.a_2<ArticleInteractor> articleInteractorProvider;





        private gn.a_2<TextToSpeechPlayerExecutor> textToSpeechPlayerExecutorProvider;

        private gn.a_2<ArticleWrapperBootstrapper> articleWrapperBootstrapperProvider;

        private gn.a_2<TextToSpeechPlayerViewModel> textToSpeechPlayerViewModelProvider;



        private gn.a_2<ArticleWrapperStoreFactory> articleWrapperStoreFactoryProvider;





        /**
         * This is the last provider field in the component, the slot for the username view model.
         */
        private gn.a_2<UsernameViewModel> usernameViewModelProvider;
    }
}
