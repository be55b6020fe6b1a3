/*
 * Builds and wires the app's object graph for dependency injection. Builders collect the single
 * required input for the retained-activity and activity scopes, then construct the scoped
 * component objects on top of one shared AppComponentImpl. AppComponentImpl keeps the app-wide
 * modules and a set of Provider fields. SingletonProvider maps an integer id to the code that
 * builds one binding, and gets each dependency by asking the component for another provider and
 * calling get(). The component constructor stores its modules first and then runs initialize
 * before initialize2.
 */
package app.di;

import android.content.Context;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.work.WorkerParameters;
import com.loginradius.androidsdk.helper.LoginRadiusSDK;
import com.loginradius.androidsdk.resource.LoginUtil;
import com.jaltevio.auth.data.api.LoginRadiusApi;
import com.jaltevio.comments.data.remote.VfCommentsApiV4;
import com.jaltevio.data.news.remote.InstagramApi;
import com.jaltevio.data.news.remote.MantisApi;
import com.jaltevio.data.news.remote.NewsApi;
import com.jaltevio.data.news.remote.request.ArticleRequest;
import com.jaltevio.data.news.remote.request.ArticleRequestManager;
import com.jaltevio.data.news.remote.request.LatestNewsRequest;
import com.jaltevio.data.news.remote.request.PuzzleRequest;
import com.jaltevio.data.news.remote.request.TopicRequest;
import com.jaltevio.data.news.remote.request.TopicRequestManageable;
import com.jaltevio.data.news.room.BookmarksDatabase;
import com.jaltevio.data.news.workmanager.CleanDbWorker;
import com.jaltevio.texttospeech.data.TextToSpeechApi;

import java.util.List;

import app.di.ActivityComponentBuilder;
import app.di.ActivityRetainedComponentBuilder;

import okhttp3.OkHttpClient;

public final class DaggerAppComponent {

    /**
     * Component object for a view hosted inside a fragment; it keeps references up the scope chain
     * so bindings at this level can reach the app, activity and fragment scopes.
     */
    private static final class ViewWithFragmentCImpl extends ViewWithFragmentComponent {
        /**
         * Self-reference held as a field so code at this scope can pass the component object
         * itself to its own providers.
         */
        private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;
        private final AppComponentImpl appComponent;
        private final ActivityCImpl activityCImpl;
        private final FragmentCImpl fragmentCImpl;

        /**
         * The app component, activity component and fragment component are stored; these three
         * parents are what the view-level component links to.
         */
        private ViewWithFragmentCImpl(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View view) {
            this.appComponent = appComponent;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * Collects the Activity needed to create an activity-scoped component under one
     * retained-activity component and the app component.
     */
    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private final AppComponentImpl appComponent;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        /**
         * Stays null until activity(...) is called, and build checks it, so an activity component
         * can never be made without its Activity.
         */
        private Activity activity;

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Calling build without first calling activity throws, because the requirement check
            // fails on the unset field.
            // A fresh ActivityModule is created on every build, so no module state is shared
            // between activity components.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // The app and retained components are passed unchanged, so every activity component
            // made by this builder hangs under the same parents.
            return new ActivityCImpl(appComponent, activityRetainedCImpl, new activitymodule.ActivityModule(), activity);
        }

        /**
         * Private, so only code inside DaggerAppComponent can create the builder and pick its
         * parent components.
         */
        private ActivityCBuilder(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Collects the SavedStateHandleHolder needed to create a retained-activity component under the
     * app component.
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private final AppComponentImpl appComponent;
        /**
         * Null until savedStateHandleHolder(...) is called; build refuses to continue while it is
         * unset.
         */
        private SavedStateHandleHolder savedStateHandleHolder;

        @Override
        public ActivityRetainedComponent build() {
            // The requirement check runs before construction, so an ActivityRetainedCImpl is never
            // built with a missing holder.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(appComponent, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // The holder goes through Preconditions.checkNotNull before it is stored, and the
            // builder is returned for chaining into build().
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        /**
         * Only the app component is fixed at construction; the holder arrives later through the
         * setter.
         */
        private ActivityRetainedCBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * App-wide component: it owns the modules passed in at creation and the Provider fields that
     * the scoped components and SingletonProvider cases draw from.
     */
    private static final class AppComponentImpl extends AppComponent {
        /**
         * Each Provider field hands out one binding; consumers call get() on it whenever they need
         * the value, rather than holding the value at wiring time.
         */
        private Provider<app.analytics.VideoPlayerTracker.Factory> videoPlayerTrackerFactoryProvider;
        private Provider<TopicRequest> topicRequestProvider;
        private Provider<LatestNewsRequest> latestNewsRequestProvider;
        private Provider<commentsui.CommentsPresenter.Factory> commentsPresenterFactoryProvider;
        private Provider<PuzzleRequest> puzzleRequestProvider;
        private Provider<app.storage.MeteredPaywallStore> meteredPaywallStoreProvider;
        private Provider<repository.TopicsFollowRepository> topicsFollowRepositoryProvider;
        private Provider<feed.FeedCache> feedCacheProvider;
        private Provider<analytics.ScreenAnalytics> screenAnalyticsProvider;
        private Provider<meter.MeterCounter> meterCounterProvider;
        private Provider<app.analytics.AudioPlayerTracker> audioPlayerTrackerProvider;
        private Provider<follow.FollowedTopicsStore> followedTopicsStoreProvider;
        private Provider<sections.SectionStore> sectionStoreProvider;
        private Provider<repository.TopicRepository> topicRepositoryProvider;
        private Provider<TextToSpeechApi> textToSpeechApi;
        private Provider<subscriptions.SubscriptionStore> subscriptionStoreProvider;
        private Provider<LoginRadiusSDK.WebLogin> webLoginProvider;
        private Provider<flavor.FlavorSettings> flavorSettingsProvider;
        private Provider<session.SessionStore> sessionStoreProvider;
        private Provider<app.analytics.TopicFollowListener> topicFollowListenerProvider;
        private Provider<repository.AccountRepository> accountRepositoryProvider;
        private Provider<com.squareup.moshi.Moshi> moshiProvider;
        private Provider<LoginRadiusApi> loginRadiusApi;
        private Provider<DataStore<Preferences>> dataStoreProvider;
        private Provider<notificationprefs.NotificationPreferences> notificationsRepo;
        private Provider<podcastservice.PodcastService> podcastServiceProvider;
        private Provider<notificationsettings.NotificationSettingsRepository> notificationSettingsRepositoryProvider;
        private Provider<prefs.PreferencesMigration> preferencesMigrationProvider;
        private Provider<app.analytics.EventTracker> eventTrackerProvider;
        private Provider<adsdata.AdConsentRepository> adConsentRepositoryProvider;
        private Provider<preferences.UserSettings> userSettingsProvider;
        private Provider<app.analytics.PageViewTracker> pageViewTrackerProvider;
        private Provider<BookmarksDatabase> bookmarksDatabaseProvider;
        private Provider<search.SearchHistory> searchHistoryProvider;
        private Provider<MantisApi> mantisApiProvider;
        private Provider<onboardingprefs.OnboardingPreferences> onboardingPreferencesProvider;
        private Provider<String> stringProvider;
        private Provider<podcast.PodcastPlayer> podcastPlayerProvider;
        private Provider<podcast.PodcastController> podcastControllerProvider;
        private Provider<app.storage.SyncStatsStore> syncStatsStoreProvider;
        private Provider<articles.ArticleStore> articleStoreProvider;
        private Provider<ArticleRequest> articleRequestProvider;
        private Provider<instagram.EmbedStore> embedStoreProvider;
        private Provider<videotracking.VideoTracker.Factory> videoTrackerFactoryProvider;
        private Provider<adstargeting.AdTargeting> adTargetingProvider;
        private Provider<instagram.InstagramPostStore> instagramPostStoreProvider;
        private Provider<adfactory.AdFactory> adServiceProvider;
        private Provider<cache.MemoryCache<List<topicmodel.Topic>>> topicListCacheProvider;
        private Provider<account.AuthEvents> authEventsProvider;
        private Provider<VfCommentsApiV4> commentsApiProvider;
        private Provider<repository.CommentsRepository> commentsRepositoryProvider;
        private Provider<app.analytics.PushTracker> pushTrackerProvider;
        private Provider<repository.PreferenceRepository> preferenceRepositoryProvider;
        private Provider<audio.AudioSettings> audioSettingsProvider;
        private Provider<display.ThemeStore> themeStoreProvider;
        private Provider<onboarding.OnboardingViewModelFactory> onboardingViewModelFactoryProvider;
        private Provider<advert.AdvertSetup> advertSetupProvider;
        private Provider<onboarding.OnboardingTracker> onboardingTrackerProvider;
        private Provider<analytics.ShareAnalytics> shareAnalyticsProvider;
        /**
         * The modules are final and kept for the component's whole life, because provider code
         * reads them again whenever it builds a binding.
         */
        private final ApplicationContextModule appModule;
        private final com.jaltevio.notifications.AirshipAccessorFactory airshipAccessorFactory;
        private final com.jaltevio.notifications.NotificationsAccessorFactory notificationsAccessorFactory;
        private final appconfig.AppConfigModule appConfigModule;
        private final analyticsconfig.AnalyticsModule analyticsModule;


        /**
         * Takes every module the graph needs up front; none of them can be swapped once the
         * component exists.
         */
        private AppComponentImpl(appconfig.AppConfigModule appConfigModule, ApplicationContextModule appModule,
                com.jaltevio.notifications.NotificationsAccessorFactory notificationsAccessorFactory,
                com.jaltevio.notifications.AirshipAccessorFactory airshipAccessorFactory,
                analyticsconfig.AnalyticsModule analyticsModule) {
            // Module fields are assigned before either initialize call, so anything those methods
            // read from these fields is already set.
            this.appModule = appModule;
            this.airshipAccessorFactory = airshipAccessorFactory;
            this.notificationsAccessorFactory = notificationsAccessorFactory;
            this.appConfigModule = appConfigModule;
            this.analyticsModule = analyticsModule;
            // initialize runs before initialize2; the same five modules go to both so each can
            // wire its share of the providers.
            initialize(appConfigModule, appModule, notificationsAccessorFactory, airshipAccessorFactory, analyticsModule);
            initialize2(appConfigModule, appModule, notificationsAccessorFactory, airshipAccessorFactory, analyticsModule);
        }

        /**
         * Provider that turns a fixed integer id into one concrete binding by dispatching in
         * create3; many instances share one AppComponentImpl and differ only in providerId.
         */
        private static final class SingletonProvider<T> implements Provider<T> {
            private final AppComponentImpl appComponent;
            /**
             * Chooses the case in create3; valid ids run from 0 to 99, and any other value reaches
             * the default branch.
             */
            private final int providerId;

            SingletonProvider(AppComponentImpl appComponent, int providerId) {
                this.appComponent = appComponent;
                this.providerId = providerId;
            }

            /**
             * Holds no cached instance of its own: each call to get runs create3 again for this
             * providerId.
             */
            @Override
            public T get() {
                return create3();
            }

            /**
             * Static accessor that anonymous factories inside create3 use, through
             * SingletonProvider.this, to reach the owning component when their create method runs
             * later.
             */
            static AppComponentImpl singletonOf(SingletonProvider provider) {
                return provider.appComponent;
            }

            // Builds the binding selected by providerId.
            private T create3() {
                // The (T) casts are unchecked because T is erased, so a wrong pairing is not
                // caught here: if id 25 were handed out as a Provider<TopicRequest>, the
                // PuzzleRequest would fail with ClassCastException only where the caller uses it
                // as a TopicRequest.
                switch (providerId) {
                    // Returns a factory, not a worker: the work framework supplies Context and
                    // WorkerParameters per worker, and only the database cleaner comes from the
                    // graph.
                    case 0:
                        return (T) new WorkerAssistedFactory() {
                            @Override
                            public CleanDbWorker create(Context appContext, WorkerParameters workerParams) {
                                // The cleaner provider is looked up and get() is called inside
                                // create, so each new CleanDbWorker receives whatever that
                                // provider returns at that moment rather than a value captured
                                // when the factory was made.
                                return new CleanDbWorker(appContext, workerParams, (core.DatabaseCleaner) AppComponentImpl.databaseCleanerProviderOf(SingletonProvider.singletonOf(SingletonProvider.this)).get());
                            }
                        };
                    // Combines four dependencies (settings store, remote config, meter store,
                    // clean-db stats), each pulled through its provider and cast to the
                    // constructor's parameter type.
                    case 1:
                        return (T) new repository.SettingsRepository((settings.SettingsStore) AppComponentImpl.settingsStoreProviderOf(appComponent).get(), (remoteconfig.RemoteConfig) AppComponentImpl.remoteConfigProviderOf(appComponent).get(),
                                (meter.MeterStore) AppComponentImpl.meterStoreProviderOf(appComponent).get(), (app.storage.CleanDbStats) AppComponentImpl.cleanDbStatsProviderOf(appComponent).get());
                    case 2:
                        // Reads the shared database provider and the remote-config provider on
                        // every construction.
                        return (T) new settings.DatabaseSettingsStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get(), (remoteconfig.RemoteConfig) AppComponentImpl.remoteConfigProviderOf(appComponent).get());
                    case 3:
                        // The database depends only on its configuration, which is fetched through
                        // its own provider first, so building this binding also triggers that
                        // provider.
                        return (T) newsmodule.ProvideDatabaseFactory.provide((database.DatabaseConfiguration) AppComponentImpl.databaseConfigurationProviderOf(appComponent).get());
                    case 4:
                        // Cases 4, 5 and 6 take no inputs at all; each value comes entirely from
                        // the static provide method.
                        return (T) newsmodule.ProvideDatabaseConfigurationFactory.provide();
                    case 5:
                        return (T) coremodule.ProvideDatabaseNameFactory.provide();
                    case 6:
                        return (T) newsmodule.ProvideDatabaseSchemaFactory.provide();
                    case 7:
                        // The application context is reached by passing the result of appModuleOf
                        // to ApplicationContextModule_ProvideContextFactory.provideContext; most
                        // context-based cases below repeat this exact pattern.
                        return (T) new app.storage.CleanDbStatsStore(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 8:
                        // Five inputs: the news API, three config stores and a base URL String;
                        // the String cast is needed because the URL arrives as a plain provider
                        // value like the others.
                        return (T) new repository.NewsRepository((NewsApi) AppComponentImpl.newsApiProviderOf(appComponent).get(), (app.data.config.AppConfigStore) AppComponentImpl.appConfigStoreProviderOf(appComponent).get(),
                                (app.data.config.HomeConfigStore) AppComponentImpl.homeConfigStoreProviderOf(appComponent).get(), (app.data.config.TopicStore) AppComponentImpl.topicStoreProviderOf(appComponent).get(), (String) AppComponentImpl.baseUrlProviderOf(appComponent).get());
                    case 9:
                        // The news API is built from the shared HTTP client and the endpoint
                        // provider, so any change to either provider's output changes every API
                        // built here.
                        return (T) newsmodule.ProvideNewsApiFactory.provide((OkHttpClient) AppComponentImpl.okHttpClientProviderOf(appComponent).get(), (network.EndpointProvider) AppComponentImpl.endpointProviderOf(appComponent).get());
                    case 10:
                        // The HTTP client needs the application context, the endpoint provider and
                        // the flavor config; case 9 and several other API cases depend on this
                        // client through okHttpClientProviderOf.
                        return (T) coremodule.ProvideOkHttpClientFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)), (network.EndpointProvider) AppComponentImpl.endpointProviderOf(appComponent).get(), (flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get());
                    case 11:
                        // Cases 11 and 12 each take only the application context.
                        return (T) appmodule.ProvideResourcesFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 12:
                        return (T) appmodule.ProvideConnectivityFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 13:
                        // Cases 13, 14 and 15 each wrap the same databaseProviderOf result, so all
                        // three config stores sit over whatever database that provider supplies.
                        return (T) new com.jaltevio.data.news.db.config.AppConfigRealmRepository((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get());
                    case 14:
                        return (T) new app.data.config.RealmHomeConfigStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get());
                    case 15:
                        return (T) new app.data.config.RealmTopicStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get());
                    case 16:
                        // The base URL is derived from the flavor config alone.
                        return (T) newsmodule.ProvideBaseUrlFactory.provide((flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get());
                    case 17:
                        // The ad unit and ad sizes come from direct static calls, not providers,
                        // so they are produced fresh on each construction, while app preferences
                        // come through their provider.
                        return (T) ads.ProvideAdConfigFactory.provide(ads.ProvideAdUnitFactory.provide(), ads.ProvideAdSizesFactory.provide(), (prefs.AppPreferences) AppComponentImpl.appPreferencesProviderOf(appComponent).get());
                    case 18:
                        return (T) auth.ProvideAuthPreferencesFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 19:
                        return (T) new repository.LocalSettingsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 20:
                        // The value from topicContentStoreProviderOf is cast to TopicContentCache
                        // here, while case 22 casts the same accessor's value to
                        // TopicContentStore; the object supplied must therefore satisfy both
                        // types.
                        return (T) new repository.TopicRepository((TopicRequestManageable) AppComponentImpl.topicRequestManagerProviderOf(appComponent).get(), (app.data.config.TopicStore) AppComponentImpl.topicStoreProviderOf(appComponent).get(),
                                (app.data.config.AppConfigStore) AppComponentImpl.appConfigStoreProviderOf(appComponent).get(), (follow.FollowedTopics) AppComponentImpl.followedTopicsProviderOf(appComponent).get(), (sections.Sections) AppComponentImpl.sectionsProviderOf(appComponent).get(),
                                (topics.TopicContentCache) AppComponentImpl.topicContentStoreProviderOf(appComponent).get(), (app.data.config.HomeConfigStore) AppComponentImpl.homeConfigStoreProviderOf(appComponent).get(), coremodule.ProvideIoDispatcherFactory.provide());
                    case 21:
                        // Gathers the topic, latest-news and puzzle requests together with the
                        // feed cache, app config, endpoints and IO dispatcher into one request
                        // manager; each request is fetched through its own provider.
                        return (T) newsmodule.ProvideTopicRequestManagerFactory.provide((TopicRequest) AppComponentImpl.topicRequestProviderOf(appComponent).get(), (LatestNewsRequest) AppComponentImpl.latestNewsRequestProviderOf(appComponent).get(),
                                (PuzzleRequest) AppComponentImpl.puzzleRequestProviderOf(appComponent).get(), (feed.FeedCache) AppComponentImpl.feedCacheProviderOf(appComponent).get(), (app.data.config.AppConfigStore) AppComponentImpl.appConfigStoreProviderOf(appComponent).get(),
                                (network.EndpointProvider) AppComponentImpl.endpointProviderOf(appComponent).get(), coremodule.ProvideIoDispatcherFactory.provide());
                    case 22:
                        // Takes the news API, topic content store, flavor config and app config;
                        // case 24 builds LatestNewsRequest from exactly the same four inputs in
                        // the same order.
                        return (T) new TopicRequest((NewsApi) AppComponentImpl.newsApiProviderOf(appComponent).get(), (topics.TopicContentStore) AppComponentImpl.topicContentStoreProviderOf(appComponent).get(),
                                (flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get(), (app.data.config.AppConfigStore) AppComponentImpl.appConfigStoreProviderOf(appComponent).get());
                    case 23:
                        return (T) new topics.TopicContentStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get());
                    case 24:
                        return (T) new LatestNewsRequest((NewsApi) AppComponentImpl.newsApiProviderOf(appComponent).get(), (topics.TopicContentStore) AppComponentImpl.topicContentStoreProviderOf(appComponent).get(),
                                (flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get(), (app.data.config.AppConfigStore) AppComponentImpl.appConfigStoreProviderOf(appComponent).get());
                    case 25:
                        // Needs only the news API and the topic content store, unlike cases 22 and
                        // 24, which also take flavor and app config.
                        return (T) new PuzzleRequest((NewsApi) AppComponentImpl.newsApiProviderOf(appComponent).get(), (topics.TopicContentStore) AppComponentImpl.topicContentStoreProviderOf(appComponent).get());
                    case 26:
                        // The feed cache is created from the application context alone.
                        return (T) newsmodule.ProvideFeedCacheFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 27:
                        // Cases 27 and 28 are each a store constructed over the shared database
                        // provider.
                        return (T) new follow.FollowedTopicsStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get());
                    case 28:
                        return (T) new sections.SectionStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get());
                    case 29:
                        // Cases 29 and 30 each build their store from the application context
                        // only.
                        return (T) settingsmodule.ProvideOnboardingStoreFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 30:
                        return (T) appmodule.ProvideDataStoreFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 31:
                        // Nine inputs: auth client, auth config, login util, context, auth API,
                        // data store, auth settings, auth events and user session; case 43 builds
                        // AuthManager from the identical nine arguments in the same order.
                        return (T) auth.ProvideAuthRepositoryFactory.provide(AppComponentImpl.authClient(appComponent), AppComponentImpl.authConfig(appComponent), (LoginUtil) AppComponentImpl.loginUtilProviderOf(appComponent).get(), ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)),
                                (LoginRadiusApi) AppComponentImpl.loginRadiusApiProviderOf(appComponent).get(), (DataStore) AppComponentImpl.dataStoreProviderOf(appComponent).get(), AppComponentImpl.authSettings(appComponent), AppComponentImpl.authEvents(appComponent),
                                AppComponentImpl.userSession(appComponent));
                    case 32:
                        // The login util needs only the application context.
                        return (T) auth.ProvideLoginUtilFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 33:
                        // The auth API is built from the shared HTTP client and the Moshi
                        // instance, the same pair that case 56 uses.
                        return (T) auth.ProvideLoginRadiusApiFactory.provide((OkHttpClient) AppComponentImpl.okHttpClientProviderOf(appComponent).get(), (com.squareup.moshi.Moshi) AppComponentImpl.moshiProviderOf(appComponent).get());
                    case 34:
                        // Moshi is created with no inputs; cases 33, 56 and 61 receive it through
                        // moshiProviderOf.
                        return (T) newsmodule.ProvideMoshiFactory.provide();
                    case 35:
                        // The auth data store is created from the application context.
                        return (T) auth.ProvideAuthDataStoreFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 36:
                        // Case 36 builds notification preferences from the context; case 37 then
                        // reads them through notificationPreferencesProviderOf.
                        return (T) new notificationprefs.NotificationPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 37:
                        // Both a main dispatcher and an IO dispatcher are passed, each from a
                        // direct static call, next to the flavor config and notification
                        // preferences.
                        return (T) new notificationsettings.NotificationSettingsRepository((flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get(), (notificationprefs.NotificationPreferences) AppComponentImpl.notificationPreferencesProviderOf(appComponent).get(), coremodule.ProvideMainDispatcherFactory.provide(),
                                coremodule.ProvideIoDispatcherFactory.provide());
                    case 38:
                        // Analytics is assembled from the tracker registry, the tracker manager
                        // from chartbeatManagerProviderOf, the advert setup, the user session and
                        // the user-type tracker.
                        return (T) trackingmodule.ProvideAnalyticsFactory.provide((trackers.TrackerRegistry) AppComponentImpl.trackerRegistryProviderOf(appComponent).get(), (tracking.ChartbeatManager) AppComponentImpl.chartbeatManagerProviderOf(appComponent).get(), (advert.AdvertSetup) AppComponentImpl.advertSetupProviderOf(appComponent).get(),
                                AppComponentImpl.userSession(appComponent), (app.analytics.UserTypeTracker) AppComponentImpl.userTypeTrackerProviderOf(appComponent).get());
                    case 39:
                        // This tracker takes the context, the event tracker, flavor config, advert
                        // setup and user preferences.
                        return (T) trackingmodule.ProvideFirebaseTrackerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)), (app.analytics.EventTracker) AppComponentImpl.eventTrackerProviderOf(appComponent).get(), (flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get(),
                                (advert.AdvertSetup) AppComponentImpl.advertSetupProviderOf(appComponent).get(), (prefs.UserPreferences) AppComponentImpl.userPreferencesProviderOf(appComponent).get());
                    case 40:
                        // These settings are built from the application context only.
                        return (T) appmodule.ProvideChartbeatSettingsFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 41:
                        // The tracker manager itself depends on the context, the event tracker and
                        // the clock provider, so anything that needs the manager also pulls in
                        // those providers.
                        return (T) new tracking.ChartbeatManager(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)), (app.analytics.EventTracker) AppComponentImpl.eventTrackerProviderOf(appComponent).get(), (core.Clock) AppComponentImpl.clockProviderOf(appComponent).get());
                    case 42:
                        // This tracker needs just the context and the event tracker.
                        return (T) trackingmodule.ProvideComscoreTrackerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)), (app.analytics.EventTracker) AppComponentImpl.eventTrackerProviderOf(appComponent).get());
                    case 43:
                        // Same nine arguments as case 31, fetched again through the same accessors
                        // on every construction.
                        return (T) new account.AuthManager(AppComponentImpl.authClient(appComponent), AppComponentImpl.authConfig(appComponent), (LoginUtil) AppComponentImpl.loginUtilProviderOf(appComponent).get(), ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)),
                                (LoginRadiusApi) AppComponentImpl.loginRadiusApiProviderOf(appComponent).get(), (DataStore) AppComponentImpl.dataStoreProviderOf(appComponent).get(), AppComponentImpl.authSettings(appComponent), AppComponentImpl.authEvents(appComponent),
                                AppComponentImpl.userSession(appComponent));
                    case 44:
                        // The screen tracker combines the tracker registry, the tracker manager,
                        // the user-type tracker and the flavor config.
                        return (T) trackingmodule.ProvideScreenTrackerFactory.provide((trackers.TrackerRegistry) AppComponentImpl.trackerRegistryProviderOf(appComponent).get(), (tracking.ChartbeatManager) AppComponentImpl.chartbeatManagerProviderOf(appComponent).get(), (app.analytics.UserTypeTracker) AppComponentImpl.userTypeTrackerProviderOf(appComponent).get(),
                                (flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get());
                    case 45:
                        // The ad loader uses the context and app preferences, the same preferences
                        // provider that feeds the ad config in case 17.
                        return (T) new adloader.AdLoader(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)), (prefs.AppPreferences) AppComponentImpl.appPreferencesProviderOf(appComponent).get());
                    case 46:
                        // The notification manager is obtained from the application context.
                        return (T) notificationsmodule.ProvideNotificationManagerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 47:
                        // The text size store is created from the application context.
                        return (T) new display.TextSizeStore(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 48:
                        // The controller wraps whatever podcastPlayerProviderOf returns; case 49
                        // shows the player itself is built with no inputs.
                        return (T) podcastmodule.ProvidePodcastControllerFactory.provide((podcast.PodcastPlayer) AppComponentImpl.podcastPlayerProviderOf(appComponent).get());
                    case 49:
                        return (T) podcastmodule.ProvidePodcastPlayerFactory.provide();
                    case 50:
                        // The article repository joins the request manager, article cache, topic
                        // content cache, embed cache, the social-post repository and user
                        // preferences.
                        return (T) new app.config.ArticleRepository((ArticleRequestManager) AppComponentImpl.articleRequestManagerProviderOf(appComponent).get(), (articles.ArticleCache) AppComponentImpl.articleCacheProviderOf(appComponent).get(),
                                (topics.TopicContentCache) AppComponentImpl.topicContentStoreProviderOf(appComponent).get(), (instagram.EmbedCache) AppComponentImpl.embedCacheProviderOf(appComponent).get(), (repository.InstagramRepository) AppComponentImpl.instagramRepositoryProviderOf(appComponent).get(),
                                (prefs.UserPreferences) AppComponentImpl.userPreferencesProviderOf(appComponent).get());
                    case 51:
                        // The request manager is built from the article request, a directly
                        // provided IO dispatcher and the app config store.
                        return (T) newsmodule.ProvideArticleRequestManagerFactory.provide((ArticleRequest) AppComponentImpl.articleRequestProviderOf(appComponent).get(), coremodule.ProvideIoDispatcherFactory.provide(), (app.data.config.AppConfigStore) AppComponentImpl.appConfigStoreProviderOf(appComponent).get());
                    case 52:
                        // The article request uses the news API, the article cache, user
                        // preferences, flavor config and app config; case 50 reaches it indirectly
                        // through the request manager.
                        return (T) new ArticleRequest((NewsApi) AppComponentImpl.newsApiProviderOf(appComponent).get(), (articles.ArticleCache) AppComponentImpl.articleCacheProviderOf(appComponent).get(),
                                (prefs.UserPreferences) AppComponentImpl.userPreferencesProviderOf(appComponent).get(), (flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get(), (app.data.config.AppConfigStore) AppComponentImpl.appConfigStoreProviderOf(appComponent).get());
                    case 53:
                        // The article store combines the shared database with user preferences.
                        return (T) new articles.ArticleStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get(), (prefs.UserPreferences) AppComponentImpl.userPreferencesProviderOf(appComponent).get());
                    case 54:
                        // The embed store is created over the shared database alone.
                        return (T) new instagram.EmbedStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get());
                    case 55:
                        // The social-post repository takes its API, the flavor config and the post
                        // store of case 57.
                        return (T) new repository.InstagramRepository((InstagramApi) AppComponentImpl.instagramApiProviderOf(appComponent).get(), (flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get(),
                                (instagram.InstagramPostStore) AppComponentImpl.instagramPostStoreProviderOf(appComponent).get());
                    case 56:
                        // That API is built from the shared HTTP client plus Moshi, the same pair
                        // case 33 uses.
                        return (T) newsmodule.ProvideInstagramApiFactory.provide((OkHttpClient) AppComponentImpl.okHttpClientProviderOf(appComponent).get(), (com.squareup.moshi.Moshi) AppComponentImpl.moshiProviderOf(appComponent).get());
                    case 57:
                        // The post store is created over the shared database alone.
                        return (T) new instagram.InstagramPostStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get());
                    case 58:
                        // The feed repository reads followed topics, app config, topic store,
                        // sections and the news API, each through its provider.
                        return (T) new repository.FeedRepository((follow.FollowedTopics) AppComponentImpl.followedTopicsProviderOf(appComponent).get(), (app.data.config.AppConfigStore) AppComponentImpl.appConfigStoreProviderOf(appComponent).get(),
                                (app.data.config.TopicStore) AppComponentImpl.topicStoreProviderOf(appComponent).get(), (sections.Sections) AppComponentImpl.sectionsProviderOf(appComponent).get(), (NewsApi) AppComponentImpl.newsApiProviderOf(appComponent).get());
                    case 59:
                        // The comments settings come from the application context.
                        return (T) newsmodule.ProvideCommentsSettingsFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 60:
                        // The comments repository needs only the comments API; case 61 builds that
                        // API from Moshi alone, without the shared HTTP client.
                        return (T) commentsmodule.ProvideCommentsRepositoryFactory.provide((VfCommentsApiV4) AppComponentImpl.commentsApiProviderOf(appComponent).get());
                    case 61:
                        return (T) commentsmodule.ProvideCommentsApiFactory.provide((com.squareup.moshi.Moshi) AppComponentImpl.moshiProviderOf(appComponent).get());
                    case 62:
                        // The remote config is created from the application context, while case 63
                        // builds the remote-config settings from the remote-config source
                        // provider.
                        return (T) appmodule.ProvideRemoteConfigFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 63:
                        return (T) configmodule.ProvideRemoteConfigSettingsFactory.provide((remoteconfig.RemoteConfigSource) AppComponentImpl.remoteConfigSourceProviderOf(appComponent).get());
                    case 64:
                        // The only input here is the clock provider, so this repository's time
                        // source follows whatever that provider returns.
                        return (T) new repository.PreferenceRepository((core.Clock) AppComponentImpl.clockProviderOf(appComponent).get());
                    case 65:
                        // The theme store is created from the application context.
                        return (T) new display.ThemeStore(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 66:
                        // Case 66 takes no inputs; case 67 builds its tracker from the tracker
                        // registry provider only.
                        return (T) trackingmodule.ProvideTrackerListFactory.provide();
                    case 67:
                        return (T) trackingmodule.ProvideTrackerFactory.provide((trackers.TrackerRegistry) AppComponentImpl.trackerRegistryProviderOf(appComponent).get());
                    case 68:
                        // The consent preferences come from a direct AppComponentImpl method, not
                        // from a provider get().
                        return (T) new consent.DefaultConsentRepository(AppComponentImpl.consentPreferences(appComponent));
                    case 69:
                        // The analytics dispatcher is passed directly, while the tracker manager,
                        // user-type tracker and consent holder go through providers; case 86 uses
                        // the same set minus the user session.
                        return (T) new analytics.AuthAnalytics(AppComponentImpl.analyticsDispatcher(appComponent), (tracking.ChartbeatManager) AppComponentImpl.chartbeatManagerProviderOf(appComponent).get(), (app.analytics.UserTypeTracker) AppComponentImpl.userTypeTrackerProviderOf(appComponent).get(), AppComponentImpl.userSession(appComponent),
                                (consent.api.ConsentHolder) AppComponentImpl.consentStateProviderOf(appComponent).get());
                    case 70:
                        // The interactor depends only on the onboarding steps provider.
                        return (T) new onboarding.OnboardingInteractor((onboarding.OnboardingSteps) AppComponentImpl.onboardingStepsProviderOf(appComponent).get());
                    case 71:
                        // The consent storage provider's value is cast to ConsentStorage here,
                        // while case 73 casts the same accessor's value to ConsentRepository.
                        return (T) new onboarding.OnboardingTracker(AppComponentImpl.onboardingAnalytics(appComponent), (consentdata.ConsentStorage) AppComponentImpl.consentStorageProviderOf(appComponent).get());
                    case 72:
                        // Returns a factory: the caller supplies the saved state and initial state
                        // per view model, and only config and router come from the graph.
                        return (T) new onboarding.OnboardingViewModelFactory() {
                            @Override
                            public onboarding.OnboardingViewModel create(savedstate.SavedState handle, onboarding.OnboardingState initialValue) {
                                // Config and router are fetched from the component each time
                                // create runs, reached through
                                // singletonOf(SingletonProvider.this), so each view model gets the
                                // values current at that call.
                                return new onboarding.OnboardingViewModel(handle, initialValue, AppComponentImpl.onboardingConfig(SingletonProvider.singletonOf(SingletonProvider.this)), AppComponentImpl.onboardingRouter(SingletonProvider.singletonOf(SingletonProvider.this)));
                            }
                        };
                    case 73:
                        return (T) new consent.ConsentDelegate((consent.api.ConsentRepository) AppComponentImpl.consentStorageProviderOf(appComponent).get());
                    case 74:
                        // The config defaults are created with no inputs.
                        return (T) configmodule.ProvideConfigDefaultsFactory.provide();
                    case 75:
                        // The paywall repository mixes the metered counter, app config, user
                        // session, user preferences and meter counter; the session comes from a
                        // direct method call.
                        return (T) new repository.PaywallRepository((app.storage.MeteredPaywallCounter) AppComponentImpl.meteredPaywallCounterProviderOf(appComponent).get(), (app.data.config.AppConfigStore) AppComponentImpl.appConfigStoreProviderOf(appComponent).get(), AppComponentImpl.userSession(appComponent),
                                (prefs.UserPreferences) AppComponentImpl.userPreferencesProviderOf(appComponent).get(), (meter.MeterCounter) AppComponentImpl.meterCounterProviderOf(appComponent).get());
                    case 76:
                        // The metered paywall store is created from the application context.
                        return (T) new app.storage.MeteredPaywallStore(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 77:
                        // Editions need the context, the news API and the edition store.
                        return (T) newsmodule.ProvideEditionsFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)), (NewsApi) AppComponentImpl.newsApiProviderOf(appComponent).get(), (editions.EditionStore) AppComponentImpl.editionStoreProviderOf(appComponent).get());
                    case 78:
                        // Cases 78 and 79 each start from the application context; case 79 also
                        // adds the flavor config.
                        return (T) notificationsmodule.ProvideNotificationSettingsFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 79:
                        return (T) configmodule.ProvideConfigFetcherFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)), (flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get());
                    case 80:
                        // Cases 80, 81 and 89 each derive their value from authSettings alone.
                        return (T) auth.ProvideSessionFactory.provide(AppComponentImpl.authSettings(appComponent));
                    case 81:
                        return (T) auth.ProvideTokenFactory.provide(AppComponentImpl.authSettings(appComponent));
                    case 82:
                        // Nine inputs: account API and store from direct methods, then the session
                        // store, user session, preferences, subscription store, flavor config,
                        // clock and endpoint settings.
                        return (T) new repository.AccountRepository(AppComponentImpl.accountApi(appComponent), AppComponentImpl.accountStore(appComponent), (session.SessionStore) AppComponentImpl.sessionStoreProviderOf(appComponent).get(), AppComponentImpl.userSession(appComponent),
                                (prefs.UserPreferences) AppComponentImpl.userPreferencesProviderOf(appComponent).get(), (subscriptions.SubscriptionStore) AppComponentImpl.subscriptionStoreProviderOf(appComponent).get(), (flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get(),
                                (core.Clock) AppComponentImpl.clockProviderOf(appComponent).get(), (network.EndpointSettings) AppComponentImpl.endpointSettingsProviderOf(appComponent).get());
                    case 83:
                        // The notifications accessor and channels come from direct component
                        // methods, and the topics and app preferences come through providers.
                        return (T) com.jaltevio.notifications.ProvideNotificationsFactory.provide(AppComponentImpl.notificationsAccessor(appComponent), ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)), AppComponentImpl.notificationChannels(appComponent),
                                (core.NotificationTopics) AppComponentImpl.notificationTopicsProviderOf(appComponent).get(), (prefs.AppPreferences) AppComponentImpl.appPreferencesProviderOf(appComponent).get());
                    case 84:
                        // Editions are fetched through the news API with an edition cache and the
                        // app config; case 85 builds an edition store over the shared database.
                        return (T) new repository.EditionRepository((NewsApi) AppComponentImpl.newsApiProviderOf(appComponent).get(), (editionsdata.EditionCache) AppComponentImpl.editionCacheProviderOf(appComponent).get(),
                                (app.data.config.AppConfigStore) AppComponentImpl.appConfigStoreProviderOf(appComponent).get());
                    case 85:
                        return (T) new editionsdata.EditionDbStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get());
                    case 86:
                        // Same inputs as case 69 except the user session, which this analytics
                        // class does not take.
                        return (T) new analytics.SubscriptionAnalytics(AppComponentImpl.analyticsDispatcher(appComponent), (tracking.ChartbeatManager) AppComponentImpl.chartbeatManagerProviderOf(appComponent).get(), (app.analytics.UserTypeTracker) AppComponentImpl.userTypeTrackerProviderOf(appComponent).get(),
                                (consent.api.ConsentHolder) AppComponentImpl.consentStateProviderOf(appComponent).get());
                    case 87:
                        // The podcast service is created from the application context.
                        return (T) podcastservice.ProvidePodcastServiceFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 88:
                        // Social login takes the auth API, the second auth API, auth settings,
                        // context, AuthManager and auth events; the AuthManager comes through
                        // authManagerProviderOf.
                        return (T) auth.ProvideSocialLoginFactory.provide((AuthenticationAPI) AppComponentImpl.authenticationApiProviderOf(appComponent).get(), (LoginRadiusApi) AppComponentImpl.loginRadiusApiProviderOf(appComponent).get(),
                                AppComponentImpl.authSettings(appComponent), ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)), (account.AuthManager) AppComponentImpl.authManagerProviderOf(appComponent).get(), AppComponentImpl.authEvents(appComponent));
                    case 89:
                        return (T) auth.ProvideUserFactory.provide(AppComponentImpl.authSettings(appComponent));
                    case 90:
                        // Case 90 wraps the ad consent provider's value, and case 91 builds an ad
                        // consent store from the context.
                        return (T) new adsdata.AdConsentRepository((adsconsent.AdConsent) AppComponentImpl.adConsentProviderOf(appComponent).get());
                    case 91:
                        return (T) new adsconsent.AdConsentStore(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 92:
                        // The user settings are created from the application context.
                        return (T) new preferences.UserSettings(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 93:
                        // The event tracker is built from the tracker registry and the tracker
                        // manager, while case 41 feeds the event tracker back into the manager's
                        // own constructor.
                        return (T) trackingmodule.ProvideEventTrackerFactory.provide((trackers.TrackerRegistry) AppComponentImpl.trackerRegistryProviderOf(appComponent).get(), (tracking.ChartbeatManager) AppComponentImpl.chartbeatManagerProviderOf(appComponent).get());
                    case 94:
                        // The bookmarks repository takes the article cache, bookmarks, the
                        // bookmarks database, bookmark sync, user preferences and an IO dispatcher
                        // from a direct static call.
                        return (T) newsmodule.ProvideBookmarksRepositoryFactory.provide((articles.ArticleCache) AppComponentImpl.articleCacheProviderOf(appComponent).get(), (bookmarks.Bookmarks) AppComponentImpl.bookmarksProviderOf(appComponent).get(),
                                (BookmarksDatabase) AppComponentImpl.bookmarksDatabaseProviderOf(appComponent).get(), (core.BookmarkSync) AppComponentImpl.bookmarkSyncProviderOf(appComponent).get(), (prefs.UserPreferences) AppComponentImpl.userPreferencesProviderOf(appComponent).get(),
                                coremodule.ProvideIoDispatcherFactory.provide());
                    case 95:
                        // Case 95 builds a bookmark store over the shared database, while case 96
                        // builds a separate bookmarks database from the context.
                        return (T) new bookmarks.BookmarkStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get());
                    case 96:
                        return (T) newsmodule.ProvideBookmarksDatabaseFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.appModuleOf(appComponent)));
                    case 97:
                        // This repository needs its API, cache, flavor config, clock and a base
                        // URL String, cast from its provider the same way as in case 8.
                        return (T) new repository.MantisRepository((MantisApi) AppComponentImpl.mantisApiProviderOf(appComponent).get(), (mantis.MantisCache) AppComponentImpl.mantisCacheProviderOf(appComponent).get(),
                                (flavor.FlavorConfig) AppComponentImpl.flavorConfigProviderOf(appComponent).get(), (core.Clock) AppComponentImpl.clockProviderOf(appComponent).get(), (String) AppComponentImpl.mantisBaseUrlProviderOf(appComponent).get());
                    case 98:
                        // Its API is built from the shared HTTP client and the endpoint provider,
                        // the same inputs as the news API in case 9.
                        return (T) newsmodule.ProvideMantisApiFactory.provide((OkHttpClient) AppComponentImpl.okHttpClientProviderOf(appComponent).get(), (network.EndpointProvider) AppComponentImpl.endpointProviderOf(appComponent).get());
                    case 99:
                        // The store is created over the shared database alone.
                        return (T) new mantis.MantisStore((database.Database) AppComponentImpl.databaseProviderOf(appComponent).get());
                    default:
                        // An id with no case, such as 100, throws AssertionError carrying that id
                        // on the first get(), so a bad id fails at once and never yields null.
                        throw new AssertionError(providerId);
                }
            }
        }
    }
}
