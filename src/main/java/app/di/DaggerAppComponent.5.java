/*
 * Wires the app's dependency graph: AppComponentBuilder assembles the root component from module
 * instances, creating every module itself except the application context module, which callers
 * must supply. Four child builders (service, view model, activity, retained activity) each hold
 * the root component, and the activity and view-model builders also hold the retained component;
 * each requires its one or two runtime inputs before build and passes them into the matching
 * component implementation. ViewModelComponentImpl builds screen executors on demand: each private
 * factory method constructs a new executor from objects fetched through the root component's
 * static accessors, plus background and main dispatchers. Static getters expose those factory
 * methods and several provider fields to the other component classes.
 */
package app.di;

import android.app.Service;
import com.jaltevio.auth.ui.username.UsernameViewModel;
import com.jaltevio.edit.ui.manage.ManageTopicsViewModel;
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsViewModel;
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthViewModel;
import com.jaltevio.myaccount.ui.feedback.FeedbackViewModel;
import com.jaltevio.myaccount.ui.webcontent.WebContentViewModel;
import com.jaltevio.mynews.ui.root.MyNewsViewModel;
import com.jaltevio.newsdigest.ui.NewsDigestViewModel;
import com.jaltevio.podcast.ui.list.PodcastsListViewModel;
import com.jaltevio.savedarticles.ui.SavedArticlesViewModel;
import com.jaltevio.subscription.ui.SubscriptionSuccessViewModel;
import com.jaltevio.texttospeech.ui.TextToSpeechPlayerViewModel;
import com.jaltevio.video.jwplayer.JwPlayerViewModel;

import app.analytics.VideoPlayerTracker;

public final class DaggerAppComponent {

  /**
   * Entry point for the root graph; only the context module has a setter, so the other four
   * modules always come from the defaults in build unless the fields are set some other way.
   */
  public static final class AppComponentBuilder {
    private app.AppModule appModule;

    /**
     * Holds the application context module; unlike the other modules it cannot be defaulted, and
     * build refuses to proceed without it.
     */
    private dagger.hilt.android.internal.modules.ApplicationContextModule appModule2;

    private com.jaltevio.notifications.NotificationsAccessorFactory notificationsModule;

    private com.jaltevio.notifications.AirshipAccessorFactory notificationsServiceModule;

    private analytics.AnalyticsModule analyticsModule;

    private AppComponentBuilder() {
    }

    /**
     * Rejects null at once with a NullPointerException, so a missing context shows up at the call
     * site rather than later in build; returns this so calls can be chained before build.
     */
    public AppComponentBuilder setContextModule(
        dagger.hilt.android.internal.modules.ApplicationContextModule contextModule) {
      this.appModule2 = dagger.internal.Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Fills each unset module with a no-argument instance, checks that the context module was
     * given, then hands all five modules to AppComponentImpl in a fixed order that its constructor
     * depends on.
     */
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new app.AppModule();
      }
      // Throws IllegalStateException when setContextModule was never called; it runs after the
      // AppModule default is created, so that instance is simply discarded on failure.
      dagger.internal.Preconditions.checkBuilderRequirement(appModule2, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      // The notification and analytics modules are created only when still null, so a module
      // already in the field is kept rather than replaced.
      if (notificationsModule == null) {
        this.notificationsModule = new com.jaltevio.notifications.NotificationsAccessorFactory();
      }
      if (notificationsServiceModule == null) {
        this.notificationsServiceModule = new com.jaltevio.notifications.AirshipAccessorFactory();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new analytics.AnalyticsModule();
      }
      // Each build call makes a separate AppComponentImpl, so calling it twice yields two
      // independent root graphs built from the same module objects.
      return new AppComponentImpl(appModule, appModule2, notificationsModule, notificationsServiceModule, analyticsModule);
    }
  }

  /**
   * Builds a service-scoped child; the root component is fixed at construction, while the Service
   * is supplied later by the caller.
   */
  private static final class ServiceComponentBuilder
      implements app.di.ServiceComponentBuilder {
    private final AppComponentImpl singletonComponent;

    private Service service;

    private ServiceComponentBuilder(AppComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // A null service fails here with NullPointerException; an unset one is caught in build
      // instead.
      this.service = dagger.internal.Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      // Guards against build being called before service(); both the root component and the
      // service go into the new ServiceComponentImpl.
      dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(singletonComponent, service);
    }
  }

  /**
   * Collects the saved-state handle and lifecycle a view-model child needs; both must be set
   * before build, in either order.
   */
  private static final class ViewModelComponentBuilder
      implements app.di.ViewModelComponentBuilder {
    private final AppComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private SavedStateHandle savedStateHandle;

    private app.di.ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder(AppComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is rejected immediately, which keeps the build-time check meaningful only for a
      // setter that was never called.
      this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(
        app.di.ViewModelLifecycle lifecycle) {
      this.viewModelLifecycle = dagger.internal.Preconditions.checkNotNull(lifecycle);
      return this;
    }

    /**
     * Both requirements are checked before construction, so a missing lifecycle fails with
     * IllegalStateException even when the handle is set.
     */
    @Override
    public ViewModelComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      dagger.internal.Preconditions.checkBuilderRequirement(viewModelLifecycle, app.di.ViewModelLifecycle.class);
      // A new SavedStateModule is created on every build, so two view-model components never share
      // one module instance through this path.
      return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent, new savedstate.SavedStateModule(), savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds an activity-scoped child tied to both the root and the retained component it was
   * created from.
   */
  private static final class ActivityComponentBuilder
      implements app.di.ActivityComponentBuilder {
    private final AppComponentImpl singletonComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    private ActivityComponentBuilder(AppComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build gets its own ActivityModule alongside the shared root and retained components.
      return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, new activities.ActivityModule(), activity);
    }
  }

  /**
   * Builds the retained-activity child; it needs a SavedStateHandleHolder, which the view-model
   * and activity builders then rely on indirectly through the retained component.
   */
  private static final class ActivityRetainedComponentBuilder
      implements app.di.ActivityRetainedComponentBuilder {
    private final AppComponentImpl singletonComponent;

    private dagger.hilt.android.internal.managers.SavedStateHandleHolder manager;

    private ActivityRetainedComponentBuilder(AppComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(
        dagger.hilt.android.internal.managers.SavedStateHandleHolder manager) {
      this.manager = dagger.internal.Preconditions.checkNotNull(manager);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      // An unset holder throws IllegalStateException here; a null one would already have failed in
      // savedStateHandleHolder.
      dagger.internal.Preconditions.checkBuilderRequirement(manager, dagger.hilt.android.internal.managers.SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(singletonComponent, manager);
    }
  }

  /**
   * Factory for view-model dependencies: executors are built per call from root-component objects,
   * while provider fields hold the pieces reused across calls.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {

    /**
     * Kept from the builder, which creates it fresh for each component.
     */
    private final savedstate.SavedStateModule savedStateModule;

    /**
     * Root component; every executor factory below reaches shared repositories and trackers
     * through its static accessors, passing this reference in.
     */
    private final AppComponentImpl appComponent;

    /**
     * Retained component this view-model component was created under.
     */
    private final ActivityRetainedComponentImpl moduleComponent;

    private final ViewModelComponentImpl self = this;

    /**
     * Stores only the root component, the retained component and the saved-state module passed in
     * by ViewModelComponentBuilder.
     */
    private ViewModelComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl moduleComponent,
        savedstate.SavedStateModule savedStateModule, SavedStateHandle savedStateHandle,
        app.di.ViewModelLifecycle viewModelLifecycle) {
      this.appComponent = appComponent;
      this.moduleComponent = moduleComponent;
      this.savedStateModule = savedStateModule;
    }

    /**
     * Provider fields are read by the factory methods and static getters through get() or
     * directly; none of them is assigned in the constructor.
     */
    private gn.a_2<com.jaltevio.mynews.ui.latestnews.LatestNewsItemExecutor> latestNewsItemViewModelProvider;




    private gn.a_2<com.jaltevio.main.ui.main.MainNavigator> mainNavigator;

    private gn.a_2<FeedbackViewModel> feedbackViewModelProvider;

    private gn.a_2<DeveloperOptionsViewModel> developerOptionsViewModelProvider;


    /**
     * Read by savedArticlesExecutor, which calls get() on it every time an executor is built.
     */
    private gn.a_2<com.jaltevio.savedarticles.ui.SavedArticlesFactory> savedArticlesFactory;

    private gn.a_2<SavedArticlesViewModel> savedArticlesViewModelProvider;

    /**
     * Shares its type with youtubeTrackerProvider, so the two trackers are told apart only by
     * which field is read, not by type.
     */
    private gn.a_2<VideoPlayerTracker> jwPlayerTrackerProvider;

    private gn.a_2<speech.SpeechEngine> textToSpeechEngine;

    private gn.a_2<TextToSpeechPlayerViewModel> textToSpeechPlayerViewModelProvider;



    /**
     * Read by dbHealthExecutor through get() when each DbHealthExecutor is built.
     */
    private gn.a_2<token.AuthTokenStore> authTokenStore;


    private gn.a_2<WebContentViewModel> webContentViewModel;

    private gn.a_2<NewsDigestViewModel> newsDigestViewModelProvider;

    private gn.a_2<VideoPlayerTracker> youtubeTrackerProvider;

    private gn.a_2<paywall.PaywallRepository> paywallRepository;




    private gn.a_2<ManageTopicsViewModel> manageTopicsViewModelProvider;




    private gn.a_2<MyNewsViewModel> myNewsViewModelProvider;

    private gn.a_2<UsernameViewModel> usernameViewModelProvider;

    private gn.a_2<SubscriptionSuccessViewModel> subscriptionSuccessViewModelProvider;


    private gn.a_2<DbHealthViewModel> dbHealthViewModel;


    private gn.a_2<PodcastsListViewModel> podcastsListViewModelProvider;


    private gn.a_2<JwPlayerViewModel> jwPlayerViewModelProvider;







    // Static accessors give the other component classes access to this component's private members.
    static com.jaltevio.myaccount.ui.feedback.FeedbackExecutor getFeedbackExecutor(
        ViewModelComponentImpl component) {
      return component.feedbackExecutor();
    }

    /**
     * Builds a new ProfileExecutor on each call from the root user repository and a fresh call to
     * each dispatcher factory.
     */
    private com.jaltevio.myaccount.ui.profile.ProfileExecutor profileExecutor() {
      // The get() result is cast to UserRepository; a provider yielding another type would fail
      // here with ClassCastException when the executor is built.
      return new com.jaltevio.myaccount.ui.profile.ProfileExecutor((account.UserRepository) AppComponentImpl.userRepositoryProvider(appComponent).get(), concurrency.BackgroundDispatcherFactory.provide(), concurrency.MainDispatcherFactory.provide());
    }


    /**
     * Combines remote config, topics, the root navigator and the user repository; the navigator
     * comes from a direct accessor rather than a provider's get().
     */
    private com.jaltevio.puzzles.ui.PuzzlesExecutor puzzlesExecutor() {
      return new com.jaltevio.puzzles.ui.PuzzlesExecutor((repository.RemoteConfigRepository) AppComponentImpl.remoteConfigRepositoryProvider(appComponent).get(), (repository.TopicRepository) AppComponentImpl.topicRepositoryProvider(appComponent).get(), AppComponentImpl.navigator(appComponent),
          (account.UserRepository) AppComponentImpl.userRepositoryProvider(appComponent).get(), concurrency.BackgroundDispatcherFactory.provide(), concurrency.MainDispatcherFactory.provide());
    }

    static articlepager.ArticlePagerExecutor getArticlePagerExecutor(
        ViewModelComponentImpl component) {
      return component.articlePagerExecutor();
    }

    /**
     * Pulls authentication, user and auth-tracking objects from the root component; the argument
     * order must match RegisterEmailExecutor's constructor.
     */
    private com.jaltevio.auth.ui.registeremail.RegisterEmailExecutor registerEmailExecutor() {
      return new com.jaltevio.auth.ui.registeremail.RegisterEmailExecutor((account.AuthRepository) AppComponentImpl.authRepositoryProvider(appComponent).get(), (account.UserRepository) AppComponentImpl.userRepositoryProvider(appComponent).get(),
          (tracking.AuthTracker) AppComponentImpl.authTrackerProvider(appComponent).get(), concurrency.BackgroundDispatcherFactory.provide(), concurrency.MainDispatcherFactory.provide());
    }


    /**
     * Takes the most inputs of the executors here: six root-component objects, both dispatchers,
     * and the saved-articles factory from this component's own field, which comes last.
     */
    private com.jaltevio.savedarticles.ui.SavedArticlesExecutor savedArticlesExecutor() {
      return new com.jaltevio.savedarticles.ui.SavedArticlesExecutor((sync.ContentSyncManager) AppComponentImpl.contentSyncManagerProvider(appComponent).get(), (preferences.PreferencesRepository) AppComponentImpl.preferencesRepositoryProvider(appComponent).get(),
          (account.UserRepository) AppComponentImpl.userRepositoryProvider(appComponent).get(), AppComponentImpl.navigator(appComponent), (config.FlavorConfig) AppComponentImpl.flavorConfigProvider(appComponent).get(), (repository.BookmarkRepository) AppComponentImpl.bookmarkRepositoryProvider(appComponent).get(), concurrency.BackgroundDispatcherFactory.provide(),
          concurrency.MainDispatcherFactory.provide(), savedArticlesFactory.get());
    }



    static com.jaltevio.video.jwplayer.JwPlayerExecutor getJwPlayerExecutor(
        ViewModelComponentImpl component) {
      return component.jwPlayerExecutor();
    }

    /**
     * Network checking is passed last, after the two dispatchers, and the purchase state comes
     * from a static factory rather than the root component.
     */
    private com.jaltevio.subscription.ui.view.SubscriptionExecutor subscriptionExecutor() {
      return new com.jaltevio.subscription.ui.view.SubscriptionExecutor(billing.PurchaseStateFactory.provide(), (account.UserRepository) AppComponentImpl.userRepositoryProvider(appComponent).get(),
          (routing.SubscriptionNavigator) AppComponentImpl.subscriptionNavigatorProvider(appComponent).get(), (app.analytics.SubscriptionTracker) AppComponentImpl.subscriptionTrackerProvider(appComponent).get(), concurrency.BackgroundDispatcherFactory.provide(), concurrency.MainDispatcherFactory.provide(),
          (network.NetworkChecker) AppComponentImpl.networkCheckerProvider(appComponent).get());
    }


    /**
     * Each call passes a freshly built SubscriptionExecutor to the static factory, so the
     * processor's executor is created anew for every request.
     */
    private subscriptionflow.SubscriptionProcessor subscriptionProcessor() {
      return billing.SubscriptionProcessorFactory.provide(subscriptionExecutor());
    }


    /**
     * Needs only the root text-to-speech engine plus both dispatchers.
     */
    private com.jaltevio.texttospeech.ui.TextToSpeechExecutor textToSpeechExecutor() {
      return new com.jaltevio.texttospeech.ui.TextToSpeechExecutor((tts.TextToSpeechEngine) AppComponentImpl.textToSpeechEngineProvider(appComponent).get(), concurrency.BackgroundDispatcherFactory.provide(), concurrency.MainDispatcherFactory.provide());
    }



    static com.jaltevio.edit.ui.manage.ManageTopicsExecutor getManageTopicsExecutor(
        ViewModelComponentImpl component) {
      return component.manageTopicsExecutor();
    }


    static com.jaltevio.mynews.ui.root.MyNewsExecutor getMyNewsExecutor(
        ViewModelComponentImpl component) {
      return component.myNewsExecutor();
    }

    /**
     * Unlike most executors here it receives only the background dispatcher, with no main
     * dispatcher.
     */
    private com.jaltevio.myaccount.ui.webcontent.WebContentExecutor webContentExecutor() {
      return new com.jaltevio.myaccount.ui.webcontent.WebContentExecutor((repository.RemoteConfigRepository) AppComponentImpl.remoteConfigRepositoryProvider(appComponent).get(), concurrency.BackgroundDispatcherFactory.provide());
    }

    static com.jaltevio.newsdigest.ui.NewsDigestExecutor getNewsDigestExecutor(
        ViewModelComponentImpl component) {
      return component.newsDigestExecutor();
    }



    static com.jaltevio.podcast.ui.player.mini.MiniPlayerExecutor getMiniPlayerExecutor(
        ViewModelComponentImpl component) {
      return component.miniPlayerExecutor();
    }

    static com.jaltevio.podcast.ui.player.fullscreen.FullscreenPlayerExecutor getFullscreenPlayerExecutor(
        ViewModelComponentImpl component) {
      return component.fullscreenPlayerExecutor();
    }

    static com.jaltevio.podcast.ui.list.PodcastsListExecutor getPodcastsListExecutor(
        ViewModelComponentImpl component) {
      return component.podcastsListExecutor();
    }

    static com.jaltevio.myaccount.ui.profile.ProfileExecutor getProfileExecutor(
        ViewModelComponentImpl component) {
      return component.profileExecutor();
    }

    static com.jaltevio.puzzles.ui.PuzzlesExecutor getPuzzlesExecutor(
        ViewModelComponentImpl component) {
      return component.puzzlesExecutor();
    }

    static com.jaltevio.auth.ui.registeremail.RegisterEmailExecutor getRegisterEmailExecutor(
        ViewModelComponentImpl component) {
      return component.registerEmailExecutor();
    }

    static com.jaltevio.savedarticles.ui.SavedArticlesExecutor getSavedArticlesExecutor(
        ViewModelComponentImpl component) {
      return component.savedArticlesExecutor();
    }


    static subscriptionflow.SubscriptionProcessor getSubscriptionProcessor(
        ViewModelComponentImpl component) {
      return component.subscriptionProcessor();
    }

    static com.jaltevio.texttospeech.ui.TextToSpeechExecutor getTextToSpeechExecutor(
        ViewModelComponentImpl component) {
      return component.textToSpeechExecutor();
    }



    static com.jaltevio.myaccount.ui.webcontent.WebContentExecutor getWebContentExecutor(
        ViewModelComponentImpl component) {
      return component.webContentExecutor();
    }


    /**
     * Returns the raw field type, so callers get no element type and must cast whatever they read
     * from it.
     */
    static gn.a_2 getAnalyticsTracker(ViewModelComponentImpl component) {
      return component.analyticsTracker;
    }

    /**
     * Built from the topic repository and the edit-topics tracker, each fetched anew through get()
     * on every call.
     */
    private com.jaltevio.edit.ui.add.AddTopicsExecutor addTopicsExecutor() {
      return new com.jaltevio.edit.ui.add.AddTopicsExecutor((repository.TopicRepository) AppComponentImpl.topicRepositoryProvider(appComponent).get(), (tracking.EditTopicsTracker) AppComponentImpl.editTopicsTrackerProvider(appComponent).get(), concurrency.BackgroundDispatcherFactory.provide(),
          concurrency.MainDispatcherFactory.provide());
    }

    static gn.a_2 getArticleDetailFactory(ViewModelComponentImpl component) {
      return component.articleDetailFactory;
    }

    /**
     * Combines this component's token store with preferences, cache, JSON, database-health and
     * remote-config objects from the root component.
     */
    private com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthExecutor dbHealthExecutor() {
      return new com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthExecutor((preferences.PreferencesRepository) AppComponentImpl.preferencesRepositoryProvider(appComponent).get(),
          (repository.CacheRepository) AppComponentImpl.cacheRepositoryProvider(appComponent).get(), authTokenStore.get(), (com.squareup.moshi.Moshi) AppComponentImpl.moshiProvider(appComponent).get(), (repository.DatabaseHealthRepository) AppComponentImpl.databaseHealthRepositoryProvider(appComponent).get(),
          (repository.RemoteConfigRepository) AppComponentImpl.remoteConfigRepositoryProvider(appComponent).get(), concurrency.BackgroundDispatcherFactory.provide(), concurrency.MainDispatcherFactory.provide());
    }

    static gn.a_2 getArticleWrapperNavigator(ViewModelComponentImpl component) {
      return component.articleWrapperNavigator;
    }



    /**
     * Each call builds a new DeveloperOptionsDataSource through developerOptionsDataSource, so the
     * data source is not shared between executors.
     */
    private com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsExecutor developerOptionsExecutor() {
      return new com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsExecutor(developerOptionsDataSource(), AppComponentImpl.airshipRepository(appComponent), concurrency.BackgroundDispatcherFactory.provide(), concurrency.MainDispatcherFactory.provide());
    }

    static gn.a_2 getMainNavigator(ViewModelComponentImpl component) {
      return component.mainNavigator;
    }



    /**
     * Gathers feedback tracking, account, device-info and remote-config objects from the root
     * component, then both dispatchers.
     */
    private com.jaltevio.myaccount.ui.feedback.FeedbackExecutor feedbackExecutor() {
      return new com.jaltevio.myaccount.ui.feedback.FeedbackExecutor((tracking.FeedbackTracker) AppComponentImpl.feedbackTrackerProvider(appComponent).get(), (account.AccountRepository) AppComponentImpl.accountRepositoryProvider(appComponent).get(),
          (sync.DeviceInfoSource) AppComponentImpl.deviceInfoSourceProvider(appComponent).get(), (repository.RemoteConfigRepository) AppComponentImpl.remoteConfigRepositoryProvider(appComponent).get(), concurrency.BackgroundDispatcherFactory.provide(), concurrency.MainDispatcherFactory.provide());
    }



    static gn.a_2 getAccountProvider(ViewModelComponentImpl component) {
      return component.accountProvider;
    }

    /**
     * Creates a new ArticleWrapperMapper on every call and passes only the main dispatcher, with
     * no background dispatcher.
     */
    private articlepager.ArticlePagerExecutor articlePagerExecutor() {
      return new articlepager.ArticlePagerExecutor(AppComponentImpl.articleContentFactory(appComponent), AppComponentImpl.navigator(appComponent), (app.config.ArticleRepository) AppComponentImpl.articleRepositoryProvider(appComponent).get(), (repository.RemoteConfigRepository) AppComponentImpl.remoteConfigRepositoryProvider(appComponent).get(),
          new com.jaltevio.article.ui.wrapper.ArticleWrapperMapper(), concurrency.MainDispatcherFactory.provide());
    }

    static gn.a_2 getArticleWrapperFactory(ViewModelComponentImpl component) {
      return component.articleWrapperFactory;
    }

    /**
     * Built from the application context module held by the root component, reached through its
     * static accessor.
     */
    private com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsDataSource developerOptionsDataSource() {
      return new com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsDataSource(dl.b_2.a(AppComponentImpl.applicationContextModule(appComponent)));
    }

    /**
     * Like the other provider getters, hands back the field itself rather than calling get(), so
     * the caller decides when to resolve it.
     */
    static gn.a_2 getArticleWrapperHelper(ViewModelComponentImpl component) {
      return component.articleWrapperHelper;
    }


    static gn.a_2 getTextToSpeechEngine(ViewModelComponentImpl component) {
      return component.textToSpeechEngine;
    }


    /**
     * Returns the field reference unchanged; resolving it is left to the caller.
     */
    static gn.a_2 getPodcastEpisodeStore(ViewModelComponentImpl component) {
      return component.podcastEpisodeStore;
    }
  }
}
