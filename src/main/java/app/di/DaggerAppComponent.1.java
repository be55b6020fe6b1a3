/*
 * Holds the singleton-scoped provider fields of one dependency graph. initialize wires most of
 * them, each to a SwitchingProvider made from singletonCImpl and its own number, wrapped by
 * DoubleCheck.provider or SingleCheck.provider. Package-level static getters hand those fields out
 * as raw Provider values. Private builder methods make a new object on each call, taking the
 * application Context from applicationContextModule and shared instances from the provider fields.
 * So a getter or builder that reaches a field gets null, or throws NullPointerException, until
 * initialize has assigned that field.
 */
package app.di;

import android.app.Application;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.loginradius.androidsdk.helper.LoginRadiusSDK;
import com.loginradius.androidsdk.resource.LoginUtil;
import com.jaltevio.auth.data.api.LoginRadiusApi;
import com.jaltevio.comments.data.remote.VfCommentsApiV4;
import com.jaltevio.data.news.remote.InstagramApi;
import com.jaltevio.data.news.remote.MantisApi;
import com.jaltevio.data.news.remote.request.ArticleRequest;
import com.jaltevio.data.news.remote.request.ArticleRequestManager;
import com.jaltevio.data.news.remote.request.LatestNewsRequest;
import com.jaltevio.data.news.remote.request.PuzzleRequest;
import com.jaltevio.data.news.remote.request.TopicRequest;
import com.jaltevio.data.news.remote.request.TopicRequestManageable;
import com.jaltevio.data.news.room.BookmarksDatabase;
import com.jaltevio.texttospeech.data.TextToSpeechApi;
import com.squareup.moshi.Moshi;
import java.util.List;
import usecase.SignInUseCase;
import usecase.SignOutUseCase;
import usecase.SignUpUseCase;

/**
 * A piece of DaggerAppComponent.java: the singleton bindings of its SingletonCImpl whose types the
 * program does not have yet, moved out unchanged so that DaggerAppComponent.java compiles. Each
 * line moves back into DaggerAppComponent.java when its screen and its classes come in.
 */
public final class DaggerAppComponent {

    private static final class SingletonCImpl extends SingletonC {
        /**
         * Each Provider field stays null until something assigns it, so a get() on it before that
         * throws NullPointerException. Most are set once in initialize and never reassigned in the
         * code shown.
         */
        private Provider<repository.EditionRepository> editionRepositoryProvider;
        private Provider<subscription.SubscriptionManager> subscriptionManagerProvider;
        private Provider<SignUpUseCase.Factory> signUpUseCaseFactoryProvider;
        private Provider<topics.TopicStore> topicStoreProvider;
        private Provider<device.DeviceSettings> deviceSettingsProvider;
        private Provider<paywall.PaywallRules> paywallRulesProvider;
        private Provider<TopicRequest> topicRequestProvider;
        private Provider<paywall.PaywallManager> paywallManagerProvider;
        private Provider<SignInUseCase.Factory> signInUseCaseFactoryProvider;
        private Provider<LatestNewsRequest> latestNewsRequestProvider;
        private Provider<routing.Router.Factory> routerFactoryProvider;
        private Provider<usecase.ConsentUseCase> consentUseCaseProvider;
        private Provider<PuzzleRequest> puzzleRequestProvider;
        private Provider<ads.AdsLoader> adsLoaderProvider;
        private Provider<repository.VideoRepository> videoRepositoryProvider;
        private Provider<puzzles.PuzzleStore> puzzleStoreProvider;
        private Provider<paywall.PaywallCounter> paywallCounterProvider;
        private Provider<TopicRequestManageable> topicRequestManageableProvider;
        private Provider<usecase.PremiumUseCase> premiumUseCaseProvider;
        private Provider<followed.FollowedTopicsStore> followedTopicsStoreProvider;
        private Provider<repository.AdsRepository> adsRepositoryProvider;
        private Provider<paywall.PaywallTracker> paywallTrackerProvider;
        private Provider<history.ReadHistoryStore> readHistoryStoreProvider;
        private Provider<rating.AppRatingManager> appRatingManagerProvider;
        private Provider<paywall.PaywallConfig> paywallConfigProvider;
        private Provider<LoginRadiusSDK.NativeLogin> nativeLoginProvider;
        private Provider<TextToSpeechApi> textToSpeechApiProvider;
        private Provider<search.SearchClient> searchClientProvider;
        private Provider<LoginRadiusSDK.WebLogin> webLoginProvider;
        private Provider<speech.SpeechRepository> speechRepositoryProvider;
        private Provider<http.HttpCacheConfig> httpCacheConfigProvider;
        private Provider<alerts.AlertsStore> alertsStoreProvider;
        private Provider<usecase.SpeechUseCase> speechUseCaseProvider;
        private Provider<LoginUtil> loginUtilProvider;
        private Provider<Moshi> moshiProvider;
        private Provider<weather.WeatherStore> weatherStoreProvider;
        private Provider<LoginRadiusApi> loginRadiusApiProvider;
        private Provider<repository.PuzzleRepository> puzzleRepositoryProvider;
        /**
         * Assigned in initialize as number 35, wrapped by DoubleCheck, between the login API and
         * secure storage.
         */
        private Provider<DataStore<Preferences>> dataStoreProvider;
        private Provider<paywall.PaywallState> paywallStateProvider;
        private Provider<storage.SecureStorage> secureStorageProvider;
        private Provider<remoteconfig.RemoteConfigManager> remoteConfigManagerProvider;
        private Provider<session.SessionStore> sessionStoreProvider;
        private Provider<usecase.UserStatusUseCase> userStatusUseCaseProvider;
        private Provider<impressiondata.ImpressionStore> impressionStoreProvider;
        private Provider<impressions.ImpressionTracker> impressionTrackerProvider;
        private Provider<purchase.PurchaseRepository> purchaseRepositoryProvider;
        private Provider<navigation.Navigator> navigatorProvider;
        private Provider<usecase.EntitlementUseCase> entitlementUseCaseProvider;
        private Provider<usecase.LoginUseCase> loginUseCaseProvider;
        private Provider<usecase.SubscriptionUseCase> subscriptionUseCaseProvider;
        private Provider<bookmarks.BookmarksSync> bookmarksSyncProvider;
        private Provider<media.MediaPlayerManager> mediaPlayerManagerProvider;
        private Provider<BookmarksDatabase> bookmarksDatabaseProvider;
        private Provider<usecase.RegistrationUseCase> registrationUseCaseProvider;
        private Provider<saved.BookmarksRepository> bookmarksRepositoryProvider;
        private Provider<audio.AudioPlayer> audioPlayerProvider;
        private Provider<MantisApi> mantisApiProvider;
        private Provider<deeplink.DeepLinkHandler> deepLinkHandlerProvider;
        private Provider<reactions.ReactionsRepository> reactionsRepositoryProvider;
        /**
         * Has the same type, Provider<String>, as baseUrlProvider, so the compiler would accept
         * one field where the other is meant. Only the field name and the number given to its
         * SwitchingProvider, 100, tell them apart.
         */
        private Provider<String> appVersionProvider;
        private Provider<push.PushTokenStore> pushTokenStoreProvider;
        private Provider<repository.SearchRepository> searchRepositoryProvider;
        private Provider<push.PushRegistrar> pushRegistrarProvider;
        private Provider<ads.AdsCache> adsCacheProvider;
        private Provider<articlecache.ArticleCache> articleCacheProvider;
        private Provider<repository.StreamRepository> streamRepositoryProvider;
        private Provider<ArticleRequest> articleRequestProvider;
        private Provider<paywall.PaywallStore> paywallStoreProvider;
        private Provider<dispatch.AppDispatchers> appDispatchersProvider;
        private Provider<ArticleRequestManager> articleRequestManagerProvider;
        private Provider<entitlements.EntitlementStore> entitlementStoreProvider;
        private Provider<dispatch.AppCoroutineScope> appCoroutineScopeProvider;
        private Provider<embeds.EmbedParser> embedParserProvider;
        private Provider<entitlements.EntitlementChecker.Factory> entitlementCheckerFactoryProvider;
        private Provider<tracking.TrackingClient> trackingClientProvider;
        private Provider<InstagramApi> instagramApiProvider;
        private Provider<adfree.AdFreeManager> adFreeManagerProvider;
        private Provider<analytics.AnalyticsManager> analyticsManagerProvider;
        private Provider<embeds.EmbedStore> embedStoreProvider;
        private Provider<offers.OfferManager> offerManagerProvider;
        private Provider<consent.ConsentManager> consentManagerProvider;
        private Provider<repository.InstagramRepository> instagramRepositoryProvider;
        private Provider<trials.TrialManager> trialManagerProvider;
        private Provider<ads.AdsConfig> adsConfigProvider;
        private Provider<usecase.ProfileUseCase> profileUseCaseProvider;
        private Provider<repository.SessionRepository> sessionRepositoryProvider;
        private Provider<repository.LatestRepository> latestRepositoryProvider;
        /**
         * The cached value is a whole list of stories, so the nested generic type must match the
         * binding exactly for assignments to this field to compile.
         */
        private Provider<cache.MemoryCache<List<model.Story>>> storyListCacheProvider;
        /**
         * Typed as Provider<Object>, so any caller that needs more than the instance must cast
         * what get() returns. Assigned in initialize as number 0, wrapped by SingleCheck.
         */
        private Provider<Object> appInitializerProvider;
        private Provider<tracking.TrackingSession> trackingSessionProvider;
        private Provider<media.MediaSessionManager> mediaSessionManagerProvider;
        private Provider<network.NetworkInterceptor> networkInterceptorProvider;
        private Provider<VfCommentsApiV4> vfCommentsApiV4Provider;
        private Provider<repository.FeedRepository> feedRepositoryProvider;
        private Provider<http.HeaderInterceptor> headerInterceptorProvider;
        private Provider<discussion.CommentsRepository> commentsRepositoryProvider;
        private Provider<usecase.LogoutUseCase> logoutUseCaseProvider;
        private Provider<network.NetworkMonitor> networkMonitorProvider;
        private Provider<SignOutUseCase> signOutUseCaseProvider;
        private Provider<repository.SettingsRepository> settingsRepositoryProvider;
        private Provider<latest.LatestStore> latestStoreProvider;
        private Provider<com.jaltevio.data.news.db.config.ConfigDao> configDaoProvider;
        private Provider<audio.AudioRepository> audioRepositoryProvider;
        private Provider<liveblog.LiveBlogRepository> liveBlogRepositoryProvider;
        private Provider<appconfig.ConfigParser> configParserProvider;
        private Provider<reactions.ReactionsStore> reactionsStoreProvider;
        private Provider<video.VideoStore> videoStoreProvider;
        private Provider<appconfig.ConfigStore> configStoreProvider;
        /**
         * Binds a framework callback interface rather than an app class. Assigned in initialize as
         * number 66.
         */
        private Provider<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacksProvider;
        private Provider<ads.AdsTargeting> adsTargetingProvider;
        /**
         * Assigned as number 16, one of the String bindings; see appVersionProvider for the other.
         */
        private Provider<String> baseUrlProvider;
        private Provider<usecase.LifecycleUseCase> lifecycleUseCaseProvider;
        private Provider<repository.PodcastRepository> podcastRepositoryProvider;
        private Provider<repository.ConfigRepository> configRepositoryProvider;
        private Provider<device.DeviceInfo> deviceInfoProvider;
        private Provider<entitlements.EntitlementManager> entitlementManagerProvider;
        private Provider<auth.AuthState> authStateProvider;
        private Provider<subscription.SubscriptionStore> subscriptionStoreProvider;
        private Provider<usecase.AccountUseCase.Factory> accountUseCaseFactoryProvider;
        private Provider<user.UserManager> userManagerProvider;
        private Provider<subscription.SubscriptionClient> subscriptionClientProvider;
        static Provider getAccountUseCaseFactoryProvider(SingletonCImpl component) {
            // Package-level and static, so classes in this package can reach the field through the
            // component they are given. The return type is raw Provider, so the caller must cast
            // what get() returns to the factory type.
            return component.accountUseCaseFactoryProvider;
        }

        /**
         * Not cached: every call builds a new LocaleResolver from the application Context.
         */
        private locale.LocaleResolver localeResolver() {
            // Reads no provider field, only applicationContextModule, and passes its Context
            // straight into the constructor.
            return new locale.LocaleResolver(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        /**
         * Returns the field set in initialize as number 90, wrapped by DoubleCheck; before that
         * assignment this returns null.
         */
        static Provider getImpressionTrackerProvider(SingletonCImpl component) {
            return component.impressionTrackerProvider;
        }

        /**
         * Returns the registration use case field, number 44 in initialize; null if called before
         * it is assigned.
         */
        static Provider getRegistrationUseCaseProvider(SingletonCImpl component) {
            return component.registrationUseCaseProvider;
        }

        /**
         * Returns the deep link handler field, number 46, as a raw Provider.
         */
        static Provider getDeepLinkHandlerProvider(SingletonCImpl component) {
            return component.deepLinkHandlerProvider;
        }

        /**
         * Not cached: each call builds a new object. The user status and subscription store it
         * receives are the shared instances from their DoubleCheck and SingleCheck providers.
         */
        private subscription.SubscriptionPreferences subscriptionPreferences() {
            // Java evaluates the arguments left to right: the Context, then
            // userStatusUseCaseProvider.get() (number 40), then subscriptionStoreProvider.get()
            // (number 72, wrapped by SingleCheck). Both fields must be assigned before this runs,
            // or the call throws NullPointerException.
            return new subscription.SubscriptionPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), userStatusUseCaseProvider.get(), subscriptionStoreProvider.get());
        }

        /**
         * Returns the settings repository field, number 64, wrapped by DoubleCheck.
         */
        static Provider getSettingsRepositoryProvider(SingletonCImpl component) {
            return component.settingsRepositoryProvider;
        }

        /**
         * Gives out a raw Provider, so the caller must cast what get() returns to
         * EntitlementChecker.Factory before use.
         */
        static Provider getEntitlementCheckerFactoryProvider(SingletonCImpl component) {
            return component.entitlementCheckerFactoryProvider;
        }

        /**
         * Gives out a raw Provider, so the caller casts what get() returns to
         * SignInUseCase.Factory.
         */
        static Provider getSignInUseCaseFactoryProvider(SingletonCImpl component) {
            return component.signInUseCaseFactoryProvider;
        }

        /**
         * Every call also creates a new clock and time zone through their factories, so none of
         * these values is shared between checkers.
         */
        private premium.PremiumStatusChecker premiumStatusChecker() {
            // The arguments run in order: the Context, configRepositoryProvider.get() (number 8),
            // deviceInfoProvider.get() (number 68), then the two static create() calls. Both
            // provider fields must be assigned first. The clock and time zone come from static
            // factories rather than from provider fields.
            return new premium.PremiumStatusChecker(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), configRepositoryProvider.get(), deviceInfoProvider.get(), clock.ClockFactory.create(), clock.TimeZoneFactory.create());
        }

        /**
         * Returns the config DAO field, number 13, the first of the four providers assigned just
         * ahead of the config repository.
         */
        static Provider getConfigDaoProvider(SingletonCImpl component) {
            return component.configDaoProvider;
        }

        /**
         * Returns the push token store field, number 49, which initialize assigns just before the
         * push registrar, number 48.
         */
        static Provider getPushTokenStoreProvider(SingletonCImpl component) {
            return component.pushTokenStoreProvider;
        }

        /**
         * Raw Provider; the caller casts what get() returns to SignOutUseCase.
         */
        static Provider getSignOutUseCaseProvider(SingletonCImpl component) {
            return component.signOutUseCaseProvider;
        }

        /**
         * Not cached here: each call asks ImageModule for a loader for the application Context.
         */
        private images.ImageLoader imageLoader() {
            // Unlike the other builders here, construction is handed to a static method of
            // ImageModule rather than to a constructor. Whether the loader it returns is new or
            // shared is decided there.
            return imagemodule.ImageModule.provideImageLoader(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        /**
         * Returns the article request manager field, number 51, assigned after the article request
         * (52) and the article cache (53).
         */
        static Provider getArticleRequestManagerProvider(SingletonCImpl component) {
            return component.articleRequestManagerProvider;
        }

        /**
         * Returns the field set in initialize as number 21, assigned after the topic providers 22
         * to 26.
         */
        static Provider getTopicRequestManageableProvider(SingletonCImpl component) {
            return component.topicRequestManageableProvider;
        }

        /**
         * Not cached: each call builds a new validator from the shared user status and config
         * repository.
         */
        private subscription.SubscriptionValidator subscriptionValidator() {
            // Reads userStatusUseCaseProvider (number 40) first, then configRepositoryProvider
            // (number 8). Both must be assigned before this runs.
            return new subscription.SubscriptionValidator(userStatusUseCaseProvider.get(), configRepositoryProvider.get());
        }

        /**
         * Returns the article repository field, number 50 in initialize, the last of the article
         * chain to be assigned.
         */
        static Provider getArticleRepositoryProvider(SingletonCImpl component) {
            return component.articleRepositoryProvider;
        }

        /**
         * Returns the auth state field, number 18, which initialize assigns just before the user
         * manager, number 17.
         */
        static Provider getAuthStateProvider(SingletonCImpl component) {
            return component.authStateProvider;
        }

        /**
         * The authenticator gets the shared auth repository and whatever sessionManager() returns
         * on that call.
         */
        private subscription.SubscriptionAuthenticator subscriptionAuthenticator() {
            // authRepositoryProvider.get() is evaluated before sessionManager() runs. If that
            // get() throws, sessionManager() is never called.
            return new subscription.SubscriptionAuthenticator(authRepositoryProvider.get(), sessionManager());
        }

        /**
         * Raw Provider; the caller casts what get() returns to EntitlementManager.
         */
        static Provider getEntitlementManagerProvider(SingletonCImpl component) {
            return component.entitlementManagerProvider;
        }

        /**
         * Returns the comments API field, number 61, which initialize assigns just before the
         * comments repository, number 60.
         */
        static Provider getVfCommentsApiV4Provider(SingletonCImpl component) {
            return component.vfCommentsApiV4Provider;
        }

        /**
         * Returns the article cache field, number 53, the first of the article chain that
         * initialize assigns.
         */
        static Provider getArticleCacheProvider(SingletonCImpl component) {
            return component.articleCacheProvider;
        }

        /**
         * Raw Provider; the caller casts what get() returns to LiveBlogRepository.
         */
        static Provider getLiveBlogRepositoryProvider(SingletonCImpl component) {
            return component.liveBlogRepositoryProvider;
        }

        /**
         * Raw Provider; the caller casts what get() returns to SignUpUseCase.Factory.
         */
        static Provider getSignUpUseCaseFactoryProvider(SingletonCImpl component) {
            return component.signUpUseCaseFactoryProvider;
        }

        /**
         * Not cached: each call builds a new evaluator, and calls paywallRemoteSource() and
         * paywallSettings() again. The account, purchase, entitlement and device-settings objects
         * come from their providers.
         */
        private paywall.PaywallEvaluator paywallEvaluator() {
            // Arguments are built left to right: paywallRemoteSource(), paywallSettings(), then
            // get() on the account factory, purchase (41), entitlement (42) and device settings
            // (73) providers. If any step throws, the later ones do not run and the objects
            // already built are dropped with the unfinished call.
            return new paywall.PaywallEvaluator(paywallRemoteSource(), paywallSettings(), accountUseCaseFactoryProvider.get(), purchaseRepositoryProvider.get(), entitlementUseCaseProvider.get(), deviceSettingsProvider.get());
        }

        /**
         * Returns the article request field, number 52, assigned between the article cache and the
         * request manager.
         */
        static Provider getArticleRequestProvider(SingletonCImpl component) {
            return component.articleRequestProvider;
        }

        /**
         * Returns the comments repository field, number 60, wrapped by DoubleCheck.
         */
        static Provider getCommentsRepositoryProvider(SingletonCImpl component) {
            return component.commentsRepositoryProvider;
        }

        /**
         * Returns the web login field, number 81, assigned right after native login, number 80.
         */
        static Provider getWebLoginProvider(SingletonCImpl component) {
            return component.webLoginProvider;
        }

        /**
         * Not cached: each call wraps the application Context in a new DeviceStorage.
         */
        private device.DeviceStorage deviceStorage() {
            // Reads no provider field, only applicationContextModule.
            return new device.DeviceStorage(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        /**
         * Returns the followed topics store field, number 27 in initialize.
         */
        static Provider getFollowedTopicsStoreProvider(SingletonCImpl component) {
            return component.followedTopicsStoreProvider;
        }

        /**
         * Returns the router factory field, number 74; the caller casts what get() returns to
         * Router.Factory.
         */
        static Provider getRouterFactoryProvider(SingletonCImpl component) {
            return component.routerFactoryProvider;
        }

        /**
         * Returns the puzzle request field, number 25, assigned before the puzzle store, number
         * 26.
         */
        static Provider getPuzzleRequestProvider(SingletonCImpl component) {
            return component.puzzleRequestProvider;
        }

        /**
         * paywallRemoteSource() is called again here, so this resolver and any PaywallEvaluator
         * built separately each get their own result from it.
         */
        private paywall.PaywallResolver paywallResolver() {
            // paywallRemoteSource() runs before deviceSettingsProvider.get() (number 73). That
            // field must be assigned first.
            return new paywall.PaywallResolver(paywallRemoteSource(), deviceSettingsProvider.get());
        }

        /**
         * Returns the purchase repository field, number 41, which paywallEvaluator() also reads
         * directly.
         */
        static Provider getPurchaseRepositoryProvider(SingletonCImpl component) {
            return component.purchaseRepositoryProvider;
        }

        /**
         * Returns the tracking client field, number 5, one of the fields wrapped by SingleCheck
         * rather than DoubleCheck.
         */
        static Provider getTrackingClientProvider(SingletonCImpl component) {
            return component.trackingClientProvider;
        }

        /**
         * Returns the paywall manager field, number 69, assigned after the subscription and
         * device-settings providers 70 to 73.
         */
        static Provider getPaywallManagerProvider(SingletonCImpl component) {
            return component.paywallManagerProvider;
        }

        /**
         * Not cached: each call wraps the application Context in a new AdsStorage.
         */
        private ads.AdsStorage adsStorage() {
            // Same shape as deviceStorage(): only applicationContextModule is read, and a new
            // object wraps its Context.
            return new ads.AdsStorage(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
        }

        /**
         * Returns the session repository field, number 1, assigned after the run of numbers 2 to
         * 7.
         */
        static Provider getSessionRepositoryProvider(SingletonCImpl component) {
            return component.sessionRepositoryProvider;
        }

        /**
         * Returns the bookmarks database field, number 96, assigned just before the bookmarks
         * repository, number 94.
         */
        static Provider getBookmarksDatabaseProvider(SingletonCImpl component) {
            return component.bookmarksDatabaseProvider;
        }

        /**
         * Returns the bookmarks sync field, number 95.
         */
        static Provider getBookmarksSyncProvider(SingletonCImpl component) {
            return component.bookmarksSyncProvider;
        }

        /**
         * Each assignment pairs one field with one SwitchingProvider number; no two fields here
         * share a number. The numbers are not assigned in ascending order: where a provider is
         * listed before a lower-numbered one, that lower one is assigned afterwards. The
         * parameters are not read in this body, which works only through singletonCImpl.
         */
        private void initialize(ApplicationContextModule applicationContextModuleParam, com.jaltevio.notifications.NotificationsAccessorFactory notificationsModuleParam, com.jaltevio.notifications.AirshipAccessorFactory notificationsDataModuleParam) {
            // Wrapping in DoubleCheck means the dispatchers are built on the first get() and then
            // reused.
            appDispatchersProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 4));
            // Scope, number 3, is assigned right after the dispatchers, number 4, and before the
            // tracking client, number 5.
            appCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 3));
            // SingleCheck caches the value after the first get(), but concurrent first calls may
            // each build one. Only bindings that tolerate a duplicate instance should use it.
            trackingClientProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 5));
            // Analytics manager, number 2, follows the tracking client, number 5.
            analyticsManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 2));
            // Consent manager and ads config, numbers 6 and 7, finish the run of 2 to 7 that comes
            // before the session repository.
            consentManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 6));
            adsConfigProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 7));
            // Number 1 is assigned after 2 through 7. Each field is set before the next line that
            // touches it, so no get() during this method can find a null field.
            sessionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1));
            // App initializer, number 0, is assigned last among the first group. It sits behind
            // SingleCheck, so a racing first call may run its construction twice.
            appInitializerProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 0));
            // Both interceptors, numbers 11 and 12, are wrapped by SingleCheck rather than
            // DoubleCheck, like the tracking client.
            networkInterceptorProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 11));
            headerInterceptorProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 12));
            // Numbers 13 to 16 are assigned in ascending order: dao, parser, store, then base URL.
            configDaoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 13));
            configParserProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 14));
            configStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 15));
            baseUrlProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 16));
            // Config repository, number 8, is assigned after its dao, parser, store and base URL
            // providers, numbers 13 to 16.
            configRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 8));
            authStateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 18));
            // User manager, number 17, is assigned after the auth state provider, number 18.
            userManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 17));
            // Edition repository, number 19, comes right after the user manager.
            editionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 19));
            // Topic store, number 23, is assigned before topic request, number 22.
            topicStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 23));
            topicRequestProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 22));
            latestNewsRequestProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 24));
            puzzleRequestProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 25));
            puzzleStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 26));
            // Number 21 is assigned after the topic and puzzle providers 22 to 26.
            topicRequestManageableProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 21));
            followedTopicsStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 27));
            readHistoryStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 28));
            // Search client and HTTP cache config, numbers 29 and 30, are wrapped by SingleCheck.
            searchClientProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 29));
            httpCacheConfigProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 30));
            loginUtilProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 32));
            // Moshi, number 34, is assigned one line before the login API, number 33.
            moshiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 34));
            loginRadiusApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 33));
            // Numbers 35 to 37 are assigned in ascending order: data store, secure storage,
            // session store.
            dataStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 35));
            secureStorageProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 36));
            sessionStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 37));
            // User status, number 40, is read by subscriptionPreferences() and
            // subscriptionValidator(), so those builders need this field set.
            userStatusUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 40));
            // Purchase and entitlement providers, numbers 41 and 42, are both read by
            // paywallEvaluator().
            purchaseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 41));
            entitlementUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 42));
            // Subscription use case, number 38, is assigned after billing, purchase and
            // entitlement providers, numbers 39 to 42.
            subscriptionUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 38));
            // Numbers 43 to 47 are assigned in ascending order, with no later number placed
            // between them.
            mediaPlayerManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 43));
            registrationUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 44));
            audioPlayerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 45));
            deepLinkHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 46));
            reactionsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 47));
            pushTokenStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 49));
            // Push registrar, number 48, is assigned after the push token store, number 49.
            pushRegistrarProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 48));
            // Article cache, number 53, starts the article chain, which then runs down through 52
            // and 51.
            articleCacheProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 53));
            articleRequestProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 52));
            // The article request manager, number 51, is assigned after the article request, 52,
            // which comes after the article cache, 53.
            articleRequestManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 51));
            embedParserProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 54));
            // The Instagram API and embed store, numbers 56 and 57, come before the Instagram
            // repository, number 55.
            instagramApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 56));
            embedStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 57));
            instagramRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 55));
            // Article repository, number 50, is assigned after its request chain, numbers 51 to
            // 53, and the embed and Instagram providers, numbers 54 to 57.
            articleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 50));
            // Latest repository, number 58, is wrapped by DoubleCheck; tracking session, number
            // 59, by SingleCheck.
            latestRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 58));
            trackingSessionProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 59));
            vfCommentsApiV4Provider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 61));
            // Comments repository, number 60, is assigned after the comments API, number 61.
            commentsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 60));
            // Network monitor, number 62, is wrapped by SingleCheck.
            networkMonitorProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 62));
            settingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 64));
            // Audio repository, number 63, is assigned after settings repository, number 64.
            // SingleCheck allows a duplicate on a racing first call.
            audioRepositoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 63));
            // Numbers 65 to 68 are assigned in ascending order; device info, number 68, is read by
            // premiumStatusChecker().
            reactionsStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 65));
            activityLifecycleCallbacksProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 66));
            lifecycleUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 67));
            deviceInfoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 68));
            // Subscription store, number 72, is wrapped by SingleCheck and read by
            // subscriptionPreferences(). Numbers 72, 71 and 70 are assigned in descending order.
            subscriptionStoreProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 72));
            subscriptionClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 71));
            subscriptionManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 70));
            // Device settings, number 73, is read by both paywallEvaluator() and
            // paywallResolver().
            deviceSettingsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 73));
            // Paywall manager, number 69, is assigned after numbers 70 to 73, the subscription
            // store, client, manager and device settings.
            paywallManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 69));
            routerFactoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 74));
            // Ads loader, number 76, is assigned before the ads repository, number 75.
            adsLoaderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 76));
            // Ads repository, number 75, is assigned after the ads loader, 76, and the consent
            // repository, 77, which comes after the privacy store, 78.
            adsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 75));
            // Numbers 79 to 81 are assigned in ascending order: app rating, native login, web
            // login.
            appRatingManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 79));
            nativeLoginProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 80));
            webLoginProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 81));
            // Alerts store, number 83, is wrapped by SingleCheck.
            alertsStoreProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 83));
            weatherStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 85));
            // Puzzle repository, number 84, is assigned after the weather store, number 85.
            puzzleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 84));
            // Paywall state and remote config manager, numbers 86 and 87, are assigned in
            // ascending order.
            paywallStateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 86));
            remoteConfigManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 87));
            // Impression store, number 91, precedes the impression tracker, number 90.
            impressionStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 91));
            // Impression tracker, number 90, is assigned after its store, number 91.
            impressionTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 90));
            // Navigator and login use case, numbers 92 and 93, are assigned in ascending order.
            navigatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 92));
            loginUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 93));
            // Bookmarks sync and database, numbers 95 and 96, precede the bookmarks repository,
            // number 94.
            bookmarksSyncProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 95));
            bookmarksDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 96));
            // Bookmarks repository, number 94, is assigned after the sync and database providers,
            // numbers 95 and 96.
            bookmarksRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 94));
            // Number 98 is wrapped by DoubleCheck, like the app version after it.
            mantisApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 98));
            // The app version is a String binding. It is held in its own field, apart from
            // baseUrlProvider, so the two strings are never confused.
            appVersionProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 100));
        }

        static Provider getFeedRepositoryProvider(SingletonCImpl component) {
            return component.feedRepositoryProvider;
        }

        static Provider getNetworkMonitorProvider(SingletonCImpl component) {
            return component.networkMonitorProvider;
        }

        static Provider getStreamRepositoryProvider(SingletonCImpl component) {
            return component.streamRepositoryProvider;
        }
    }
}
