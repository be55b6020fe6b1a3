/*
 * Wires screen objects to their dependencies. ViewComponentBuilder holds three parent components,
 * takes a View through a(), and build() hands all four to a new ViewComponentImpl.
 * ViewModelComponentImpl receives its parents plus a SavedStateModule and a SavedStateHandle, and
 * its constructor runs initialize() so every provider field is set before the instance is
 * returned. Presenters are created on demand by private build methods. Each one pulls app-wide
 * bindings through static accessors on AppComponentImpl and local ones from this component's own
 * providers. a() publishes the view model providers keyed by class name.
 */
package app.di;

import account.LoginRepository;
import account.UserSettings;
import advert.AdvertFetcher;
import android.view.View;

import articlecontent.ArticleContentDataSource;
import articlecontent.ArticleContentRepository;
import audio.AudioPlayerConnection;
import com.jaltevio.article.ui.ad.AdViewModel;
import com.jaltevio.article.ui.detail.ArticleDetailInteractor;
import com.jaltevio.article.ui.wrapper.ArticlePageLoader;
import com.jaltevio.article.ui.wrapper.ArticleSwipeTracker;
import com.jaltevio.article.ui.wrapper.ArticleWrapperInteractor;
import com.jaltevio.auth.ui.accountcreated.AccountCreatedPresenter;
import com.jaltevio.auth.ui.accountverification.EmailVerificationPresenter;
import com.jaltevio.auth.ui.base.AuthEntryInteractor;
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountPresenter;
import com.jaltevio.auth.ui.loginemail.LoginEmailPresenter;
import com.jaltevio.auth.ui.username.UsernameViewModel;
import com.jaltevio.edit.ui.add.AddTopicsPresenter;
import com.jaltevio.gallery.list.PhotoGalleryPresenter;
import com.jaltevio.main.ui.main.MainEventDispatcher;
import com.jaltevio.main.ui.main.MainNavigator;
import com.jaltevio.main.ui.main.MainPresenter;
import com.jaltevio.main.ui.main.MainPresenterFactory;
import com.jaltevio.main.ui.main.MainScreenRouter;
import com.jaltevio.main.ui.splash.onboarding.OnboardingPresenter;
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsPresenter;
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsViewModel;
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthPresenter;
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthViewModel;
import com.jaltevio.myaccount.ui.feedback.FeedbackViewModel;
import com.jaltevio.myaccount.ui.myaccount.MyAccountInteractor;
import com.jaltevio.myaccount.ui.profile.ProfileViewModel;
import com.jaltevio.myaccount.ui.webcontent.WebContentViewModel;
import com.jaltevio.mynews.ui.latestnews.LatestNewsInteractor;
import com.jaltevio.mynews.ui.latestnews.LatestNewsPresenter;
import com.jaltevio.mynews.ui.root.MyNewsPresenter;
import com.jaltevio.mynews.ui.root.MyNewsViewModel;
import com.jaltevio.newsdigest.ui.NewsDigestPresenter;
import com.jaltevio.newsdigest.ui.NewsDigestViewModel;
import com.jaltevio.podcast.ui.list.PodcastsListLoader;
import com.jaltevio.podcast.ui.list.PodcastsListPresenter;
import com.jaltevio.podcast.ui.list.PodcastsListViewModel;
import com.jaltevio.podcast.ui.list.PodcastsShowsListViewModel;
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerPresenter;
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerViewModel;
import com.jaltevio.podcast.ui.player.mini.PodcastMiniPlayerPresenter;
import com.jaltevio.podcast.ui.player.mini.PodcastMiniPlayerViewModel;
import com.jaltevio.premium.ui.PremiumViewModel;
import com.jaltevio.puzzles.ui.PuzzleViewModel;
import com.jaltevio.savedarticles.ui.SavedArticlesInteractor;
import com.jaltevio.savedarticles.ui.SavedArticlesViewModel;
import com.jaltevio.subscription.ui.SubscriptionSuccessViewModel;
import com.jaltevio.texttospeech.ui.TextToSpeechPlayerViewModel;
import com.jaltevio.video.jwplayer.JwPlayerPresenter;
import com.jaltevio.video.jwplayer.JwPlayerViewModel;
import com.jaltevio.video.youtube.YoutubeInteractor;
import config.FlavorConfig;
import coroutines.IoDispatcherModule;
import coroutines.MainDispatcherModule;
import database.DatabaseHealthCheckerImpl;
import feed.FeedRepository;
import health.DatabaseHealthChecker;
import inhouseads.InHouseAdViewsFactory;
import network.NetworkChecker;
import parser.ArticleBodyParser;
import podcastdata.PodcastFeedRepository;
import podcastdata.PodcastPlaybackRepository;
import preferences.FeedPreferences;
import app.config.ArticleAnalytics;
import app.config.ArticleRepository;
import app.config.CatalogRepository;
import app.config.ConfigLoader;
import app.config.SessionManager;
import app.config.SubscriptionStatus;
import repository.TopicRepository;
import app.config.TopicSettings;
import saved.SavedArticlesRepository;
import savedstate.SavedStateModule;
import speech.TextToSpeechEngine;
import tracking.ArticleViewTracker;
import app.analytics.AudioPlayerTracker;
import app.analytics.ReaderCallbacks;
import app.analytics.SignUpTracker;
import app.analytics.TopicInteractionListener;
import app.analytics.VideoPlayerTracker;
import app.analytics.VisibilityListener;

// The view component builder and the view model component, which wire up the view model
// providers for the screens.
public final class DaggerAppComponent {
  /**
   * Adds the one value the view-level component needs, a View, to the three parent components
   * fixed at construction. a() must be called before build().
   */
  private static final class ViewComponentBuilder implements bl.e_2 {
    /**
     * The three parent components are set once and passed unchanged to every ViewComponentImpl
     * this builder creates.
     */
    private final AppComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    /**
     * Stays null until a() is called. build() checks it, so a missing view fails when the
     * component is built rather than later inside it.
     */
    private View view;

    /**
     * Private, so instances come only from code inside DaggerAppComponent, which supplies the
     * parent components.
     */
    private ViewComponentBuilder(AppComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public ViewComponentBuilder a(View view) {
      // Rejects a null view at once with a NullPointerException. Returns this so the call can be
      // chained straight into build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Each call constructs a new ViewComponentImpl. The builder keeps its view, so calling build()
     * twice gives two components over the same View.
     */
    @Override
    public ViewComponent build() {
      // Throws IllegalStateException naming View when a() was never called, before any component
      // is constructed.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(singletonComponent, activityRetainedComponent, activityComponent, view);
    }
  }

  /**
   * Holds the bindings tied to one view model instance: its saved-state handle, plus providers for
   * view models, interactors, repositories, trackers and players created under it. Parent bindings
   * are reached through appComponent and moduleComponent.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {
    private final AppComponentImpl appComponent;

    /**
     * The activity-retained parent. buildLatestNewsPresenter reads its dispatcher through
     * ActivityRetainedComponentImpl.getDispatcher, and every SwitchingProvider receives it in
     * initialize().
     */
    private final ActivityRetainedComponentImpl moduleComponent;

    /**
     * Kept only so other code can read it through getSavedStateModule. The constructor also passes
     * it straight into initialize().
     */
    private final SavedStateModule savedStateModule;

    /**
     * The handle given to this particular instance. It is exposed to other code through the static
     * getSavedStateHandle accessor.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Java runs this field initializer before the constructor body. So self is already non-null
     * when initialize() passes it to every SwitchingProvider.
     */
    private final ViewModelComponentImpl self = this;

    /**
     * Every provider field below stays null until initialize() assigns it. Nothing may call get()
     * on one of them before the constructor has finished.
     */
    private Provider<AdViewModel> adViewModelProvider;


    private Provider<ArticleContentDataSource> articleContentDataSourceProvider;

    private Provider<ArticleContentRepository> articleContentRepositoryProvider;

    private Provider<ArticleBodyParser> articleBodyParserProvider;

    private Provider<ArticleViewTracker> articleViewTrackerProvider;

    private Provider<ArticleDetailInteractor> articleDetailInteractorProvider;

    private Provider<ArticlePageLoader> articlePageLoaderProvider;

    private Provider<ArticleSwipeTracker> articleSwipeTrackerProvider;

    private Provider<ArticleWrapperInteractor> articleWrapperInteractorProvider;

    private Provider<AuthEntryInteractor> authEntryInteractorProvider;

    private Provider<DatabaseHealthCheckerImpl> databaseHealthCheckerImplProvider;

    private Provider<DatabaseHealthChecker> databaseHealthCheckerProvider;

    private Provider<DbHealthViewModel> dbHealthViewModelProvider;


    private Provider<DeveloperOptionsViewModel> developerOptionsViewModelProvider;


    private Provider<FeedbackViewModel> feedbackViewModelProvider;


    /**
     * Two fields share the VideoPlayerTracker type and differ only by name. This one, id 26, feeds
     * buildJwPlayerPresenter, and the YouTube one, id 68, is exposed through
     * getYoutubeVideoPlayerTrackerProvider. Swapping the fields would still compile but would hand
     * each player the other's tracker.
     */
    private Provider<VideoPlayerTracker> jwPlayerVideoPlayerTrackerProvider;

    private Provider<JwPlayerViewModel> jwPlayerViewModelProvider;

    private Provider<LatestNewsInteractor> latestNewsInteractorProvider;

    private Provider<MainScreenRouter> mainScreenRouterProvider;

    private Provider<MainNavigator> navigatorProvider;

    private Provider<MainEventDispatcher> mainEventDispatcherProvider;


    private Provider<MyAccountInteractor> myAccountInteractorProvider;

    private Provider<MyNewsViewModel> myNewsViewModelProvider;

    private Provider<NewsDigestViewModel> newsDigestViewModelProvider;


    private Provider<AudioPlayerConnection> audioPlayerConnectionProvider;

    private Provider<PodcastMiniPlayerViewModel> podcastMiniPlayerViewModelProvider;

    private Provider<PodcastPlaybackRepository> podcastPlaybackRepositoryProvider;

    private Provider<PodcastPlayerViewModel> podcastPlayerViewModelProvider;

    private Provider<PodcastFeedRepository> podcastFeedRepositoryProvider;

    private Provider<PodcastsListLoader> podcastsListLoaderProvider;

    private Provider<PodcastsListViewModel> podcastsListViewModelProvider;

    private Provider<PodcastsShowsListViewModel> podcastsShowsListViewModelProvider;

    private Provider<PremiumViewModel> premiumViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<PuzzleViewModel> puzzleViewModelProvider;

    private Provider<SavedArticlesInteractor> savedArticlesInteractorProvider;

    private Provider<SavedArticlesViewModel> savedArticlesViewModelProvider;

    private Provider<SubscriptionSuccessViewModel> subscriptionSuccessViewModelProvider;



    private Provider<TextToSpeechEngine> textToSpeechEngineProvider;

    private Provider<TextToSpeechPlayerViewModel> textToSpeechPlayerViewModelProvider;

    private Provider<UsernameViewModel> usernameViewModelProvider;

    private Provider<WebContentViewModel> webContentViewModelProvider;

    private Provider<VideoPlayerTracker> youtubeVideoPlayerTrackerProvider;

    private Provider<YoutubeInteractor> youtubeInteractorProvider;


    /**
     * Stores the parents and saved state before anything else, then builds all providers. A new
     * instance is needed for each saved-state handle.
     */
    private ViewModelComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl moduleComponent, SavedStateModule savedStateModule,
        SavedStateHandle savedStateHandle, xk.c_2 viewModelLifecycle) {
      this.appComponent = appComponent;
      this.moduleComponent = moduleComponent;
      this.savedStateModule = savedStateModule;
      this.savedStateHandle = savedStateHandle;
      // Must stay after the four assignments above. initialize() reads appComponent and
      // moduleComponent from the fields, so calling it earlier would give every SwitchingProvider
      // null parents.
      initialize(savedStateModule, savedStateHandle, viewModelLifecycle);
    }

    // Each SwitchingProvider id selects the binding that it creates.
    private void initialize(SavedStateModule savedStateModuleParam, SavedStateHandle savedStateHandleParam,
        xk.c_2 viewModelLifecycle) {
      // Some providers are stored as the bare SwitchingProvider and others only after passing it
      // through gl.a_2.a or gl.c_2.a. The field type is Provider either way, so callers cannot
      // tell which form they hold, and switching the form of a binding changes only its line here.
      adViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 1);
      articleContentDataSourceProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 6));
      articleContentRepositoryProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 5));
      articleBodyParserProvider = gl.c_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 8));
      articleViewTrackerProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 7));
      articleDetailInteractorProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 4));
      articlePageLoaderProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 11));
      articleSwipeTrackerProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 12));
      articleWrapperInteractorProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 10));
      authEntryInteractorProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 15));
      // One id-17 SwitchingProvider is stored twice. It is kept bare in
      // databaseHealthCheckerImplProvider, typed by the implementation, and through gl.c_2.a in
      // databaseHealthCheckerProvider, typed by the interface. Both fields rest on that one
      // instance, so changing its id changes what both deliver.
      databaseHealthCheckerProvider = gl.c_2.a(databaseHealthCheckerImplProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 17));
      dbHealthViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 16);
      developerOptionsViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 19);
      feedbackViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 21);
      jwPlayerVideoPlayerTrackerProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 26));
      jwPlayerViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 25);
      latestNewsInteractorProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 28));
      mainScreenRouterProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 32));
      // The value this provider yields is the only input buildMainPresenter passes to
      // MainPresenterFactory.
      navigatorProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 31));
      mainEventDispatcherProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 33));
      myAccountInteractorProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 36));
      myNewsViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 37);
      newsDigestViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 38);
      // The three podcast presenter build methods all take their AudioPlayerConnection from this
      // one field.
      audioPlayerConnectionProvider = gl.c_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 42));
      podcastMiniPlayerViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 41);
      podcastPlaybackRepositoryProvider = gl.c_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 44));
      podcastPlayerViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 43);
      podcastFeedRepositoryProvider = gl.c_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 47));
      podcastsListLoaderProvider = gl.c_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 46));
      podcastsListViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 45);
      podcastsShowsListViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 48);
      premiumViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 49);
      profileViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 50);
      puzzleViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 51);
      savedArticlesInteractorProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 54));
      savedArticlesViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 53);
      subscriptionSuccessViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 56);
      textToSpeechEngineProvider = gl.c_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 60));
      textToSpeechPlayerViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 59);
      usernameViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 64);
      webContentViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 65);
      youtubeVideoPlayerTrackerProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 68));
      youtubeInteractorProvider = gl.a_2.a(new SwitchingProvider<>(appComponent, moduleComponent, self, 67));
    }

    /**
     * These static accessors hand private state to other code in DaggerAppComponent. They return
     * the raw Provider type, so a caller must cast what get() returns, and a wrong cast surfaces
     * as ClassCastException at run time.
     */
    static Provider getYoutubeVideoPlayerTrackerProvider(ViewModelComponentImpl component) {
      return component.youtubeVideoPlayerTrackerProvider;
    }

    /**
     * Returns the handle passed to the constructor, the same object on every call.
     */
    static SavedStateHandle getSavedStateHandle(ViewModelComponentImpl component) {
      return component.savedStateHandle;
    }

    static Provider getArticleContentRepositoryProvider(ViewModelComponentImpl component) {
      return component.articleContentRepositoryProvider;
    }

    static Provider getArticleContentDataSourceProvider(ViewModelComponentImpl component) {
      return component.articleContentDataSourceProvider;
    }

    static SavedStateModule getSavedStateModule(ViewModelComponentImpl component) {
      return component.savedStateModule;
    }

    static Provider getYoutubeInteractorProvider(ViewModelComponentImpl component) {
      return component.youtubeInteractorProvider;
    }

    /**
     * Unlike the Provider accessors above, these return whatever the matching private build method
     * produces. No field in this component holds the result.
     */
    static AccountCreatedPresenter getAccountCreatedPresenter(ViewModelComponentImpl component) {
      return component.buildAccountCreatedPresenter();
    }

    static AddTopicsPresenter getAddTopicsPresenter(ViewModelComponentImpl component) {
      return component.buildAddTopicsPresenter();
    }

    static DbHealthPresenter getDbHealthPresenter(ViewModelComponentImpl component) {
      return component.buildDbHealthPresenter();
    }

    static DeleteAccountPresenter getDeleteAccountPresenter(ViewModelComponentImpl component) {
      return component.buildDeleteAccountPresenter();
    }

    static DeveloperOptionsPresenter getDeveloperOptionsPresenter(ViewModelComponentImpl component) {
      return component.buildDeveloperOptionsPresenter();
    }

    static EmailVerificationPresenter getEmailVerificationPresenter(ViewModelComponentImpl component) {
      return component.buildEmailVerificationPresenter();
    }

    /**
     * Builds a new LatestNewsPresenter on each call from 19 arguments, in constructor order. Most
     * are app-wide bindings fetched from AppComponentImpl and cast from raw Provider. The others
     * are the Context, this component's latestNewsInteractorProvider, the activity-retained
     * dispatcher, and the IO then main dispatchers. Reordering two arguments of different types
     * fails to compile.
     */
    private LatestNewsPresenter buildLatestNewsPresenter() {
      return new LatestNewsPresenter((LoginRepository) AppComponentImpl.getLoginRepositoryProvider(appComponent).get(), (SessionManager) AppComponentImpl.getSessionManagerProvider(appComponent).get(), (SubscriptionStatus) AppComponentImpl.getSubscriptionStatusProvider(appComponent).get(), (TopicRepository) AppComponentImpl.getTopicRepositoryProvider(appComponent).get(), (ArticleRepository) AppComponentImpl.getArticleRepositoryProvider(appComponent).get(), (FlavorConfig) AppComponentImpl.getFlavorConfigProvider(appComponent).get(), (FeedRepository) AppComponentImpl.getFeedRepositoryProvider(appComponent).get(), (SavedArticlesRepository) AppComponentImpl.getSavedArticlesRepositoryProvider(appComponent).get(), (AdvertFetcher) AppComponentImpl.getAdvertFetcherProvider(appComponent).get(), (NetworkChecker) AppComponentImpl.getNetworkCheckerProvider(appComponent).get(), (FeedPreferences) AppComponentImpl.getFeedPreferencesProvider(appComponent).get(), AppComponentImpl.getContext(appComponent), (ArticleAnalytics) AppComponentImpl.getArticleAnalyticsProvider(appComponent).get(), (InHouseAdViewsFactory) AppComponentImpl.getInHouseAdViewsFactoryProvider(appComponent).get(), latestNewsInteractorProvider.get(), (TopicSettings) AppComponentImpl.getTopicSettingsProvider(appComponent).get(), ActivityRetainedComponentImpl.getDispatcher(moduleComponent), IoDispatcherModule.provide(), MainDispatcherModule.provide());
    }

    /**
     * Gets the navigator from this component's provider and leaves construction to
     * MainPresenterFactory.create.
     */
    private MainPresenter buildMainPresenter() {
      return MainPresenterFactory.create(navigatorProvider.get());
    }

    /**
     * Uses no bindings local to this component, only AppComponentImpl providers plus the IO and
     * main dispatchers.
     */
    private MyNewsPresenter buildMyNewsPresenter() {
      return new MyNewsPresenter((TopicRepository) AppComponentImpl.getTopicRepositoryProvider(appComponent).get(), (LoginRepository) AppComponentImpl.getLoginRepositoryProvider(appComponent).get(), (SessionManager) AppComponentImpl.getSessionManagerProvider(appComponent).get(), IoDispatcherModule.provide(), MainDispatcherModule.provide());
    }

    /**
     * Takes only the IO dispatcher, not the main one, and reads UserSettings and
     * VisibilityListener from the app component.
     */
    private OnboardingPresenter buildOnboardingPresenter() {
      return new OnboardingPresenter((UserSettings) AppComponentImpl.getUserSettingsProvider(appComponent).get(), (LoginRepository) AppComponentImpl.getLoginRepositoryProvider(appComponent).get(), (VisibilityListener) AppComponentImpl.getVisibilityListenerProvider(appComponent).get(), IoDispatcherModule.provide());
    }

    /**
     * The IO dispatcher comes first here, then the JW Player tracker from this component, then
     * FlavorConfig from the app component.
     */
    private JwPlayerPresenter buildJwPlayerPresenter() {
      return new JwPlayerPresenter(IoDispatcherModule.provide(), jwPlayerVideoPlayerTrackerProvider.get(), (FlavorConfig) AppComponentImpl.getFlavorConfigProvider(appComponent).get());
    }

    /**
     * Built wholly from app-wide bindings: the sign-up tracker and login repository, then the IO
     * and main dispatchers.
     */
    private LoginEmailPresenter buildLoginEmailPresenter() {
      return new LoginEmailPresenter((SignUpTracker) AppComponentImpl.getSignUpTrackerProvider(appComponent).get(), (LoginRepository) AppComponentImpl.getLoginRepositoryProvider(appComponent).get(), IoDispatcherModule.provide(), MainDispatcherModule.provide());
    }

    /**
     * Nine arguments, seven of them app-wide bindings cast from raw Provider, followed by the IO
     * and main dispatchers.
     */
    private NewsDigestPresenter buildNewsDigestPresenter() {
      return new NewsDigestPresenter((FeedRepository) AppComponentImpl.getFeedRepositoryProvider(appComponent).get(), (SavedArticlesRepository) AppComponentImpl.getSavedArticlesRepositoryProvider(appComponent).get(), (ConfigLoader) AppComponentImpl.getConfigLoaderProvider(appComponent).get(), (ArticleRepository) AppComponentImpl.getArticleRepositoryProvider(appComponent).get(), (LoginRepository) AppComponentImpl.getLoginRepositoryProvider(appComponent).get(), (TopicRepository) AppComponentImpl.getTopicRepositoryProvider(appComponent).get(), (TopicInteractionListener) AppComponentImpl.getTopicInteractionListenerProvider(appComponent).get(), IoDispatcherModule.provide(), MainDispatcherModule.provide());
    }

    /**
     * Takes only the IO dispatcher, along with the article repository and reader callbacks from
     * the app component.
     */
    private PhotoGalleryPresenter buildPhotoGalleryPresenter() {
      return new PhotoGalleryPresenter((ArticleRepository) AppComponentImpl.getArticleRepositoryProvider(appComponent).get(), (ReaderCallbacks) AppComponentImpl.getReaderCallbacksProvider(appComponent).get(), IoDispatcherModule.provide());
    }

    /**
     * Combines the app-wide AudioPlayerTracker with the connection held by this component, plus
     * the IO dispatcher only.
     */
    private PodcastMiniPlayerPresenter buildPodcastMiniPlayerPresenter() {
      return new PodcastMiniPlayerPresenter((AudioPlayerTracker) AppComponentImpl.getAudioPlayerTrackerProvider(appComponent).get(), audioPlayerConnectionProvider.get(), IoDispatcherModule.provide());
    }

    /**
     * Argument order is tracker, playback repository, connection, then dispatcher. The playback
     * repository and connection come from this component's own providers.
     */
    private PodcastPlayerPresenter buildPodcastPlayerPresenter() {
      return new PodcastPlayerPresenter((AudioPlayerTracker) AppComponentImpl.getAudioPlayerTrackerProvider(appComponent).get(), podcastPlaybackRepositoryProvider.get(), audioPlayerConnectionProvider.get(), IoDispatcherModule.provide());
    }

    /**
     * The list loader and audio connection come from this component, and CatalogRepository from
     * the app component. Both IO and main dispatchers are passed.
     */
    private PodcastsListPresenter buildPodcastsListPresenter() {
      return new PodcastsListPresenter(podcastsListLoaderProvider.get(), audioPlayerConnectionProvider.get(), (CatalogRepository) AppComponentImpl.getCatalogRepositoryProvider(appComponent).get(), IoDispatcherModule.provide(), MainDispatcherModule.provide());
    }

    /**
     * Maps each view model's fully qualified class name to its provider. The raw (Provider) casts
     * are needed because Java does not treat a Provider<AdViewModel> as a Provider<ViewModel>. A
     * view model whose provider is built in initialize() but has no key here cannot be reached
     * through this map. Each call builds a new map over the same provider instances.
     */
    @Override
    public Map<String, Provider<ViewModel>> a() {
      // Guava's build() throws IllegalArgumentException when a key is put twice, so a duplicated
      // class name fails on the first call to a(). The 45 only presizes the builder and does not
      // cap the entry count.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(45)
          .put("com.jaltevio.article.ui.ad.AdViewModel", (Provider) adViewModelProvider)
          .put("com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthViewModel", (Provider) dbHealthViewModelProvider)
          .put("com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsViewModel", (Provider) developerOptionsViewModelProvider)
          .put("com.jaltevio.myaccount.ui.feedback.FeedbackViewModel", (Provider) feedbackViewModelProvider)
          .put("com.jaltevio.video.jwplayer.JwPlayerViewModel", (Provider) jwPlayerViewModelProvider)
          .put("com.jaltevio.mynews.ui.root.MyNewsViewModel", (Provider) myNewsViewModelProvider)
          .put("com.jaltevio.newsdigest.ui.NewsDigestViewModel", (Provider) newsDigestViewModelProvider)
          .put("com.jaltevio.podcast.ui.player.mini.PodcastMiniPlayerViewModel", (Provider) podcastMiniPlayerViewModelProvider)
          .put("com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerViewModel", (Provider) podcastPlayerViewModelProvider)
          .put("com.jaltevio.podcast.ui.list.PodcastsListViewModel", (Provider) podcastsListViewModelProvider)
          .put("com.jaltevio.podcast.ui.list.PodcastsShowsListViewModel", (Provider) podcastsShowsListViewModelProvider)
          .put("com.jaltevio.premium.ui.PremiumViewModel", (Provider) premiumViewModelProvider)
          .put("com.jaltevio.myaccount.ui.profile.ProfileViewModel", (Provider) profileViewModelProvider)
          .put("com.jaltevio.puzzles.ui.PuzzleViewModel", (Provider) puzzleViewModelProvider)
          .put("com.jaltevio.savedarticles.ui.SavedArticlesViewModel", (Provider) savedArticlesViewModelProvider)
          .put("com.jaltevio.subscription.ui.SubscriptionSuccessViewModel", (Provider) subscriptionSuccessViewModelProvider)
          .put("com.jaltevio.texttospeech.ui.TextToSpeechPlayerViewModel", (Provider) textToSpeechPlayerViewModelProvider)
          .put("com.jaltevio.auth.ui.username.UsernameViewModel", (Provider) usernameViewModelProvider)
          .put("com.jaltevio.myaccount.ui.webcontent.WebContentViewModel", (Provider) webContentViewModelProvider)
          .build();
    }

    /**
     * Returns an empty immutable map on every call. This component puts no entries into it.
     */
    @Override
    public Map<String, Object> b() {
      return ImmutableMap.of();
    }
  }
}
