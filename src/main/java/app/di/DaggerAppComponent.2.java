/*
 * Wires the app's object graph. An application-wide component keeps one provider field per shared
 * type, each built from a SingletonProvider tagged with a numeric id and wrapped in a caching
 * provider, and overridden accessor methods hand those objects out. Other accessors and private
 * helpers instead build a value on every call from the stored module instances and from provider
 * values. Nested builders create the activity-retained and activity-scoped child components from
 * the application component. Each builder's required value must be set before build is called,
 * because build checks it first.
 */
package app.di;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.loginradius.androidsdk.resource.LoginUtil;
import com.jaltevio.auth.data.api.LoginRadiusApi;
import com.jaltevio.data.news.remote.InstagramApi;
import com.jaltevio.texttospeech.data.TextToSpeechApi;

import java.util.Collections;
import java.util.List;

import content.ArticleLoader;
import content.SearchRepository;
import content.SectionLoader;

/*
 * Generated dependency-injection component: the activity and retained-component builders
 * and the application component implementation, which wires providers and injects the
 * app's initializers.
 */
public final class DaggerAppComponent {

    /**
     * Builds an activity-scoped child component from the application component and the retained
     * component given to its constructor; setActivity has to run before build or the check in
     * build fails.
     */
    private static final class ActivityComponentBuilder implements builders.ActivityBuilder {

        private final AppComponentImpl singletonComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Starts null and changes only through setActivity, so build can tell whether a caller
         * supplied an activity.
         */
        private Activity activity;

        @Override
        public ActivityComponentBuilder setActivity(Activity activity) {
            // Runs the argument through wiring.Checks.notNull before storing it, so the requireSet
            // check in build is never satisfied by a null; returning this lets the call be chained
            // straight into build.
            this.activity = wiring.Checks.notNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Verifies setActivity was called before any component is made, so a forgotten setter
            // shows up here rather than as a component holding no activity.
            wiring.Checks.requireSet(activity, Activity.class);
            // A new ActivityModule is created on every build, so two components from the same
            // builder get separate module instances while sharing the same application and
            // retained components.
            return new ActivityComponentImpl(singletonComponent, activityRetainedComponent,
                    new activitymodule.ActivityModule(), activity);
        }

        /**
         * Private, so only code inside DaggerAppComponent can create one; both component
         * references are final and fixed for the builder's life.
         */
        private ActivityComponentBuilder(AppComponentImpl singletonComponent,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * Builds the retained child component: the constructor supplies the application component, and
     * setActivityRetainedComponentManager supplies the only other input build needs.
     */
    private static final class ActivityRetainedComponentBuilder implements builders.RetainedBuilder {

        private final AppComponentImpl singletonComponent;

        /**
         * Unset until setActivityRetainedComponentManager runs; build refuses to proceed while it
         * is still unset.
         */
        private dagger.hilt.android.internal.managers.g_2 manager;

        @Override
        public ActivityRetainedComponent build() {
            // Stops build when the manager was never supplied, before
            // ActivityRetainedComponentImpl is constructed.
            wiring.Checks.requireSet(manager, dagger.hilt.android.internal.managers.g_2.class);
            return new ActivityRetainedComponentImpl(singletonComponent, manager);
        }

        @Override
        public ActivityRetainedComponentBuilder setActivityRetainedComponentManager(
                dagger.hilt.android.internal.managers.g_2 retainedManager) {
            // Same pattern as setActivity: the argument goes through wiring.Checks.notNull, and
            // the builder is returned for chaining.
            this.manager = wiring.Checks.notNull(retainedManager);
            return this;
        }

        /**
         * retainedComponentBuilder below is the caller shown here, and it always passes
         * singletonC.
         */
        private ActivityRetainedComponentBuilder(AppComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
        }
    }

    /**
     * Application-wide component: it owns the provider fields, the module instances and the
     * accessor methods through which the rest of the app obtains shared objects.
     */
    private static final class AppComponentImpl extends AppComponent {

        /**
         * Provider fields are assigned in the initialize methods and afterwards only read through
         * get(); reading one before its initialize method has run would find the Java default of
         * null.
         */
        private inject.ValueProvider<home.ShortcutSource> shortcutSourceProvider;

        private inject.ValueProvider<SectionLoader.Factory> sectionLoaderFactoryProvider;

        private inject.ValueProvider<storage.LocalStore> localStoreProvider;

        private inject.ValueProvider<app.analytics.ScreenTracker> screenTrackerProvider;

        private inject.ValueProvider<ArticleLoader.Factory> articleLoaderFactoryProvider;

        private inject.ValueProvider<content.LiveBlogRepository> liveBlogRepositoryProvider;

        private inject.ValueProvider<home.NavigationHelper> navigationHelperProvider;

        private inject.ValueProvider<analytics.NewsFeedTracker> newsFeedTrackerProvider;

        private inject.ValueProvider<content.AudioRepository> audioRepositoryProvider;

        private inject.ValueProvider<analytics.PremiumTracker> premiumTrackerProvider;

        private inject.ValueProvider<ratings.RatingPrompt> ratingPromptProvider;

        private inject.ValueProvider<analytics.SoftNagTracker> softNagTrackerProvider;

        private inject.ValueProvider<app.config.TopicRepository> topicRepositoryProvider;

        private inject.ValueProvider<TextToSpeechApi> textToSpeechApiProvider;

        private inject.ValueProvider<remoteconfig.RemoteConfigRepository> remoteConfigRepositoryProvider;

        private inject.ValueProvider<speech.SpeechPlayer> speechPlayerProvider;

        private inject.ValueProvider<content.ScreenStateRepository> screenStateRepositoryProvider;

        private inject.ValueProvider<LoginUtil> loginUtilProvider;

        private inject.ValueProvider<com.squareup.moshi.v_2> moshiProvider;

        private inject.ValueProvider<onboarding.OnboardingRepository> onboardingRepositoryProvider;

        private inject.ValueProvider<LoginRadiusApi> loginRadiusApiProvider;

        private inject.ValueProvider<home.HomeRepository> homeRepositoryProvider;

        /**
         * Holds the Preferences DataStore; like the other fields, it is filled in once during
         * initialization.
         */
        private inject.ValueProvider<DataStore<Preferences>> dataStoreProvider;

        private inject.ValueProvider<analytics.ArticleTracker> articleTrackerProvider;

        private inject.ValueProvider<purchases.PurchaseRepository> purchaseRepositoryProvider;

        private inject.ValueProvider<video.VideoRepository> videoRepositoryProvider;

        private inject.ValueProvider<subscriptions.SubscriptionRepository> subscriptionRepositoryProvider;

        private inject.ValueProvider<AuthenticationAPI> authenticationApiProvider;

        private inject.ValueProvider<login.LoginRepository> loginRepoProvider;

        private inject.ValueProvider<login.AuthHeaderProvider> headerProvider;

        private inject.ValueProvider<app.config.ArticleRepository> articleRepositoryProvider;

        private inject.ValueProvider<gdpr.ConsentManager> consentManagerProvider;

        private inject.ValueProvider<tracking.EventTracker> eventTrackerProvider;

        private inject.ValueProvider<privacyprompt.PrivacyPrompt> privacyPromptProvider;

        private inject.ValueProvider<privacy.PrivacyRepository> privacyRepositoryProvider;

        private inject.ValueProvider<article.ArticleSettings> articleSettingsProvider;

        private inject.ValueProvider<content.NewsRepository> newsRepositoryProvider;

        private inject.ValueProvider<content.LiveEventRepository> liveEventRepositoryProvider;

        private inject.ValueProvider<content.FeedRepository> feedRepositoryProvider;

        private inject.ValueProvider<feedback.FeedbackRepository> feedbackRepositoryProvider;

        private inject.ValueProvider<styles.StyleRepository> styleRepositoryProvider;

        private inject.ValueProvider<home.AppStart> appStartProvider;

        private inject.ValueProvider<placements.PlacementStore> placementStoreProvider;

        private inject.ValueProvider<home.SectionRepository> sectionRepositoryProvider;

        private inject.ValueProvider<analytics.PodcastTracker> podcastTrackerProvider;

        private inject.ValueProvider<events.EventLogger> eventLoggerProvider;

        private inject.ValueProvider<media.ImageLoader> imageLoaderProvider;

        private inject.ValueProvider<events.EventDispatcher.Factory> eventDispatcherFactoryProvider;

        private inject.ValueProvider<InstagramApi> instagramApiProvider;

        private inject.ValueProvider<settings.SettingsStore> settingsStoreProvider;

        private inject.ValueProvider<device.DeviceInfo> deviceInfoProvider;

        private inject.ValueProvider<appstate.AppContextHolder> contextProvider;

        private inject.ValueProvider<experiments.ExperimentRepository> experimentRepositoryProvider;

        private inject.ValueProvider<placements.PlacementRepository> placementRepositoryProvider;

        private inject.ValueProvider<content.OfflineRepository> offlineRepositoryProvider;

        /**
         * Provides a memory cache whose values are whole lists of widget items, not single items.
         */
        private inject.ValueProvider<cache.MemoryCache<List<widgets.WidgetItem>>> widgetItemCacheProvider;

        /**
         * Declared with type Object, so workerFactories needs a raw ValueProvider cast to put it
         * into its wildcard-typed map.
         */
        private inject.ValueProvider<Object> cleanDbWorkerFactoryProvider;

        private inject.ValueProvider<feedback.FeedbackEventStore> eventProvider;

        private inject.ValueProvider<home.AdSettings> adProvider;

        private inject.ValueProvider<prefs.UserPreferences> userPreferencesProvider;

        private inject.ValueProvider<content.ReadHistoryRepository> readHistoryRepositoryProvider;

        private inject.ValueProvider<SearchRepository> searchRepositoryProvider;

        private inject.ValueProvider<quiz.QuizRepository> quizRepositoryProvider;

        private inject.ValueProvider<styles.ThemeRepository> themeRepoProvider;

        private inject.ValueProvider<bookmarks.BookmarkRepository> bookmarkRepositoryProvider;

        private inject.ValueProvider<comments.CommentsRepository> commentsRepositoryProvider;

        private inject.ValueProvider<placements.PlacementTracker> placementTrackerProvider;

        private inject.ValueProvider<home.HomeFeedRepository> homeFeedRepositoryProvider;

        private inject.ValueProvider<home.PodcastRepository> podcastRepositoryProvider;

        private inject.ValueProvider<storage.KeyValueStore> keyValueStoreProvider;

        private inject.ValueProvider<events.EventQueue> eventQueueProvider;

        private inject.ValueProvider<content.ArticlePresenter.Factory> articlePresenterFactoryProvider;

        private inject.ValueProvider<ads.AdIdHelper> adIdHelperProvider;

        private inject.ValueProvider<reporting.CrashReporter> crashReporterProvider;

        private inject.ValueProvider<analytics.TopicTracker> topicTrackerProvider;

        private inject.ValueProvider<pollsapi.PollSource> pollsProvider;

        private inject.ValueProvider<sources.ArticleSource> articleSourceProvider;

        private inject.ValueProvider<timeformat.TimeLabelFormatter> timeLabelFormatterProvider;

        private inject.ValueProvider<consentstore.ConsentStore> consentProvider;

        private inject.ValueProvider<network.ConnectivityMonitor> connectivityMonitorProvider;

        private inject.ValueProvider<sources.AccountSource> accountSourceProvider;

        private inject.ValueProvider<logging.Logger> loggerProvider;

        /**
         * Alias for this, handed to every SingletonProvider and to the child-component builders so
         * that all of them resolve values against this one component instance.
         */
        private final AppComponentImpl singletonC = this;

        /**
         * Module instances kept as fields because helpers and accessors such as
         * createPreferenceDefaults, createPushClient and articleConfig call into them on every
         * request, not only at construction.
         */
        private final appcontext.AppContextModule appContextModule;

        private final com.jaltevio.notifications.NotificationsModule notificationsModule;

        private final flags.FeatureFlagModule featureFlagModule;

        private final scheduling.SchedulingModule schedulingModule;

        // Creates the providers with ids 97 to 134.
        private void initializeLateProviders(flags.FeatureFlagModule featureFlagModuleParam,
                appcontext.AppContextModule appContextModuleParam,
                com.jaltevio.notifications.NotificationChannelsModule notificationChannelsModuleParam,
                com.jaltevio.notifications.NotificationsModule notificationsModuleParam,
                scheduling.SchedulingModule schedulingModuleParam) {
            // Every provider here pairs this component with an id, and the id is the only argument
            // that differs between the SingletonProvider instances; it alone decides what each
            // field yields, so a changed number rewires that field. Fields are assigned in this
            // listed order, not in id order: for example, 102 is assigned before 101.
            appStartProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 97));
            placementStoreProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 102));
            sectionRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 101));
            podcastTrackerProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 103));
            // Four providers in this method use wiring.SingleCachedProvider instead of
            // wiring.CachedProvider: eventLogger, eventQueue, topicTracker and screenTracker. Keep
            // each line's wrapper as it is when editing or reordering these assignments.
            eventLoggerProvider = wiring.SingleCachedProvider.of(new SingletonProvider<>(singletonC, 105));
            eventDispatcherFactoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 104));
            settingsStoreProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 107));
            deviceInfoProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 108));
            experimentRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 106));
            offlineRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 109));
            widgetItemCacheProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 111));
            eventProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 110));
            adProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 112));
            readHistoryRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 113));
            searchRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 114));
            quizRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 117));
            bookmarkRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 116));
            commentsRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 118));
            placementTrackerProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 119));
            homeFeedRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 115));
            eventQueueProvider = wiring.SingleCachedProvider.of(new SingletonProvider<>(singletonC, 121));
            articlePresenterFactoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 120));
            topicTrackerProvider = wiring.SingleCachedProvider.of(new SingletonProvider<>(singletonC, 123));
            sectionLoaderFactoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 122));
            screenTrackerProvider = wiring.SingleCachedProvider.of(new SingletonProvider<>(singletonC, 125));
            articleLoaderFactoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 124));
            liveBlogRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 126));
            navigationHelperProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 127));
            newsFeedTrackerProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 128));
            audioRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 129));
            premiumTrackerProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 130));
            softNagTrackerProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 131));
            textToSpeechApiProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 133));
            speechPlayerProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 132));
            screenStateRepositoryProvider = wiring.CachedProvider.of(new SingletonProvider<>(singletonC, 134));
        }









        // Assisted worker factories keyed by worker class name.
        private Map<String, inject.ValueProvider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories() {
            // One entry only: the key is the fully qualified CleanDbWorker class name, so a lookup
            // under any other name finds nothing. The raw ValueProvider cast lets the Object-typed
            // field fit the map's wildcard value type, and the resulting ImmutableMap cannot be
            // added to.
            return ImmutableMap.of("com.jaltevio.data.news.workmanager.CleanDbWorker",
                    (inject.ValueProvider) cleanDbWorkerFactoryProvider);
        }

        /**
         * Builds a new SectionAnalytics on each call, with a metrics client from
         * createMetricsClient and the LocalStore from localStoreProvider.
         */
        private analytics.SectionAnalytics createSectionAnalytics() {
            return new analytics.SectionAnalytics(createMetricsClient(), localStoreProvider.get());
        }

        private prefs.PreferenceDefaults createPreferenceDefaults() {
            // The context comes from appContextModule and is then passed, together with
            // featureFlagModule, to the feature-flag factory that returns the defaults.
            return flags.FeatureFlagModuleFactory.provide(featureFlagModule,
                    appcontext.AppContextModuleFactory.provideContext(appContextModule));
        }

        private login.LoginEventHandler createLoginEventHandler() {
            // Builds the handler from the FeedbackEventStore that eventProvider returns.
            return loginmodules.LoginEventModule.provide(eventProvider.get());
        }

        private widgets.WidgetRenderer createWidgetRenderer() {
            // Needs only the application context, which is fetched from appContextModule each time
            // the renderer is built.
            return widgetmodule.WidgetRendererModule.provide(
                    appcontext.AppContextModuleFactory.provideContext(appContextModule));
        }

        private subscriptions.SubscriptionChecker createSubscriptionChecker() {
            // Combines three provider values: user preferences, the purchase repository and the
            // subscription repository. It is rebuilt on each call, but the three values come from
            // their provider fields.
            return new subscriptions.SubscriptionChecker(userPreferencesProvider.get(),
                    purchaseRepositoryProvider.get(), subscriptionRepositoryProvider.get());
        }

        private login.LoginPreferences createLoginPreferences() {
            // Like createAccountStore below, it is built from the application context alone,
            // through a login module's static provide method.
            return loginmodules.LoginPreferencesModule.provide(
                    appcontext.AppContextModuleFactory.provideContext(appContextModule));
        }

        private accounts.AccountStore createAccountStore() {
            return loginmodules.AccountStoreModule.provide(
                    appcontext.AppContextModuleFactory.provideContext(appContextModule));
        }

        private push.PushClient createPushClient() {
            // Passes notificationsModule, an IO dispatcher from IoDispatcherFactory and the value
            // of notificationPreferencesProvider into PushClientFactory.create on every call.
            return com.jaltevio.notifications.PushClientFactory.create(notificationsModule,
                    dispatchers.IoDispatcherFactory.create(), notificationPreferencesProvider.get());
        }

        private metrics.MetricsClient createMetricsClient() {
            // Shared by createSectionAnalytics, createArticleAnalytics and createAppAnalytics;
            // each of them calls it afresh rather than reading a provider field, passing the
            // context and the value of metricsConfigProvider.
            return metricsmodule.MetricsClientFactory.create(
                    appcontext.AppContextModuleFactory.provideContext(appContextModule), metricsConfigProvider.get());
        }

        private analytics.ArticleAnalytics createArticleAnalytics() {
            // Same construction as createSectionAnalytics, with the same metrics client source and
            // LocalStore, producing an ArticleAnalytics instead.
            return new analytics.ArticleAnalytics(createMetricsClient(), localStoreProvider.get());
        }

        private analytics.AppAnalytics createAppAnalytics() {
            // Takes only a metrics client, obtained through createMetricsClient.
            return new analytics.AppAnalytics(createMetricsClient());
        }

        @Override
        public builders.RetainedBuilder retainedComponentBuilder() {
            // Returns a fresh builder on every call, so each caller has to set the manager on its
            // own builder before build.
            return new ActivityRetainedComponentBuilder(singletonC);
        }

        @Override
        public builders.ServiceBuilder serviceComponentBuilder() {
            // Also returns a new builder per call, tied to this component through singletonC.
            return new ServiceComponentBuilder(singletonC);
        }


        @Override
        public styles.StyleSource styleSource() {
            // The StyleRepository held by the provider field is returned under its StyleSource
            // type.
            return styleRepositoryProvider.get();
        }

        @Override
        public sources.PodcastSource podcastSource() {
            // The podcast source is backed by the home.PodcastRepository provider.
            return podcastRepositoryProvider.get();
        }


        @Override
        public coroutines.Dispatcher mainDispatcher() {
            // No provider field backs this accessor; each call asks MainDispatcherFactory.create,
            // as ioDispatcher does with IoDispatcherFactory.
            return dispatchers.MainDispatcherFactory.create();
        }

        @Override
        public styles.ThemeRepository themeRepository() {
            return themeRepoProvider.get();
        }

        @Override
        public coroutines.Dispatcher ioDispatcher() {
            return dispatchers.IoDispatcherFactory.create();
        }

        @Override
        public pollsapi.PollSource pollSource() {
            // Returns whatever pollsProvider yields, so callers share that provider's caching.
            return pollsProvider.get();
        }

        @Override
        public sources.ArticleSource articleSource() {
            return articleSourceProvider.get();
        }

        @Override
        public Set<Boolean> booleanFlags() {
            // Collections.emptySet returns an immutable, empty set, so callers receive zero flags
            // and cannot add any.
            return Collections.emptySet();
        }

        @Override
        public timeformat.TimeLabelFormatter timeLabelFormatter() {
            return timeLabelFormatterProvider.get();
        }

        @Override
        public login.LoginRepository loginRepository() {
            return loginRepoProvider.get();
        }

        @Override
        public consentstore.ConsentStore consentStore() {
            // Backed by consentProvider; the ConsentStore type is the field's own type, with no
            // conversion.
            return consentProvider.get();
        }

        @Override
        public sources.TopicSource topicSource() {
            // The TopicRepository from app.config is exposed under its TopicSource type.
            return topicRepositoryProvider.get();
        }




        @Override
        public network.ConnectivityMonitor connectivityMonitor() {
            return connectivityMonitorProvider.get();
        }

        @Override
        public sources.AccountSource accountSource() {
            return accountSourceProvider.get();
        }

        @Override
        public logging.Logger logger() {
            // Reads from loggerProvider, so repeated calls go through the same provider field.
            return loggerProvider.get();
        }

        @Override
        public articleconfig.ArticleConfig articleConfig() {
            // Builds a new ArticleConfig on each call from the application context, the user
            // preferences and the value of articleConfigSettingsProvider; unlike most accessors
            // here it is not served from a provider field.
            return articleconfigmodule.ArticleConfigFactory.create(
                    appcontext.AppContextModuleFactory.provideContext(appContextModule),
                    userPreferencesProvider.get(), articleConfigSettingsProvider.get());
        }

        @Override
        public prefs.UserPreferences userPreferences() {
            // Reads the same userPreferencesProvider that createSubscriptionChecker and
            // articleConfig use.
            return userPreferencesProvider.get();
        }

    }
}
