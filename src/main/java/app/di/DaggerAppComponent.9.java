/*
 * Assembles the app's object graph in nested scopes. AppComponentBuilder builds the app-level
 * implementation from five modules. One builder per narrower scope (activity-retained, activity,
 * view, view-model and service) collects the single object that scope needs and creates the
 * matching implementation, handing it the parent implementations it was made from.
 * FragmentComponentImpl takes the app, retained and activity parents and sets up four providers
 * while it is constructed. Its inject overloads fill a fragment's fields from providers at the app
 * or activity level, reaching them through the final parent references each child holds.
 */
package app.di;

import ads.AdLoader;
import analytics.AnalyticsModule;
import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;
import auth.LoginActivityRepository;
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordErrorFragment;
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordSuccessFragment;
import com.jaltevio.auth.ui.registeremail.form.FormFragment;
import com.jaltevio.auth.ui.username.UsernameDialogFragment;
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsFragment;
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsFragment_MembersInjector;
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthFragment;
import com.jaltevio.myaccount.ui.feedback.FeedbackFragment;
import com.jaltevio.myaccount.ui.profile.ProfileFragment;
import com.jaltevio.myaccount.ui.webcontent.WebContentFragment;
import com.jaltevio.myaccount.ui.webcontent.WebContentFragment_MembersInjector;
import com.jaltevio.mynews.ui.root.MyNewsFragment;
import com.jaltevio.newsdigest.ui.NewsDigestFragment;
import com.jaltevio.newsdigest.ui.NewsDigestFragment_MembersInjector;
import com.jaltevio.notifications.AirshipAccessorFactory;
import com.jaltevio.notifications.NotificationsAccessorFactory;
import com.jaltevio.podcast.ui.list.PodcastsShowsListFragment;
import com.jaltevio.premium.ui.PremiumFragment;
import com.jaltevio.puzzles.ui.PuzzleFragment;
import com.jaltevio.savedarticles.ui.SavedArticlesFragment;
import com.jaltevio.subscription.softnag.SoftNagDialogFragment;
import com.jaltevio.subscription.ui.SubscriptionSuccessFragment;
import com.jaltevio.video.jwplayer.JwPlayerFragment;
import config.FlavorConfig;
import consent.ConsentHelper;
import consent.ConsentHost;
import core.AppModule;
import data.DataSource;
import executor.IoExecutor;
import fragments.ContentFragment;
import network.NetworkService;
import repository.TopicSettingsRepository;
import repository.UserRepository;
import routing.Router;
import screens.ActivityModule;
import tracking.Tracker;
import viewmodel.ViewModelModule;

/**
 * Holds the builders and scope implementations as private nested classes, so only code inside this
 * class can construct them directly.
 */
public final class DaggerAppComponent {

  /**
   * Collects the app-level modules and creates one AppComponentImpl per build() call. Calling
   * build() twice reuses whatever module instances the first call filled in but returns two
   * separate AppComponentImpl objects.
   */
  public static final class AppComponentBuilder {
    /**
     * No setter for this field appears here, so build() creates a fresh AppModule whenever it is
     * still null.
     */
    private AppModule appModule2;

    /**
     * Only setContextModule assigns this, and build() never substitutes a default for it. It is
     * the one module build() passes to gl.b_2.a, together with dl.a_2.class, before constructing
     * the component.
     */
    private dl.a_2 appModule;

    /**
     * Like the next two fields, this has no setter here and starts null, so the first build()
     * fills it with a new instance and later builds keep that same instance.
     */
    private NotificationsAccessorFactory notificationsModule;

    private AirshipAccessorFactory notificationsServiceModule;

    private AnalyticsModule analyticsModule;

    /**
     * Stores whatever gl.b_2.b returns for the argument and returns the builder itself, so it can
     * be chained with build().
     */
    public AppComponentBuilder setContextModule(dl.a_2 contextModule) {
      appModule = gl.b_2.b(contextModule);
      return this;
    }

    /**
     * The order matters only for appModule: it is passed to gl.b_2.a before any default module is
     * created. The other three nullable modules are filled in afterwards, and all five are handed
     * to AppComponentImpl in the constructor's parameter order.
     */
    public AppComponent build() {
      if (appModule2 == null) {
        appModule2 = new AppModule();
      }
      gl.b_2.a(appModule, dl.a_2.class);
      if (notificationsModule == null) {
        notificationsModule = new NotificationsAccessorFactory();
      }
      if (notificationsServiceModule == null) {
        notificationsServiceModule = new AirshipAccessorFactory();
      }
      if (analyticsModule == null) {
        analyticsModule = new AnalyticsModule();
      }
      return new AppComponentImpl(appModule2, appModule, notificationsModule, notificationsServiceModule, analyticsModule);
    }

    /**
     * Private, so outside code cannot create this builder with new.
     */
    private AppComponentBuilder() {
    }
  }

  /**
   * Keeps the app, retained, activity and fragment implementations it was created under, so a view
   * inside a fragment can reach bindings at each of those levels.
   */
  private static final class ViewComponentImpl2 extends ViewWithFragmentComponent {
    private final ViewComponentImpl2 viewComponentImpl2 = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    private ViewComponentImpl2(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl,
        View view) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }
  }

  /**
   * Calls run as a(service) and then build(). The AppComponentImpl fixed at construction becomes
   * the parent of every ServiceComponentImpl this builder produces.
   */
  private static final class ServiceComponentBuilder implements bl.d_2 {
    private Service service;

    private final AppComponentImpl appComponentImpl;

    @Override
    public ServiceComponent build() {
      // Passes the stored service and Service.class to gl.b_2.a before building; if a(...) was
      // never called, the value passed is null.
      gl.b_2.a(service, Service.class);
      return new ServiceComponentImpl(appComponentImpl, service);
    }

    @Override
    public ServiceComponentBuilder a(Service service) {
      this.service = gl.b_2.b(service);
      return this;
    }

    private ServiceComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Needs both b(handle) and a(lifecycle) before build(). Each build() creates a new
   * ViewModelModule, so no module instance is shared between two view-model components.
   */
  private static final class ViewModelComponentBuilder implements bl.f_2 {

    private SavedStateHandle savedStateHandle;

    private xk.c_2 viewModelLifecycle;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public ViewModelComponent build() {
      gl.b_2.a(savedStateHandle, SavedStateHandle.class);
      gl.b_2.a(viewModelLifecycle, xk.c_2.class);
      // Argument order must match ViewModelComponentImpl's constructor: app parent, retained
      // parent, the fresh module, then the handle and the lifecycle.
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, new ViewModelModule(), savedStateHandle, viewModelLifecycle);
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

    private ViewModelComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * Creates view-level components under a fixed app, retained and activity parent; only the View
   * changes between builds.
   */
  private static final class ViewComponentBuilder implements bl.e_2 {
    private View view;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    @Override
    public ViewComponent build() {
      gl.b_2.a(view, View.class);
      return new ViewComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, view);
    }

    @Override
    public ViewComponentBuilder a(View view) {
      this.view = gl.b_2.b(view);
      return this;
    }

    private ViewComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }
  }

  /**
   * Each build() pairs the stored activity with a new ActivityModule, so activity-level module
   * state starts fresh for every activity component.
   */
  private static final class ActivityComponentBuilder implements bl.a_2 {
    private Activity activity;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public ActivityComponentBuilder a(Activity activity) {
      this.activity = gl.b_2.b(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      gl.b_2.a(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, new ActivityModule(), activity);
    }

    private ActivityComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * Root of the per-activity chain: the ActivityRetainedComponentImpl it builds becomes the parent
   * passed to activity, view-model and view builders.
   */
  private static final class ActivityRetainedComponentBuilder implements bl.b_2 {
    private SavedStateHandleHolder savedStateHandleHolder;

    private final AppComponentImpl appComponentImpl;

    @Override
    public ActivityRetainedComponent build() {
      gl.b_2.a(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponentImpl, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedComponentBuilder a(SavedStateHandleHolder holder) {
      this.savedStateHandleHolder = gl.b_2.b(holder);
      return this;
    }

    private ActivityRetainedComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Fragment-level component. It stores its three parents before initialize runs, because
   * initialize passes those parent fields into every SwitchingProvider.
   */
  private static final class FragmentComponentImpl extends FragmentInjector {
    /**
     * The four provider fields are not final because they are assigned in initialize rather than
     * in a field initializer. They are null only until the constructor's initialize call finishes.
     */
    private gn.a_2<SharedPreferences> sharedPreferencesProvider;

    private gn.a_2<DataSource> dataSourceProvider;

    private gn.a_2<NetworkService> networkServiceProvider;

    private gn.a_2<IoExecutor> ioExecutorProvider;

    /**
     * This field initializer runs before the constructor body, so the self reference is already
     * set when initialize passes it to the providers.
     */
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;



    private FragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      initialize(fragment);
    }

    /**
     * Reads the Tracker from the app-level provider on each call instead of keeping one in this
     * component. It returns the same fragment it was given.
     */
    @CanIgnoreReturnValue
    private WebContentFragment injectWebContentFragment(WebContentFragment fragment) {
      WebContentFragment_MembersInjector.injectTracker(fragment, (Tracker) AppComponentImpl.trackerProvider(appComponentImpl).get());
      return fragment;
    }

    /**
     * Static accessor that lets other code read the provider through a component reference. Its
     * raw return type means callers must cast what get() yields to SharedPreferences.
     */
    static gn.a_2 sharedPreferencesProviderOf(FragmentComponentImpl fragmentComponentImpl) {
      return fragmentComponentImpl.sharedPreferencesProvider;
    }

    // The last argument of each SwitchingProvider selects the binding it creates.
    private void initialize(Fragment fragment) {
      // Each index stays paired with the field its result is stored in: 1 with SharedPreferences,
      // 0 with DataSource, 2 with NetworkService and 3 with IoExecutor. The first two go through
      // gl.a_2.a and the last two through gl.c_2.a.
      sharedPreferencesProvider = gl.a_2.a(new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, 1));
      dataSourceProvider = gl.a_2.a(new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, 0));
      networkServiceProvider = gl.c_2.a(new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, 2));
      ioExecutorProvider = gl.c_2.a(new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, 3));
    }




    /**
     * ConsentHost comes from the activity component, not the app component, so the value depends
     * on the activity hosting this fragment.
     */
    @CanIgnoreReturnValue
    private DeveloperOptionsFragment injectDeveloperOptionsFragment(DeveloperOptionsFragment fragment) {
      DeveloperOptionsFragment_MembersInjector.injectConsentHost(fragment, (ConsentHost) ActivityComponentImpl.consentHostProvider(activityComponentImpl).get());
      return fragment;
    }







    /**
     * Sets five members in a fixed order. Four come from app-level providers via get(), while the
     * time label formatter comes from a direct timeLabelFormatter() call on appComponentImpl
     * rather than a provider.
     */
    @CanIgnoreReturnValue
    private NewsDigestFragment injectNewsDigestFragment(NewsDigestFragment fragment) {
      NewsDigestFragment_MembersInjector.injectFlavorConfig(fragment, (FlavorConfig) AppComponentImpl.flavorConfigProvider(appComponentImpl).get());
      NewsDigestFragment_MembersInjector.injectUserRepository(fragment, (UserRepository) AppComponentImpl.userRepositoryProvider(appComponentImpl).get());
      NewsDigestFragment_MembersInjector.injectAdLoader(fragment, (AdLoader) AppComponentImpl.adLoaderProvider(appComponentImpl).get());
      NewsDigestFragment_MembersInjector.injectTimeLabelFormatter(fragment, appComponentImpl.timeLabelFormatter());
      NewsDigestFragment_MembersInjector.injectTopicSettingsRepository(fragment, (TopicSettingsRepository) AppComponentImpl.topicSettingsRepositoryProvider(appComponentImpl).get());
      return fragment;
    }












    @Override
    public void inject(SubscriptionSuccessFragment fragment) {
      injectSubscriptionSuccessFragment(fragment);
    }


    /**
     * An empty body leaves the fragment untouched. If a field is added to be injected into this
     * fragment, a helper and a call to it are needed here; the same holds for every other empty
     * overload below.
     */
    @Override
    public void inject(MyNewsFragment fragment) {
    }


    @Override
    public void inject(NewsDigestFragment fragment) {
      injectNewsDigestFragment(fragment);
    }

    @Override
    public void inject(WebContentFragment fragment) {
      injectWebContentFragment(fragment);
    }


    @Override
    public void inject(ContentFragment fragment) {
    }


    @Override
    public void inject(ProfileFragment fragment) {
    }




    @Override
    public void inject(FeedbackFragment fragment) {
    }



    @Override
    public void inject(DbHealthFragment fragment) {
    }


    /**
     * Forwards to the activity component, so every fragment component created under one activity
     * returns whatever that activity component's a() yields.
     */
    @Override
    public cl.a_2.c_2 a() {
      return activityComponentImpl.a();
    }

    @Override
    public void inject(ForgotPasswordSuccessFragment fragment) {
    }

    /**
     * Non-empty overloads like this one hand the fragment to its private helper, where the member
     * values are actually set.
     */
    @Override
    public void inject(PodcastsShowsListFragment fragment) {
      injectPodcastsShowsListFragment(fragment);
    }


    @Override
    public void inject(SavedArticlesFragment fragment) {
      injectSavedArticlesFragment(fragment);
    }


    @Override
    public void inject(PremiumFragment fragment) {
      injectPremiumFragment(fragment);
    }

    /**
     * Goes through injectDeveloperOptionsFragment, which sets the ConsentHost from the activity
     * level.
     */
    @Override
    public void inject(DeveloperOptionsFragment fragment) {
      injectDeveloperOptionsFragment(fragment);
    }



    @Override
    public void inject(FormFragment fragment) {
    }



    /**
     * Delegates to the puzzle helper; the returned fragment is discarded as in the other
     * overloads.
     */
    @Override
    public void inject(PuzzleFragment fragment) {
      injectPuzzleFragment(fragment);
    }



    @Override
    public void inject(UsernameDialogFragment fragment) {
    }

    @Override
    public void inject(JwPlayerFragment fragment) {
    }

    @Override
    public void inject(ForgotPasswordErrorFragment fragment) {
    }

    /**
     * Empty like the other dialog overloads; nothing is set on this fragment here.
     */
    @Override
    public void inject(SoftNagDialogFragment fragment) {
    }



  }
}
