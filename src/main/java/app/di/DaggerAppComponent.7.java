/*
 * Assembles the application's object graph from modules and nested component objects, each holding
 * the parent components it reads bindings from. The Builder collects modules and creates the
 * app-level component, and child components keep references to their parents. The view-model
 * component hands out its bindings through SwitchingProvider, which maps an integer id to one
 * constructor or factory call. Each call pulls its dependencies from the app component's accessors
 * or from the view-model component's own providers and store factories. Order matters: a context
 * module must be given to the Builder before build(), and a service must be given to the service
 * builder before its build().
 */
package app.di;

import android.app.Service;
import android.view.View;
import com.jaltevio.article.ui.ad.AdViewModel;
import com.jaltevio.auth.ui.username.UsernameViewModel;
import com.jaltevio.edit.ui.add.AddTopicsViewModel;
import com.jaltevio.edit.ui.manage.ManageTopicsViewModel;
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsViewModel;
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthViewModel;
import com.jaltevio.myaccount.ui.feedback.FeedbackViewModel;
import com.jaltevio.myaccount.ui.profile.ProfileViewModel;
import com.jaltevio.myaccount.ui.webcontent.WebContentViewModel;
import com.jaltevio.mynews.ui.root.MyNewsViewModel;
import com.jaltevio.newsdigest.ui.NewsDigestViewModel;
import com.jaltevio.podcast.ui.list.PodcastsListViewModel;
import com.jaltevio.podcast.ui.list.PodcastsShowsListViewModel;
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerViewModel;
import com.jaltevio.podcast.ui.player.mini.PodcastMiniPlayerViewModel;
import com.jaltevio.premium.ui.PremiumViewModel;
import com.jaltevio.puzzles.ui.PuzzleViewModel;
import com.jaltevio.savedarticles.ui.SavedArticlesViewModel;
import com.jaltevio.subscription.ui.SubscriptionSuccessViewModel;
import com.jaltevio.texttospeech.ui.TextToSpeechPlayerViewModel;
import com.jaltevio.video.jwplayer.JwPlayerViewModel;

import app.analytics.ArticleListTracker;
import app.analytics.VideoTracker;

/**
 * Outer holder for the builder and component classes; the nested classes reach one another's state
 * through static accessors such as AppComponentImpl.contextModule(appComponent) rather than
 * through instance fields of this class.
 */
public final class DaggerAppComponent {

  /**
   * Collects the component modules; the context module is required, the others fall back to
   * default instances.
   */
  public static final class Builder {
    /**
     * Module slots stay null until build(); null means "use a default instance" for every slot
     * except contextModule.
     */
    private v8.AppModule appModule;
    private dl.ContextModule contextModule;
    private com.jaltevio.notifications.NotificationsModule notificationsModule;
    private com.jaltevio.notifications.NotificationsServiceModule notificationsServiceModule;
    private ji.TextToSpeechModule textToSpeechModule;

    /**
     * Stores the module returned by gl.Checks.checkNotNull and returns this so calls can be
     * chained; a second call replaces the earlier module.
     */
    public Builder contextModule(dl.ContextModule contextModuleParam) {
      contextModule = gl.Checks.checkNotNull(contextModuleParam);
      return this;
    }

    /**
     * Fills each unset optional module with a fresh instance, checks the required context module,
     * and passes all five modules to a new AppComponentImpl. Example: with only contextModule set,
     * four new module objects are created here and the context module passed in is reused
     * unchanged.
     */
    public AppComponent build() {
      if (appModule == null) {
        appModule = new v8.AppModule();
      }
      // The context module has no default, so this requirement check is the only point where a
      // Builder used without contextModule(...) is handled before the component is built.
      gl.Checks.checkBuilderRequirement(contextModule, dl.ContextModule.class);
      if (notificationsModule == null) {
        notificationsModule = new com.jaltevio.notifications.NotificationsModule();
      }
      if (notificationsServiceModule == null) {
        notificationsServiceModule = new com.jaltevio.notifications.NotificationsServiceModule();
      }
      if (textToSpeechModule == null) {
        textToSpeechModule = new ji.TextToSpeechModule();
      }
      // The argument order must match the AppComponentImpl constructor: app, context,
      // notifications, notifications service, then text-to-speech module.
      return new AppComponentImpl(appModule, contextModule, notificationsModule,
          notificationsServiceModule, textToSpeechModule);
    }

  }

  /**
   * Component tied to a view inside a fragment; it stores the four enclosing components so
   * bindings can be looked up from the fragment scope outwards to the application scope.
   */
  private static final class ViewWithFragmentComponentImpl extends ViewWithFragmentComponent {
    private final ViewWithFragmentComponentImpl self = this;
    private final AppComponentImpl appComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private final ActivityComponentImpl activityComponent;
    private final FragmentComponentImpl fragmentComponent;

    /**
     * The caller supplies the whole parent chain; each reference is kept as given, and the view
     * argument is not stored by the code shown.
     */
    private ViewWithFragmentComponentImpl(AppComponentImpl appComponentParam,
        ActivityRetainedComponentImpl activityRetainedComponentParam,
        ActivityComponentImpl activityComponentParam,
        FragmentComponentImpl fragmentComponentParam, View view) {
      appComponent = appComponentParam;
      activityRetainedComponent = activityRetainedComponentParam;
      activityComponent = activityComponentParam;
      fragmentComponent = fragmentComponentParam;
    }
  }

  /**
   * Builds one service-scoped component per Android Service, sharing the single app component it
   * was created with.
   */
  private static final class ServiceComponentBuilder implements app.di.ServiceComponentBuilder {
    private Service service;
    private final AppComponentImpl appComponent;

    @Override
    public ServiceComponent build() {
      // build() must follow service(...); every build() returns a new ServiceComponentImpl over
      // the same appComponent and the last service set.
      gl.Checks.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponent, service);
    }

    @Override
    public ServiceComponentBuilder service(Service serviceParam) {
      service = gl.Checks.checkNotNull(serviceParam);
      return this;
    }

    /**
     * Private, so instances are obtained only from code that already holds an AppComponentImpl.
     */
    private ServiceComponentBuilder(AppComponentImpl appComponentParam) {
      appComponent = appComponentParam;
    }
  }

  /**
   * View-model scoped component; its provider fields are the per-view-model bindings that
   * SwitchingProvider cases read through static accessors such as
   * podcastsConnectionProvider(viewModelComponent).
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {
    private gn.InstanceProvider<DeveloperOptionsViewModel> developerOptionsViewModelProvider;
    private gn.InstanceProvider<FeedbackViewModel> feedbackViewModelProvider;
    private gn.InstanceProvider<VideoTracker> videoTrackerProvider;
    private gn.InstanceProvider<JwPlayerViewModel> jwPlayerViewModelProvider;
    private gn.InstanceProvider<com.jaltevio.mynews.ui.latestnews.LatestNewsAnalytics> latestNewsAnalyticsProvider;
    private gn.InstanceProvider<ManageTopicsViewModel> manageTopicsViewModelProvider;
    private gn.InstanceProvider<MyNewsViewModel> myNewsViewModelProvider;
    private gn.InstanceProvider<NewsDigestViewModel> newsDigestViewModelProvider;
    private gn.InstanceProvider<kf.MiniPlayerConnection> miniPlayerConnectionProvider;
    private gn.InstanceProvider<PodcastMiniPlayerViewModel> podcastMiniPlayerViewModelProvider;
    private gn.InstanceProvider<ef.PlayerConnection> playerConnectionProvider;
    private gn.InstanceProvider<PodcastPlayerViewModel> podcastPlayerViewModelProvider;
    private gn.InstanceProvider<ef.PodcastsConnection> podcastsConnectionProvider;
    private gn.InstanceProvider<PodcastsListViewModel> podcastsListViewModelProvider;
    private gn.InstanceProvider<AdViewModel> adViewModelProvider;
    private gn.InstanceProvider<AddTopicsViewModel> addTopicsViewModelProvider;
    private gn.InstanceProvider<na.ScreenImageSizeProvider> screenImageSizeProvider;
    private gn.InstanceProvider<SavedArticlesViewModel> savedArticlesViewModelProvider;
    private gn.InstanceProvider<na.ArticleBodyMapper> articleBodyMapperProvider;
    private gn.InstanceProvider<app.analytics2.ArticleTrackerFactory> articleTrackerFactoryProvider;
    private gn.InstanceProvider<SubscriptionSuccessViewModel> subscriptionSuccessViewModelProvider;
    private gn.InstanceProvider<app.config.ArticleAnalytics> articleAnalyticsProvider;
    private gn.InstanceProvider<com.jaltevio.article.ui.wrapper.ArticleWrapperPresenter> articleWrapperPresenterProvider;
    private gn.InstanceProvider<TextToSpeechPlayerViewModel> textToSpeechPlayerViewModelProvider;
    private gn.InstanceProvider<com.jaltevio.article.ui.wrapper.ArticleWrapperListener> articleWrapperListenerProvider;
    private gn.InstanceProvider<UsernameViewModel> usernameViewModelProvider;
    private gn.InstanceProvider<gb.DbHealthExecutor> dbHealthExecutorProvider;
    private gn.InstanceProvider<oc.AuthTokenStore> authTokenStoreProvider;
    private gn.InstanceProvider<DbHealthViewModel> dbHealthViewModelProvider;
    private final ViewModelComponentImpl self = this;
    /**
     * Parent components and the video tracker module are fixed at construction and shared by every
     * SwitchingProvider created for this view-model component.
     */
    private final AppComponentImpl appComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private final ti.VideoTrackerModule videoTrackerModule;

    /** Creates a new instance of the binding selected by {@code id} on every {@link #get()}. */
    private static final class SwitchingProvider<T> implements gn.InstanceProvider<T> {
      private final AppComponentImpl appComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;
      private final ViewModelComponentImpl viewModelComponent;
      /**
       * Selects the binding in get(); an id must match one of the switch cases, and the caller
       * must use a T that matches the object built for that id.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentParam,
          ActivityRetainedComponentImpl activityRetainedComponentParam,
          ViewModelComponentImpl viewModelComponentParam, int idParam) {
        appComponent = appComponentParam;
        activityRetainedComponent = activityRetainedComponentParam;
        viewModelComponent = viewModelComponentParam;
        id = idParam;
      }

      /**
       * Static accessor so the anonymous factory created for id 8 can reach this provider's app
       * component through SwitchingProvider.this.
       */
      static AppComponentImpl appComponentOf(SwitchingProvider switchingProvider) {
        return switchingProvider.appComponent;
      }

      @Override
      public T get() {
        // Each case builds a new object from current dependencies; the unchecked (T) cast is not
        // verified here, so a mismatched id and T fails later with a ClassCastException where the
        // result is used.
        switch (id) {
          case 1:
            // Context comes from the context module; the other five arguments are fetched from
            // app-level providers at construction time, and the casts narrow each provider result
            // to the constructor's parameter type.
            return (T) new AdViewModel(
                dl.ContextFactory.provideContext(AppComponentImpl.contextModule(appComponent)),
                (app.config.SubscriptionStatusRepository) AppComponentImpl.subscriptionStatusRepositoryProvider(appComponent).get(),
                (wc.FlavorConfig) AppComponentImpl.flavorConfigProvider(appComponent).get(),
                (advert.AdsConfigRepository) AppComponentImpl.adsConfigRepositoryProvider(appComponent).get(),
                (hc.NetworkChecker) AppComponentImpl.networkCheckerProvider(appComponent).get(),
                (fh.InHouseAdViewsFactory) AppComponentImpl.inHouseAdViewsFactoryProvider(appComponent).get());
          case 2:
            // Store-backed view models such as this one take only a store factory built by the
            // view-model component; the same pattern repeats in most cases below.
            return (T) new AddTopicsViewModel(ViewModelComponentImpl.addTopicsStoreFactory(viewModelComponent));
          case 5:
            // Depends on the view-model component's image size provider plus two app-level
            // providers, so it can only be built after this component is set up.
            return (T) new na.ArticleBodyMapper(
                (na.ImageSizeProvider) ViewModelComponentImpl.imageSizeProvider(viewModelComponent).get(),
                (sa.TextStyler) AppComponentImpl.textStylerProvider(appComponent).get(),
                (od.TrackingEvents) AppComponentImpl.trackingEventsProvider(appComponent).get());
          case 6:
            return (T) new na.ScreenImageSizeProvider(
                dl.ContextFactory.provideContext(AppComponentImpl.contextModule(appComponent)));
          case 7:
            // Combines this view model's saved state handle with the article tracker factory from
            // the view-model component, tying the analytics object to one view model's saved
            // state.
            return (T) aa.ArticleAnalyticsFactory.create(ViewModelComponentImpl.savedStateHandle(viewModelComponent),
                (app.analytics2.ArticleTrackerFactory) ViewModelComponentImpl.articleTrackerFactoryProvider(viewModelComponent).get());
          case 8:
            // Returns a factory instead of a tracker: each create(...) call builds a fresh
            // ArticleTracker, reading five app-level providers at that moment and passing through
            // the caller's analytics data and screen type.
            return (T) new app.analytics2.ArticleTrackerFactory() {
              @Override
              public app.analytics2.ArticleTracker create(app.analytics.ArticleAnalyticsData analyticsData, lc.PageScreenType screenType) {
                return new app.analytics2.ArticleTracker(
                    (p9.ChartbeatManager) AppComponentImpl.chartbeatManagerProvider(SwitchingProvider.appComponentOf(SwitchingProvider.this)).get(),
                    (app.analytics.UserSessionRepository) AppComponentImpl.userSessionRepositoryProvider(SwitchingProvider.appComponentOf(SwitchingProvider.this)).get(),
                    (consent.api.ConsentRepository) AppComponentImpl.consentRepositoryProvider(SwitchingProvider.appComponentOf(SwitchingProvider.this)).get(),
                    (app.analytics.AppStateRepository) AppComponentImpl.appStateRepositoryProvider(SwitchingProvider.appComponentOf(SwitchingProvider.this)).get(),
                    (app.analytics2.ArticleTrackingSettings.Factory) AppComponentImpl.articleTrackingSettingsFactoryProvider(SwitchingProvider.appComponentOf(SwitchingProvider.this)).get(),
                    analyticsData, screenType);
              }
            };
          case 11:
            // The main and IO dispatchers are passed in that order, ahead of the network checker,
            // topic repository and flavor config.
            return (T) aa.ArticleWrapperPresenterFactory.create(kg.MainDispatcherProvider.provide(),
                kg.IoDispatcherProvider.provide(),
                (hc.NetworkChecker) AppComponentImpl.networkCheckerProvider(appComponent).get(),
                (app.config.TopicRepository) AppComponentImpl.topicRepositoryProvider(appComponent).get(),
                (wc.FlavorConfig) AppComponentImpl.flavorConfigProvider(appComponent).get());
          case 12:
            // Same dispatcher order as the presenter above, but paired with the article and
            // topic-articles repositories instead of topics and flavor config.
            return (T) aa.ArticleWrapperListenerFactory.create(kg.MainDispatcherProvider.provide(),
                kg.IoDispatcherProvider.provide(),
                (hc.NetworkChecker) AppComponentImpl.networkCheckerProvider(appComponent).get(),
                (app.config.ArticleRepository) AppComponentImpl.articleRepositoryProvider(appComponent).get(),
                (app.analytics.TopicArticlesRepository) AppComponentImpl.topicArticlesRepositoryProvider(appComponent).get());
          case 16:
            return (T) new DbHealthViewModel(ViewModelComponentImpl.dbHealthStoreFactory(viewModelComponent));
          case 17:
            // Receives six data sources (articles, topics, authors, galleries, saved articles,
            // podcasts) from the app component; the DbHealth view model above gets its store
            // factory from this component.
            return (T) new gb.DbHealthExecutor(
                (app.data.config.ArticlesDataSource) AppComponentImpl.articlesDataSourceProvider(appComponent).get(),
                (sb.TopicsDataSource) AppComponentImpl.topicsDataSourceProvider(appComponent).get(),
                (ib.AuthorsDataSource) AppComponentImpl.authorsDataSourceProvider(appComponent).get(),
                (lb.GalleriesDataSource) AppComponentImpl.galleriesDataSourceProvider(appComponent).get(),
                (qb.SavedArticlesDataSource) AppComponentImpl.savedArticlesDataSourceProvider(appComponent).get(),
                (nb.PodcastsDataSource) AppComponentImpl.podcastsDataSourceProvider(appComponent).get());
          case 19:
            return (T) new DeveloperOptionsViewModel(
                ViewModelComponentImpl.developerOptionsStoreFactory(viewModelComponent));
          case 21:
            return (T) new FeedbackViewModel(ViewModelComponentImpl.feedbackStoreFactory(viewModelComponent));
          case 25:
            return (T) new JwPlayerViewModel(ViewModelComponentImpl.jwPlayerStoreFactory(viewModelComponent));
          case 26:
            // Built from this component's videoTrackerModule, the saved state handle and the
            // app-level VideoTracker.Factory, so each view model gets a tracker bound to its own
            // saved state.
            return (T) ti.VideoPlayerTrackerProvider.create(ViewModelComponentImpl.videoTrackerModule(viewModelComponent),
                ViewModelComponentImpl.savedStateHandle(viewModelComponent),
                (VideoTracker.Factory) AppComponentImpl.videoTrackerFactoryProvider(appComponent).get());
          case 28:
            // Latest-news and saved-articles analytics are both built from the same app-level
            // ArticleListTracker.Factory, each as its own new instance.
            return (T) new com.jaltevio.mynews.ui.latestnews.LatestNewsAnalytics(
                (ArticleListTracker.Factory) AppComponentImpl.articleListTrackerFactoryProvider(appComponent).get());
          case 34:
            return (T) new ManageTopicsViewModel(ViewModelComponentImpl.manageTopicsStoreFactory(viewModelComponent));
          case 37:
            return (T) new MyNewsViewModel(ViewModelComponentImpl.myNewsStoreFactory(viewModelComponent));
          case 38:
            return (T) new NewsDigestViewModel(ViewModelComponentImpl.newsDigestStoreFactory(viewModelComponent));
          case 41:
            return (T) new PodcastMiniPlayerViewModel(
                ViewModelComponentImpl.podcastMiniPlayerStoreFactory(viewModelComponent));
          case 42:
            // Player and connection objects in cases 42, 44 and 47 need only the application
            // context from the context module.
            return (T) gf.MiniPlayerConnectionFactory.create(
                dl.ContextFactory.provideContext(AppComponentImpl.contextModule(appComponent)));
          case 43:
            return (T) new PodcastPlayerViewModel(ViewModelComponentImpl.podcastPlayerStoreFactory(viewModelComponent));
          case 44:
            return (T) gf.PlayerConnectionFactory.create(
                dl.ContextFactory.provideContext(AppComponentImpl.contextModule(appComponent)));
          case 45:
            return (T) new PodcastsListViewModel(ViewModelComponentImpl.podcastsListStoreFactory(viewModelComponent));
          case 46:
            // Obtains its podcasts connection from the view-model component's provider rather than
            // building one directly, so its lifetime follows whatever that provider returns.
            return (T) gf.PodcastsSourceFactory.create(
                (ef.PodcastsConnection) ViewModelComponentImpl.podcastsConnectionProvider(viewModelComponent).get());
          case 47:
            return (T) gf.PodcastsConnectionFactory.create(
                dl.ContextFactory.provideContext(AppComponentImpl.contextModule(appComponent)));
          case 48:
            // Uses the same podcastsListStoreFactory as the podcasts list view model in case 45.
            return (T) new PodcastsShowsListViewModel(ViewModelComponentImpl.podcastsListStoreFactory(viewModelComponent));
          case 49:
            // The only case that passes purchaseSettings as a direct value from the app component
            // instead of through a provider's get().
            return (T) new PremiumViewModel(
                (app.config.SubscriptionStatusRepository) AppComponentImpl.subscriptionStatusRepositoryProvider(appComponent).get(),
                (wc.FlavorConfig) AppComponentImpl.flavorConfigProvider(appComponent).get(),
                (lh.PurchaseManager) AppComponentImpl.purchaseManagerProvider(appComponent).get(),
                AppComponentImpl.purchaseSettings(appComponent),
                (app.config.TopicRepository) AppComponentImpl.topicRepositoryProvider(appComponent).get(),
                (app.analytics.PremiumRepository) AppComponentImpl.premiumRepositoryProvider(appComponent).get());
          case 50:
            return (T) new ProfileViewModel(ViewModelComponentImpl.profileStoreFactory(viewModelComponent));
          case 51:
            return (T) new PuzzleViewModel(ViewModelComponentImpl.puzzleStoreFactory(viewModelComponent));
          case 53:
            return (T) new SavedArticlesViewModel(ViewModelComponentImpl.savedArticlesStoreFactory(viewModelComponent));
          case 54:
            return (T) new com.jaltevio.savedarticles.ui.SavedArticlesAnalytics(
                (ArticleListTracker.Factory) AppComponentImpl.articleListTrackerFactoryProvider(appComponent).get());
          case 56:
            // Takes the purchase manager before the subscription status repository, the reverse of
            // the order the premium view model uses for the same kinds of dependency.
            return (T) new SubscriptionSuccessViewModel(
                (lh.PurchaseManager) AppComponentImpl.purchaseManagerProvider(appComponent).get(),
                (app.config.SubscriptionStatusRepository) AppComponentImpl.subscriptionStatusRepositoryProvider(appComponent).get());
          case 59:
            // Gets its text-to-speech controller from the view-model component's provider,
            // alongside its own store factory and the flavor config.
            return (T) new TextToSpeechPlayerViewModel(
                ViewModelComponentImpl.textToSpeechPlayerStoreFactory(viewModelComponent),
                (wc.FlavorConfig) AppComponentImpl.flavorConfigProvider(appComponent).get(),
                (ki.TextToSpeechController) ViewModelComponentImpl.textToSpeechControllerProvider(viewModelComponent).get());
          case 60:
            // Built from the text-to-speech module that Builder.build() filled with a default when
            // none was set, plus the context and the app-level text-to-speech repository.
            return (T) ji.TextToSpeechControllerFactory.create(AppComponentImpl.textToSpeechModule(appComponent),
                dl.ContextFactory.provideContext(AppComponentImpl.contextModule(appComponent)),
                (app.analytics.TextToSpeechRepository) AppComponentImpl.textToSpeechRepositoryProvider(appComponent).get());
          case 64:
            // Unlike the article wrapper factories, this constructor takes the IO dispatcher
            // before the main dispatcher.
            return (T) new UsernameViewModel(
                (mc.UsernameRepository) AppComponentImpl.usernameRepositoryProvider(appComponent).get(),
                (mc.LoginRepository) AppComponentImpl.loginRepositoryProvider(appComponent).get(),
                (app.analytics.AuthRepository) AppComponentImpl.authRepositoryProvider(appComponent).get(),
                kg.IoDispatcherProvider.provide(), kg.MainDispatcherProvider.provide());
          case 65:
            return (T) new WebContentViewModel(ViewModelComponentImpl.webContentStoreFactory(viewModelComponent));
          default:
            // An id with no case fails on the first get() with an AssertionError carrying that id,
            // instead of returning null.
            throw new AssertionError(id);
        }
      }
    }
  }
}
