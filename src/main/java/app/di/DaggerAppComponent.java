/*
 * Wires the app's dependency graph as a chain of nested components. SingletonCImpl holds the
 * app-wide providers and the app-level inject methods. ActivityRetainedCImpl holds one retained
 * lifecycle, ActivityCImpl and FragmentCImpl set fields on activities and fragments, and
 * ViewModelCImpl builds view models on request. Builders link the levels: each child is created
 * from its parent and keeps references to its ancestors, so any level can reach the singleton
 * providers. Bindings are built lazily by SwitchingProvider classes that switch on an integer id;
 * the singleton and retained providers are wrapped in DoubleCheck so each builds once, while each
 * view-model get() builds a new instance.
 */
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
import com.jaltevio.auth.ui.accountcreated.AccountCreatedExecutor;
import com.jaltevio.auth.ui.accountcreated.AccountCreatedFragment;
import com.jaltevio.auth.ui.accountcreated.AccountCreatedFragmentInjector;
import com.jaltevio.auth.ui.accountcreated.AccountCreatedViewModel;
import com.jaltevio.auth.ui.accountcreated.AccountCreatedViewModelKey;
import com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedFragment;
import com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedFragmentAssigner;
import com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedInjector;
import com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithSingleButtonFragment;
import com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithSingleButtonInjector;
import com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithTwoButtonsFragment;
import com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithTwoButtonsInjector;
import com.jaltevio.auth.ui.accountverification.EmailVerificationExecutor;
import com.jaltevio.auth.ui.accountverification.EmailVerificationFragment;
import com.jaltevio.auth.ui.accountverification.EmailVerificationFragmentInjector;
import com.jaltevio.auth.ui.accountverification.EmailVerificationInitialFragment;
import com.jaltevio.auth.ui.accountverification.EmailVerificationInitialFragmentInjector;
import com.jaltevio.auth.ui.accountverification.EmailVerificationViewModel;
import com.jaltevio.auth.ui.accountverification.EmailVerificationViewModelKey;
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountExecutor;
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountViewModel;
import com.jaltevio.auth.ui.base.AuthContainerFragment;
import com.jaltevio.auth.ui.base.AuthContainerFragmentInjector;
import com.jaltevio.article.ui.detail.ArticleDetailExecutor;
import com.jaltevio.article.ui.detail.ArticleDetailFragment;
import com.jaltevio.article.ui.detail.ArticleDetailFragmentInjector;
import com.jaltevio.article.ui.detail.ArticleDetailViewModel;
import com.jaltevio.article.ui.wrapper.ArticleWrapperExecutor;
import com.jaltevio.article.ui.wrapper.ArticleWrapperFragment;
import com.jaltevio.article.ui.wrapper.ArticleWrapperFragmentInjector;
import com.jaltevio.article.ui.wrapper.ArticleWrapperViewModel;
import com.jaltevio.auth.ui.base.AuthContainerViewModel;
import com.jaltevio.auth.ui.base.AuthEntryExecutor;
import com.jaltevio.auth.ui.base.AuthEntryFragment;
import com.jaltevio.auth.ui.base.AuthEntryFragmentInjector;
import com.jaltevio.auth.ui.base.AuthEntryViewModel;
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordExecutor;
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordStoreHolder;
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordViewModel;
import com.jaltevio.auth.ui.loginemail.LoginEmailExecutor;
import com.jaltevio.auth.ui.loginemail.LoginEmailFragment;
import com.jaltevio.auth.ui.loginemail.LoginEmailFragmentInjector;
import com.jaltevio.auth.ui.loginemail.LoginEmailViewModel;
import com.jaltevio.auth.ui.registeremail.RegisterEmailViewModel;
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordExecutor;
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordViewModel;
import com.jaltevio.myaccount.cmp.usprivacy.UsPrivacyConsentDialog;
import com.jaltevio.myaccount.cmp.usprivacy.UsPrivacyConsentDialogInjector;
import com.jaltevio.myaccount.cmp.usprivacy.UsPrivacyConsentViewModel;
import com.jaltevio.myaccount.ui.myaccount.MyAccountExecutor;
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragment;
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragmentInjector;
import com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel;
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyActivity;
import com.solrodor.news.initializer.AdIdHelperInitializer;
import com.solrodor.news.initializer.PodcastInitializer;
import com.solrodor.news.initializer.RemoteConfigInitializer;
import com.solrodor.news.initializer.ShortcutsInitializer;
import com.solrodor.news.initializer.SubscriptionInitializer;
import com.solrodor.news.initializer.UrbanAirshipInitializer;
import com.solrodor.news.initializer.UserIdInitializer;
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory;
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory;
import com.jaltevio.main.ui.main.InitializeUseCase;
import com.jaltevio.main.ui.main.MainActivity;
import com.jaltevio.main.ui.main.MainActivityInjector;
import com.jaltevio.main.ui.main.MainExecutor;
import com.jaltevio.main.ui.main.MainIdlingResourceHolder;
import com.jaltevio.main.ui.main.MainStoreFactory;
import com.jaltevio.main.ui.main.MainStoreProvider;
import com.jaltevio.main.ui.main.MainViewModel;
import com.jaltevio.main.ui.splash.SplashActivity;
import com.jaltevio.main.ui.splash.initialization.InitializationExecutor;
import com.jaltevio.main.ui.splash.initialization.InitializationFragment;
import com.jaltevio.main.ui.splash.initialization.InitializationFragmentInjector;
import com.jaltevio.main.ui.splash.initialization.InitializationViewModel;
import com.jaltevio.main.ui.splash.onboarding.OnboardingExecutor;
import com.jaltevio.main.ui.splash.onboarding.OnboardingFragment;
import com.jaltevio.main.ui.splash.onboarding.OnboardingFragmentInjector;
import com.jaltevio.main.ui.splash.onboarding.OnboardingStoreFactory;
import com.jaltevio.main.ui.splash.onboarding.OnboardingViewModel;
import com.jaltevio.mynews.ui.latestnews.LatestNewsExecutor;
import com.jaltevio.mynews.ui.latestnews.LatestNewsFragment;
import com.jaltevio.mynews.ui.latestnews.LatestNewsFragmentInjector;
import com.jaltevio.mynews.ui.latestnews.LatestNewsStoreFactory;
import com.jaltevio.mynews.ui.latestnews.LatestNewsViewModel;
import com.jaltevio.topic.ui.homefeed.HomeFeedExecutor;
import com.jaltevio.topic.ui.homefeed.HomeFeedFragment;
import com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjector;
import com.jaltevio.topic.ui.homefeed.HomeFeedStoreFactory;
import com.jaltevio.topic.ui.homefeed.HomeFeedViewModel;
import com.jaltevio.topic.ui.page.TopicExecutor;
import com.jaltevio.topic.ui.page.TopicFragment;
import com.jaltevio.topic.ui.page.TopicFragmentInjector;
import com.jaltevio.topic.ui.page.TopicViewModel;
import com.jaltevio.topic.ui.single.SingleTopicExecutor;
import com.jaltevio.topic.ui.single.SingleTopicFragment;
import com.jaltevio.topic.ui.single.SingleTopicFragmentInjector;
import com.jaltevio.topic.ui.single.SingleTopicViewModel;

/**
 * Entry point of the graph. builder() is its only public member; every component type is private
 * and is reached through the objects that Builder.build and the nested builders return.
 */
public final class DaggerAppComponent {

    /**
     * Collects the Activity for one ActivityCImpl. Its two parents are fixed when
     * ActivityRetainedCImpl.activityComponentBuilder creates it, so every activity component built
     * from it hangs under the same retained and singleton components.
     */
    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private Activity activity;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;

        @Override
        public ActivityCBuilder activity(Activity activity) {
            // A null activity is rejected at once, so build only has to check whether this setter
            // was ever called.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityC build() {
            // Throws if activity(...) was never called. build may run more than once, and each
            // call returns a new ActivityCImpl for the same activity and parents.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
        }

        /**
         * Reached only from ActivityRetainedCImpl.activityComponentBuilder, which passes its
         * singleton parent and itself.
         */
        private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Collects the SavedStateHandleHolder for one ActivityRetainedCImpl.
     * SingletonCImpl.retainedComponentBuilder creates it with the singleton parent already set.
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;
        private final SingletonCImpl singletonCImpl;

        @Override
        public ActivityRetainedC build() {
            // Fails when savedStateHandleHolder(...) was not called before build, even though
            // nothing downstream reads the holder.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            // Null is rejected here, when the holder is set, rather than later in build.
            savedStateHandleHolder = Preconditions.checkNotNull(holder);
            return this;
        }

        private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }
    }
    /**
     * Starts the graph. Set applicationContextModule on the returned Builder, then call build() to
     * get the app's singleton component.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only applicationContextModule has a setter. The two notifications factory fields therefore
     * stay null until build fills them with new default instances.
     */
    public static final class Builder {
        private ApplicationContextModule applicationContextModule;
        private com.jaltevio.notifications.NotificationsAccessorFactory notificationsModule;
        private com.jaltevio.notifications.AirshipAccessorFactory notificationsDataModule;

        public Builder applicationContextModule(ApplicationContextModule module) {
            applicationContextModule = Preconditions.checkNotNull(module);
            return this;
        }

        public SingletonC build() {
            // Throws when applicationContextModule(...) was not called, because context() and most
            // bindings need the module.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            // With no setters for these two fields, both null checks are true on every build, so
            // each build creates fresh notifications factories.
            if (notificationsModule == null) {
                notificationsModule = new com.jaltevio.notifications.NotificationsAccessorFactory();
            }
            if (notificationsDataModule == null) {
                notificationsDataModule = new com.jaltevio.notifications.AirshipAccessorFactory();
            }
            // Arguments follow the constructor's order: context module, notifications accessor
            // factory, then Airship accessor factory. The two factory types differ, so a swap
            // would not compile.
            return new SingletonCImpl(applicationContextModule, notificationsModule, notificationsDataModule);
        }

        /**
         * Private, so builder() is the only way to get a Builder.
         */
        private Builder() {}
    }

    /**
     * Builder for one view model's component. HiltViewModelFactory supplies the SavedStateHandle and
     * the ViewModelLifecycle of the view model being created.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        /**
         * Parents captured when ActivityCImpl.getHiltInternalFactoryFactory creates this builder.
         * Every view-model component it builds shares them.
         */
        private final SingletonCImpl singletonComponent;

        private final ActivityRetainedCImpl activityRetainedComponent;

        /**
         * Null until savedStateHandle(...) runs; build checks it.
         */
        private SavedStateHandle savedStateHandle;

        /**
         * Null until viewModelLifecycle(...) runs; build checks it as well.
         */
        private ViewModelLifecycle viewModelLifecycle;

        private ViewModelCBuilder(SingletonCImpl singletonComponent, ActivityRetainedCImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            // A null handle is rejected immediately, before build.
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
            return this;
        }

        @Override
        public ViewModelCImpl build() {
            // Both checks throw on a missing value before the component is made, so ViewModelCImpl
            // never receives a null handle or lifecycle.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // Each build makes a new ViewModelCImpl, with its own set of providers, over the given
            // handle.
            return new ViewModelCImpl(singletonComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
        }
    }

    /**
     * Collects the Fragment. ActivityCImpl.fragmentComponentBuilder supplies all three parents, so
     * a fragment component always belongs to exactly one activity component.
     */
    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private Fragment fragment;

        private final SingletonCImpl singletonComponent;

        private final ActivityRetainedCImpl activityRetainedComponent;

        private final ActivityCImpl activityComponent;

        @Override
        public FragmentCImpl build() {
            // Throws if fragment(...) was never called on this builder.
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            // Each build returns a new FragmentCImpl over the same three parents.
            return new FragmentCImpl(this.singletonComponent, this.activityRetainedComponent, this.activityComponent, this.fragment);
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            // Null is rejected here, before build.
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
            DefaultViewModelFactories.FragmentEntryPoint, InitializationFragmentInjector, OnboardingFragmentInjector,
            AuthContainerFragmentInjector, AuthEntryFragmentInjector, LoginEmailFragmentInjector,
            AccountCreatedFragmentInjector, MyAccountFragmentInjector,
            EmailVerificationFragmentInjector, EmailVerificationInitialFragmentInjector, EmailVerificationAccountCreatedInjector,
            EmailVerificationErrorWithSingleButtonInjector, EmailVerificationErrorWithTwoButtonsInjector,
            UsPrivacyConsentDialogInjector, com.jaltevio.subscription.ui.SubscriptionDialogFragmentInjector,
            com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerFragmentInjector,
            ArticleWrapperFragmentInjector, ArticleDetailFragmentInjector,
            TopicFragmentInjector, SingleTopicFragmentInjector, LatestNewsFragmentInjector, HomeFeedFragmentInjector,
            com.jaltevio.video.youtube.YoutubeFragmentInjector,
            com.jaltevio.gallery.list.GalleryFragmentInjector, com.jaltevio.edit.ui.root.EditTopicsFragmentInjector {
        /**
         * Parent references. The inject methods read singleton providers through
         * singletonComponent and the host Activity through activityComponent.
         */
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

        /**
         * Fragments reuse their activity's factory source, so they see the same view-model key
         * set. Each call still makes a new factory with a new ViewModelCBuilder.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityComponent.getHiltInternalFactoryFactory();
        }

        /**
         * InitializationFragment has nothing to inject, so this method is left empty.
         */
        @Override
        public void inject(InitializationFragment fragment) {}

        @Override
        public void inject(OnboardingFragment fragment) {
            // Delegates to injectOnboardingFragment, which sets the remote config repository.
            injectOnboardingFragment(fragment);
        }

        /**
         * AuthContainerFragment has nothing to inject, so this method is left empty.
         */
        @Override
        public void inject(AuthContainerFragment fragment) {}

        /**
         * Both fields take cached singletons, so every AuthEntryFragment receives the same config
         * and login-activity instances.
         */
        @Override
        public void inject(AuthEntryFragment fragment) {
            fragment.configRepository = singletonComponent.remoteConfigRepositoryProvider.get();
            fragment.loginActivityRepository = singletonComponent.authDataSourceProvider.get();
        }

        @Override
        public void inject(LoginEmailFragment fragment) {
            // The same login-activity singleton (case 88) that AuthEntryFragment receives.
            fragment.loginActivityRepository = singletonComponent.authDataSourceProvider.get();
        }

        /**
         * No fields to set, so the empty body is enough to meet the injector interface.
         */
        @Override
        public void inject(AccountCreatedFragment fragment) {
        }

        @Override
        public void inject(EmailVerificationFragment fragment) {
        }

        @Override
        public void inject(EmailVerificationInitialFragment fragment) {
        }

        @Override
        public void inject(EmailVerificationAccountCreatedFragment fragment) {
            // Sets the field through a static assigner instead of a direct write. The value is the
            // remote config singleton, case 137.
            EmailVerificationAccountCreatedFragmentAssigner.assign(fragment, singletonComponent.remoteConfigRepositoryProvider.get());
        }

        @Override
        public void inject(EmailVerificationErrorWithSingleButtonFragment fragment) {
        }

        @Override
        public void inject(EmailVerificationErrorWithTwoButtonsFragment fragment) {
        }

        @Override
        public void inject(MyAccountFragment fragment) {
            // Notification repository singleton (case 82), shared with the feed fragments and
            // MainActivity.
            fragment.notificationRepository = singletonComponent.notificationRepositoryProvider.get();
            fragment.subscriptionRepository = singletonComponent.remoteConfigRepositoryProvider.get();
            // A new consent host on each injection, built around this component's Activity, not
            // the fragment. A recreated activity gets a new component and so a new host.
            fragment.umpNavigation = new consent.UmpConsentHost(activityComponent.activity);
            // Flavor config singleton, case 156.
            fragment.flavorConfig = singletonComponent.flavorConfigProvider.get();
        }

        /**
         * UsPrivacyConsentDialog has nothing to inject, so this method is left empty.
         */
        @Override
        public void inject(UsPrivacyConsentDialog dialog) {}

        @Override
        public void inject(com.jaltevio.subscription.ui.SubscriptionDialogFragment fragment) {
            // A new SubscriptionAnalytics on each injection, built over four singletons: analytics
            // service (141), Chartbeat manager (145), user type tracker (144) and consent delegate
            // (142).
            fragment.analyticsTracker = new analytics.SubscriptionAnalytics(singletonComponent.analyticsServiceProvider.get(), singletonComponent.chartbeatManagerProvider.get(),
                    singletonComponent.userTypeTrackerProvider.get(), singletonComponent.consentDelegateProvider.get());
        }

        @Override
        public void inject(com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerFragment fragment) {
            // A link dispatcher aimed at the main navigation host's view id, made new on each
            // injection. ArticleWrapperFragment, HomeFeedFragment and MainActivity build the same
            // kind.
            fragment.linkDispatcherNavigatable = new deeplink.NavigationLinkDispatcher(com.jaltevio.main.R.id.frMainNavHost);
            fragment.networkChecker = singletonComponent.networkCheckerProvider.get();
            // Reads the singletons at injection time; the network checker is case 151.
            fragment.flavorConfig = singletonComponent.flavorConfigProvider.get();
        }

        /**
         * YoutubeFragment has nothing to inject, so this method is left empty.
         */
        @Override
        public void inject(com.jaltevio.video.youtube.YoutubeFragment fragment) {}

        @Override
        public void inject(ArticleWrapperFragment fragment) {
            // Takes the one article-detail idling resource (case 1101), so this fragment and
            // ArticleDetailFragment work with the same object.
            fragment.articleDetailIdlingResource = singletonComponent.articleDetailIdlingResourceProvider.get();
            fragment.linkDispatcherNavigatable = new deeplink.NavigationLinkDispatcher(com.jaltevio.main.R.id.frMainNavHost);
            fragment.networkChecker = singletonComponent.networkCheckerProvider.get();
        }

        /**
         * Repositories and the network checker come from singletons. The Teads and Taboola
         * controllers, the domain checker and the cache factory are made new on each injection.
         */
        @Override
        public void inject(ArticleDetailFragment fragment) {
            fragment.flavorConfig = singletonComponent.flavorConfigProvider.get();
            fragment.configRepository = singletonComponent.remoteConfigRepositoryProvider.get();
            fragment.teadsController = new teads.TeadsController();
            // A constructor reference, so each call of the factory builds a fresh ContentCacheImpl
            // rather than sharing one cache.
            fragment.contentCacheFactory = article.content.adapter.ContentCache.ContentCacheImpl::new;
            fragment.articleDetailIdlingResource = singletonComponent.articleDetailIdlingResourceProvider.get();
            // Bound to this component's Activity, so a recreated activity gets a new controller.
            fragment.taboolaController = new taboola.TaboolaController(activityComponent.activity);
            fragment.networkChecker = singletonComponent.networkCheckerProvider.get();
            fragment.articleRepository = singletonComponent.articleRepositoryProvider.get();
            fragment.subscriptionRepository = singletonComponent.remoteConfigRepositoryProvider.get();
            // The cast holds because case 152 builds a repository.PaywallRepository. If that case
            // ever returns another PaywallController, this line throws ClassCastException at
            // injection.
            fragment.paywallRepository = (repository.PaywallRepository) singletonComponent.paywallRepositoryProvider.get();
            // An empty anonymous subtype. It adds nothing to DomainChecker's own members, and a
            // new one is made per injection.
            fragment.domainChecker = new checker.DomainChecker() {};
        }

        @Override
        public void inject(TopicFragment fragment) {
            fragment.flavorConfig = singletonComponent.flavorConfigProvider.get();
            fragment.configRepository = singletonComponent.remoteConfigRepositoryProvider.get();
            // Each injection builds its own formatter chain: a TimestampFormatter wrapping an
            // ElapsedTimeFormatter over the application context. It uses the same pattern string
            // as the singleton's timeLabelFormatter.
            fragment.timeFormatter = new timeformat.TimestampFormatter(new timeformat.ElapsedTimeFormatter(singletonComponent.context()), "d MMMM yyyy");
            fragment.networkChecker = singletonComponent.networkCheckerProvider.get();
            fragment.imageRatioResolver = new images.ImageRatioResolver();
            fragment.notificationsRepository = singletonComponent.notificationRepositoryProvider.get();
            // garlaTraRepository takes the topic settings singleton, which case 148 builds as a
            // repository.GarlaTraRepository.
            fragment.garlaTraRepository = singletonComponent.topicSettingsProvider.get();
            // Topic idling resource singleton, case 165, separate from the article-detail and
            // gallery ones.
            fragment.topicIdlingResource = singletonComponent.topicIdlingResourceProvider.get();
        }

        @Override
        public void inject(SingleTopicFragment fragment) {
            // The cast holds because case 20 builds a repository.TopicRepository. The
            // analyticsTracker field therefore receives the topic repository singleton.
            fragment.analyticsTracker = (repository.TopicRepository) singletonComponent.topicRepositoryProvider.get();
            // Made new on each injection over the application context, not the activity.
            fragment.featureDiscoveryManager = new featurediscovery.FeatureDiscoveryManager(singletonComponent.context());
            // The main dispatcher is read from kotlinx at injection time.
            fragment.dispatcher = kotlinx.coroutines.Dispatchers.getMain();
        }

        /**
         * The same set of helpers that TopicFragment gets, minus the idling resource. The
         * formatter and ratio resolver are made new on each injection.
         */
        @Override
        public void inject(LatestNewsFragment fragment) {
            fragment.configRepository = singletonComponent.remoteConfigRepositoryProvider.get();
            fragment.imageRatioResolver = new images.ImageRatioResolver();
            fragment.flavorConfig = singletonComponent.flavorConfigProvider.get();
            fragment.timeFormatter = new timeformat.TimestampFormatter(new timeformat.ElapsedTimeFormatter(singletonComponent.context()), "d MMMM yyyy");
            fragment.notificationsRepository = singletonComponent.notificationRepositoryProvider.get();
            fragment.garlaTraRepository = singletonComponent.topicSettingsProvider.get();
            fragment.networkChecker = singletonComponent.networkCheckerProvider.get();
        }

        @Override
        public void inject(HomeFeedFragment fragment) {
            // Besides the usual feed helpers, the home feed gets an ArticleDisplayHelper, a link
            // dispatcher to the main navigation host and the app config store singleton (case 13).
            fragment.networkChecker = singletonComponent.networkCheckerProvider.get();
            fragment.flavorConfig = singletonComponent.flavorConfigProvider.get();
            fragment.timeFormatter = new timeformat.TimestampFormatter(new timeformat.ElapsedTimeFormatter(singletonComponent.context()), "d MMMM yyyy");
            fragment.imageRatioResolver = new images.ImageRatioResolver();
            fragment.articleDisplayHelper = new article.ArticleDisplayHelper();
            fragment.configRepository = singletonComponent.remoteConfigRepositoryProvider.get();
            fragment.notificationsRepository = singletonComponent.notificationRepositoryProvider.get();
            fragment.garlaTraRepository = singletonComponent.topicSettingsProvider.get();
            fragment.linkDispatcherNavigatable = new deeplink.NavigationLinkDispatcher(com.jaltevio.main.R.id.frMainNavHost);
            fragment.appConfigStore = singletonComponent.appConfigStoreProvider.get();
        }

        // Edit topics' root and its add and manage pages share one injection base; only the root
        // has fields, its pages take what they need through their view models.
        @Override
        public void injectEditTopics(com.jaltevio.edit.ui.root.UrlBuilder fragment) {
            // Only EditRootFragment has a field to set. Other subtypes of the injection base pass
            // the check and get nothing.
            if (fragment instanceof com.jaltevio.edit.ui.root.EditRootFragment) {
                ((com.jaltevio.edit.ui.root.EditRootFragment) fragment).topicRepository = singletonComponent.topicRepositoryProvider.get();
            }
        }

        // The gallery's list, photo pager and pages share one injection base.
        @Override
        public void injectGallery(com.jaltevio.gallery.list.GalleryBaseFragment fragment) {
            // The first matching branch wins, so a fragment that is an instance of several listed
            // classes gets only that branch's field. The two image loaders come from
            // getImageLoader, which builds a new ImageLoader per call.
            if (fragment instanceof com.jaltevio.gallery.list.PhotoGalleryFragment) {
                ((com.jaltevio.gallery.list.PhotoGalleryFragment) fragment).placeholderProvider = singletonComponent.getImageLoader();
            } else if (fragment instanceof com.jaltevio.gallery.detail.PhotoDetailFragment) {
                ((com.jaltevio.gallery.detail.PhotoDetailFragment) fragment).galleryIdlingResource = singletonComponent.galleryIdlingResourceProvider.get();
            } else if (fragment instanceof com.jaltevio.gallery.detail.PhotoPageFragment) {
                ((com.jaltevio.gallery.detail.PhotoPageFragment) fragment).imageLoader = singletonComponent.getImageLoader();
            }
        }

        @CanIgnoreReturnValue
        private OnboardingFragment injectOnboardingFragment(OnboardingFragment fragment) {
            // Returns the fragment only for chaining; inject ignores the value.
            fragment.configRepository = singletonComponent.remoteConfigRepositoryProvider.get();
            return fragment;
        }
    }

    /**
     * One activity's component. The fields are assigned before anything reads them.
     */
    private static final class ActivityCImpl extends ActivityC {
        /**
         * Parent references, used for singleton providers and for building fragment and view-model
         * builders.
         */
        private final SingletonCImpl singletonComponent;

        private final ActivityRetainedCImpl activityRetainedComponent;

        /**
         * Handed to FragmentCBuilder as each fragment component's activity parent.
         */
        private final ActivityCImpl self = this;

        /**
         * The activity this component was built for. The consent hosts, the Taboola controller,
         * the media controller and the deep-link Airship config are built around it.
         */
        private final Activity activity;

        private ActivityCImpl(SingletonCImpl singletonComponent, ActivityRetainedCImpl activityRetainedComponent, Activity activity) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activity = activity;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call creates a new factory over the key set and a fresh ViewModelCBuilder. View
            // models built through it share this activity's retained and singleton parents, but
            // never this activity component.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(this.singletonComponent, this.activityRetainedComponent));
        }

        /**
         * SplashActivity has no fields to set.
         */
        @Override
        public void injectSplashActivity(SplashActivity activity) {}

        @Override
        public void injectMain(MainActivity activity) {
            injectMainActivity(activity);
        }

        @CanIgnoreReturnValue
        private MainActivity injectMainActivity(MainActivity activity) {
            // injectMainRepository receives the link dispatcher aimed at the main navigation host.
            MainActivityInjector.injectMainRepository(activity, new deeplink.NavigationLinkDispatcher(com.jaltevio.main.R.id.frMainNavHost));
            // A consent host around this component's activity, made new on each injection.
            MainActivityInjector.injectConsentHost(activity, new consent.UmpConsentHost(this.activity));
            // injectScreenHelper receives a new app update manager.
            MainActivityInjector.injectScreenHelper(activity, new appupdate.ReachAppUpdateManager());
            // The media controller finds the podcast service by a class-name string. Renaming or
            // moving PodcastsService therefore means changing this string too; the compiler will
            // not catch it.
            MainActivityInjector.injectActivityHelper(activity, new mediacontroller.PodcastMediaController(this.activity, new android.content.ComponentName(this.activity, "com.jaltevio.podcast.service.PodcastsService")));
            // Notification repository singleton, case 82.
            MainActivityInjector.injectNotificationHandler(activity, this.singletonComponent.notificationRepositoryProvider.get());
            // The IO dispatcher is passed as the shared coroutine context.
            MainActivityInjector.injectCommonDependency(activity, kotlinx.coroutines.Dispatchers.getIO());
            return activity;
        }

        /**
         * TermsPolicyActivity has nothing to inject, so this method is left empty.
         */
        @Override
        public void injectTermsPolicy(TermsPolicyActivity activity) {}

        @Override
        public void injectUAirshipDeepLink(com.jaltevio.notifications.UAirshipDeepLinkActivity activity) {
            // The Airship config here is built on the activity, while case 143 builds its own on
            // the application context.
            activity.airshipFlavorConfigurable = new wc.AirshipFlavorConfig(this.activity);
            // A plain MainLinkNavigator, unlike the nav-host dispatchers the fragments receive.
            activity.linkDispatcherNavigatable = new deeplink.MainLinkNavigator();
            // readerCallbacksProvider is case 1103, which builds an ArticleAnalyticsAccessor.
            activity.articleAnalyticsRepository = this.singletonComponent.readerCallbacksProvider.get();
            activity.airshipRepository = this.singletonComponent.airshipRepositoryProvider.get();
            activity.configRepository = this.singletonComponent.remoteConfigRepositoryProvider.get();
        }

        @Override
        public void injectPodcastPlayer(com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerActivity activity) {
            // IO dispatcher, read at injection time.
            activity.ioContext = kotlinx.coroutines.Dispatchers.getIO();
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Passes self, so each fragment component can reach this activity and its injected
            // helpers.
            return new FragmentCBuilder(this.singletonComponent, this.activityRetainedComponent, this.self);
        }

        /**
         * Class names that Hilt builds through getHiltViewModelMap. A name in this set needs a
         * matching key in that map, or Hilt cannot find the view model's provider when asked for
         * it.
         */
        public Set<String> getViewModelKeys() {
            // Two entries come from key() methods instead of literals. The map in ViewModelCImpl
            // writes those two view models' names out as literal strings.
            return ImmutableSet.of("com.jaltevio.auth.ui.base.AuthContainerViewModel", "com.jaltevio.auth.ui.base.AuthEntryViewModel",
                    "com.jaltevio.main.ui.splash.initialization.InitializationViewModel",
                    "com.jaltevio.main.ui.main.MainViewModel", "com.jaltevio.main.ui.splash.onboarding.OnboardingViewModel",
                    "com.jaltevio.auth.ui.forgotpassword.ForgotPasswordViewModel", "com.jaltevio.auth.ui.loginemail.LoginEmailViewModel",
                    AccountCreatedViewModelKey.key(), "com.jaltevio.auth.ui.registeremail.RegisterEmailViewModel",
                    "com.jaltevio.auth.ui.updatepassword.UpdatePasswordViewModel",
                    EmailVerificationViewModelKey.key(), "com.jaltevio.auth.ui.deleteaccount.DeleteAccountViewModel",
                    "com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel", "com.jaltevio.myaccount.cmp.usprivacy.UsPrivacyConsentViewModel",
                    "com.jaltevio.myaccount.ui.termspolicy.TermsPolicyViewModel",
                    "com.jaltevio.subscription.ui.SubscriptionValuePropositionsViewModel", "com.jaltevio.subscription.ui.view.SubscriptionViewModel",
                    "com.jaltevio.article.ui.wrapper.ArticleWrapperViewModel", "com.jaltevio.article.ui.detail.ArticleDetailViewModel",

                    "com.jaltevio.topic.ui.page.TopicViewModel", "com.jaltevio.topic.ui.single.SingleTopicViewModel", "com.jaltevio.mynews.ui.latestnews.LatestNewsViewModel",
                    "com.jaltevio.topic.ui.homefeed.HomeFeedViewModel", "com.jaltevio.video.youtube.YoutubeViewModel",
                    "com.jaltevio.gallery.list.PhotoGalleryViewModel", "com.jaltevio.edit.ui.add.AddTopicsViewModel",
                    "com.jaltevio.edit.ui.manage.ManageTopicsViewModel");
        }
    }

    /**
     * ViewModel scope. It holds one provider per ViewModel, plus the executors and store factories
     * those ViewModels depend on.
     */
    private static final class ViewModelCImpl implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * Parents: the singleton and activity-retained components that the builder captured.
         */
        private final SingletonCImpl appComponent;

        private final ActivityRetainedCImpl moduleComponent;

        private final ViewModelCImpl self = this;

        /**
         * The handle of the view model being created. Cases 0, 3, 9, 30, 55 and 61 read it, and so
         * does the YouTube tracker provider.
         */
        private final SavedStateHandle savedStateHandle;

        /**
         * Each provider field here is a plain SwitchingProvider, not wrapped in DoubleCheck, so
         * each get() builds a new view model. Reuse is left to whoever holds the view models.
         */
        private Provider<InitializationViewModel> initializationViewModelProvider;

        private Provider<MainViewModel> mainViewModelProvider;

        private Provider<OnboardingViewModel> onboardingViewModelProvider;

        private Provider<AuthContainerViewModel> authContainerViewModelProvider;

        private Provider<AuthEntryViewModel> authEntryViewModelProvider;

        private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

        private Provider<LoginEmailViewModel> loginEmailViewModelProvider;

        private Provider<AccountCreatedViewModel> accountCreatedViewModelProvider;

        private Provider<RegisterEmailViewModel> registerEmailViewModelProvider;

        private Provider<UpdatePasswordViewModel> updatePasswordViewModelProvider;

        private Provider<EmailVerificationViewModel> emailVerificationViewModelProvider;

        private Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

        private Provider<MyAccountViewModel> myAccountViewModelProvider;

        private Provider<UsPrivacyConsentViewModel> usPrivacyConsentViewModelProvider;

        private Provider<com.jaltevio.myaccount.ui.termspolicy.TermsPolicyViewModel> termsPolicyViewModelProvider;

        private Provider<com.jaltevio.subscription.ui.SubscriptionValuePropositionsViewModel> subscriptionValuePropositionsViewModelProvider;

        private Provider<com.jaltevio.subscription.ui.view.SubscriptionViewModel> subscriptionViewModelProvider;

        private Provider<ArticleWrapperViewModel> articleWrapperViewModelProvider;

        private Provider<ArticleDetailViewModel> articleDetailViewModelProvider;

        private Provider<TopicViewModel> topicViewModelProvider;

        private Provider<LatestNewsViewModel> latestNewsViewModelProvider;

        private Provider<HomeFeedViewModel> homeFeedViewModelProvider;

        private Provider<SingleTopicViewModel> singleTopicViewModelProvider;

        private Provider<com.jaltevio.video.youtube.YoutubeViewModel> youtubeViewModelProvider;
        private Provider<com.jaltevio.gallery.list.PhotoGalleryViewModel> photoGalleryViewModelProvider;
        private Provider<com.jaltevio.edit.ui.add.AddTopicsViewModel> addTopicsViewModelProvider;
        private Provider<com.jaltevio.edit.ui.manage.ManageTopicsViewModel> manageTopicsViewModelProvider;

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
            // Each id must match a case in the nested SwitchingProvider.get: 24 builds
            // InitializationViewModel and 30 builds MainViewModel. An id with no case throws
            // AssertionError only when get() first runs, not here.
            initializationViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 24);
            mainViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 30);
            onboardingViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 39);
            authContainerViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 13);
            authEntryViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 14);
            forgotPasswordViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 22);
            loginEmailViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 29);
            accountCreatedViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 0);
            registerEmailViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 52);
            updatePasswordViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 62);
            emailVerificationViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 20);
            deleteAccountViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 18);
            myAccountViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 35);
            usPrivacyConsentViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 63);
            // 1501 is valid as long as get has a matching case. Ids need not be contiguous or in
            // order.
            termsPolicyViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 1501);
            subscriptionValuePropositionsViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 57);
            subscriptionViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 58);
            articleWrapperViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 9);
            articleDetailViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 3);
            topicViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 61);
            latestNewsViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 27);
            homeFeedViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 23);
            singleTopicViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 55);
            youtubeViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 66);
            photoGalleryViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 40);
            addTopicsViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 2);
            manageTopicsViewModelProvider = new SwitchingProvider<>(appComponent, moduleComponent, self, 34);
        }

        /**
         * The dispatcher order here is IO then Main. Both arguments are CoroutineDispatcher, so a
         * swap would compile and show up only at runtime.
         */
        private InitializationExecutor initializationExecutor() {
            return new InitializationExecutor(appComponent.topicRepositoryProvider.get(), appComponent.remoteConfigRepositoryProvider.get(),
                    appComponent.onboardingRepositoryProvider.get(), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.Dispatchers.getMain());
        }

        private OnboardingStoreFactory onboardingStoreFactory() {
            // The store factory wraps the default factory in a logging one. The executor is built
            // once per store factory, with its own onboarding analytics.
            return new OnboardingStoreFactory(new LoggingStoreFactory(new DefaultStoreFactory()), new OnboardingExecutor(appComponent.onboardingRepositoryProvider.get(), appComponent.authRepositoryProvider.get(),
                    new analytics.OnboardingAnalytics(appComponent.analyticsServiceProvider.get(), appComponent.consentDelegateProvider.get()), kotlinx.coroutines.Dispatchers.getMain()));
        }

        private MainStoreFactory mainStoreFactory() {
            // MainViewModel's store factory, with a fresh MainExecutor on each call.
            return new MainStoreFactory(new LoggingStoreFactory(new DefaultStoreFactory()), mainExecutor());
        }

        private MainExecutor mainExecutor() {
            // Three new analytics objects share the analytics service and consent delegate
            // singletons. Main is passed before IO.
            return new MainExecutor(new analytics.TopicInteractionAnalytics(appComponent.analyticsServiceProvider.get(), appComponent.consentDelegateProvider.get()),
                    new analytics.TopicEventAnalytics(appComponent.analyticsServiceProvider.get(), appComponent.consentDelegateProvider.get()),
                    new analytics.TabAnalytics(appComponent.analyticsServiceProvider.get(), appComponent.consentDelegateProvider.get()),
                    kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO());
        }

        private InitializeUseCase initializeUseCase() {
            // Nine arguments in constructor order: eight singletons, then the IO dispatcher.
            return new InitializeUseCase(appComponent.authRepositoryProvider.get(), appComponent.paywallRepositoryProvider.get(),
                    appComponent.mantisRepositoryProvider.get(), appComponent.advertRefresherProvider.get(), appComponent.progressControllerProvider.get(),
                    appComponent.remoteConfigRepositoryProvider.get(), appComponent.socialProvidersRepositoryProvider.get(),
                    appComponent.topicSettingsProvider.get(), kotlinx.coroutines.Dispatchers.getIO());
        }

        private MyAccountExecutor myAccountExecutor() {
            // AppInfo is built new over the application context. signUpTracker() adds a separate
            // AuthAnalytics, and Main precedes IO.
            return new MyAccountExecutor(appComponent.authRepositoryProvider.get(), new app.AppInfo(appComponent.context()), appComponent.notificationRepositoryProvider.get(),
                    new analytics.SettingsAnalytics(appComponent.analyticsServiceProvider.get(), appComponent.consentDelegateProvider.get()), signUpTracker(),
                    appComponent.remoteConfigRepositoryProvider.get(), appComponent.consentRepositoryProvider.get(), kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO());
        }

        /**
         * The reader's executor: the presenter and the link delegate it delegates to, and its list
         * use case, with ads between the articles at the app config's swipe frequency while its
         * capability is on.
         */
        private ArticleWrapperExecutor articleWrapperExecutor() {
            // Read once here, so the ad frequency below is fixed when the executor is built. For
            // example, with ads in article swiping on and a frequency of 4, the use case receives
            // 4; with them off it receives 0 whatever the frequency.
            app.data.config.AppConfigStore config = appComponent.appConfigStoreProvider.get();
            kotlinx.coroutines.CoroutineDispatcher main = kotlinx.coroutines.Dispatchers.getMain();
            kotlinx.coroutines.CoroutineDispatcher io = kotlinx.coroutines.Dispatchers.getIO();
            // Main and IO are read once and shared by the executor, the presenter and the
            // deep-link delegate.
            return new ArticleWrapperExecutor(main, io,
                    new com.jaltevio.article.ui.wrapper.ArticleWrapperPresenterImpl(main, io, appComponent.networkCheckerProvider.get(), appComponent.topicRepositoryProvider.get(), appComponent.flavorConfigProvider.get()),
                    new com.jaltevio.article.ui.wrapper.ArticleWrapperDeepLinkDelegate(main, io, appComponent.networkCheckerProvider.get(), appComponent.articleRepositoryProvider.get(), appComponent.readerCallbacksProvider.get()),
                    appComponent.flavorConfigProvider.get(), new app.analytics3.MeteredPaywallAnalytics(appComponent.firebaseAnalyticsRepositoryProvider.get()),
                    new usecase.GetArticlesListWithAdapterHandleUseCase(appComponent.articleRepositoryProvider.get(), new com.jaltevio.article.ui.wrapper.ArticleListFactory(),
                            appComponent.networkCheckerProvider.get(), appComponent.remoteConfigRepositoryProvider.get(),
                            config.getAdsInArticleSwiping() ? config.getFrequencyInArticleSwiping() : 0),
                    new analytics.ArticleSwipeAnalytics(appComponent.analyticsServiceProvider.get(), appComponent.consentDelegateProvider.get()));
        }

        /**
         * An article page's trackers, chosen by consent, over the app's analytics service.
         */
        private app.analytics2.AnalyticsTrackerFactory analyticsTrackerFactory() {
            // A lambda factory. Each call makes a new CachingTrackerProvider and a new
            // BookmarkAnalytics for the given data and screen type, all over the analytics service
            // singleton.
            return (analyticsData, pageScreenType) -> new app.analytics2.CachingTrackerProvider(appComponent.analyticsServiceProvider.get(),
                    new analytics.BookmarkAnalytics(appComponent.analyticsServiceProvider.get()), analyticsData, pageScreenType);
        }

        private TopicExecutor topicExecutor() {
            // Gets its analytics through the singleton's topicAnalyticsFactory, plus a new
            // DeviceConfig and a new MpuRotator over an empty map. Main is passed before IO.
            return new TopicExecutor(appComponent.topicRepositoryProvider.get(), appComponent.articleRepositoryProvider.get(),
                    appComponent.commentRepositoryProvider.get(), appComponent.authRepositoryProvider.get(), appComponent.savedArticlesStoreProvider.get(),
                    appComponent.remoteConfigRepositoryProvider.get(), appComponent.advertFetcherProvider.get(), appComponent.networkCheckerProvider.get(),
                    appComponent.flavorConfigProvider.get(), new device.DeviceConfig() {}, appComponent.mantisRepositoryProvider.get(),
                    appComponent.inHouseAdViewsFactoryProvider.get(), appComponent.topicAnalyticsFactory(), appComponent.topicSettingsProvider.get(),
                    kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO(), new ads.ozone.MpuRotator(ImmutableMap.of()));
        }

        private SingleTopicExecutor singleTopicExecutor() {
            // This TopicEventAnalytics is a separate instance from the one MainExecutor builds.
            return new SingleTopicExecutor(appComponent.remoteConfigRepositoryProvider.get(), appComponent.topicRepositoryProvider.get(),
                    appComponent.authRepositoryProvider.get(), new analytics.TopicEventAnalytics(appComponent.analyticsServiceProvider.get(), appComponent.consentDelegateProvider.get()),
                    kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO());
        }

        private HomeFeedStoreFactory homeFeedStoreFactory() {
            // Passes a method reference instead of an executor, so the store factory can build a
            // new HomeFeedExecutor each time it asks.
            return new HomeFeedStoreFactory(new LoggingStoreFactory(new DefaultStoreFactory()), this::homeFeedExecutor);
        }

        private HomeFeedExecutor homeFeedExecutor() {
            // One analytics instance fills two constructor parameters below.
            analytics.TopicInteractionAnalytics analytics = new analytics.TopicInteractionAnalytics(appComponent.analyticsServiceProvider.get(),
                    appComponent.consentDelegateProvider.get());
            // MigrationRepository.Current.INSTANCE is a single shared object passed directly, not
            // a binding from a provider.
            return new HomeFeedExecutor(appComponent.topicRepositoryProvider.get(), analytics, appComponent.remoteConfigRepositoryProvider.get(),
                    appComponent.installationStoreProvider.get(), appComponent.notificationRepositoryProvider.get(), repository.MigrationRepository.Current.INSTANCE,
                    appComponent.articleRepositoryProvider.get(), appComponent.flavorConfigProvider.get(), new device.DeviceConfig() {},
                    appComponent.networkCheckerProvider.get(), appComponent.advertFetcherProvider.get(), appComponent.commentRepositoryProvider.get(),
                    appComponent.authRepositoryProvider.get(), appComponent.savedArticlesStoreProvider.get(), analytics,
                    appComponent.topicIdlingResourceProvider.get(), appComponent.mantisRepositoryProvider.get(), appComponent.inHouseAdViewsFactoryProvider.get(),
                    appComponent.topicSettingsProvider.get(), new ads.ozone.MpuRotator(ImmutableMap.of()),
                    kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO());
        }

        private LatestNewsStoreFactory latestNewsStoreFactory() {
            // Same pattern as homeFeedStoreFactory: the executor is supplied on demand.
            return new LatestNewsStoreFactory(new LoggingStoreFactory(new DefaultStoreFactory()), this::latestNewsExecutor);
        }

        // The latest-news page's analytics are the topic analytics of its section type.
        private LatestNewsExecutor latestNewsExecutor() {
            // The remote config singleton fills two parameters. The analytics come from calling
            // create on a new topic analytics factory.
            return new LatestNewsExecutor(appComponent.authRepositoryProvider.get(), appComponent.sessionManagerProvider.get(),
                    appComponent.remoteConfigRepositoryProvider.get(), appComponent.topicRepositoryProvider.get(), appComponent.articleRepositoryProvider.get(),
                    appComponent.flavorConfigProvider.get(), new device.DeviceConfig() {}, appComponent.savedArticlesStoreProvider.get(),
                    appComponent.advertFetcherProvider.get(), appComponent.networkCheckerProvider.get(), appComponent.commentRepositoryProvider.get(),
                    appComponent.remoteConfigRepositoryProvider.get(), appComponent.mantisRepositoryProvider.get(), appComponent.inHouseAdViewsFactoryProvider.get(),
                    appComponent.topicAnalyticsFactory().create(new app.analytics.TopicAnalyticsData(app.analytics.TopicType.LATEST_NEWS_SECTION, "", "", "")),
                    appComponent.topicSettingsProvider.get(), new ads.ozone.MpuRotator(ImmutableMap.of()),
                    kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO());
        }

        /**
         * The YouTube screen's trackers: one per video, sending the video events with the reader's
         * consent; the first is for the video of the screen's arguments.
         */
        private com.jaltevio.video.youtube.VideoIntentHandler youtubeExecutor() {
            // One factory lambda serves both the tracker provider and the handler, so every video
            // tracker shares the analytics service and consent delegate singletons.
            app.analytics.VideoPlayerTrackerFactory factory = analyticsData -> new analytics.VideoAnalyticsTracker(
                    appComponent.analyticsServiceProvider.get(), appComponent.consentDelegateProvider.get(), analyticsData);
            return new com.jaltevio.video.youtube.VideoIntentHandler(kotlinx.coroutines.Dispatchers.getMain(),
                    ti.YoutubeVideoTrackerProvider.create(savedStateHandle, factory), factory);
        }

        private com.jaltevio.gallery.list.PhotoGalleryExecutor photoGalleryExecutor() {
            // The gallery executor takes the article repository singleton and both dispatchers,
            // Main first.
            return new com.jaltevio.gallery.list.PhotoGalleryExecutor(appComponent.articleRepositoryProvider.get(),
                    kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO());
        }

        // Following and unfollowing in edit topics are tracked by the topic selection tracker.
        private com.jaltevio.edit.ui.add.AddTopicsExecutor addTopicsExecutor() {
            // IO comes before Main here and in manageTopicsPresenter.
            return new com.jaltevio.edit.ui.add.AddTopicsExecutor(appComponent.topicRepositoryProvider.get(), topicFollowListener(),
                    kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.Dispatchers.getMain());
        }

        private com.jaltevio.edit.ui.manage.ManageTopicsPresenter manageTopicsPresenter() {
            // Each call gets its own follow listener from topicFollowListener, so the add and
            // manage screens never share a tracker.
            return new com.jaltevio.edit.ui.manage.ManageTopicsPresenter(appComponent.topicRepositoryProvider.get(), topicFollowListener(),
                    kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.Dispatchers.getMain());
        }

        private app.analytics.TopicFollowListener topicFollowListener() {
            // A new tracker per call, over the Firebase analytics repository (case 1102) and
            // Chartbeat (case 145).
            return new app.analytics3.TopicSelectionTracker(appComponent.firebaseAnalyticsRepositoryProvider.get(), appComponent.chartbeatManagerProvider.get());
        }

        private analytics.AuthAnalytics signUpTracker() {
            // A new instance per call, so the auth container, auth entry, login and main view
            // models each keep a separate AuthAnalytics.
            return new analytics.AuthAnalytics(appComponent.analyticsServiceProvider.get(), appComponent.chartbeatManagerProvider.get(),
                    appComponent.userTypeTrackerProvider.get(), appComponent.remoteConfigRepositoryProvider.get(), appComponent.consentDelegateProvider.get());
        }

        /**
         * The keys are the fully qualified class names of the view models. A key that does not exactly
         * match the class name leaves that view model with no provider.
         */
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // The raw Provider casts let providers of different view-model types share one map
            // type. The expected size is only a capacity hint, so entries beyond it still fit.
            return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(25)
                    .put("com.jaltevio.auth.ui.base.AuthContainerViewModel", (Provider) authContainerViewModelProvider)
                    .put("com.jaltevio.auth.ui.base.AuthEntryViewModel", (Provider) authEntryViewModelProvider)
                    .put("com.jaltevio.auth.ui.forgotpassword.ForgotPasswordViewModel", (Provider) forgotPasswordViewModelProvider)
                    .put("com.jaltevio.auth.ui.loginemail.LoginEmailViewModel", (Provider) loginEmailViewModelProvider)
                    .put("com.jaltevio.auth.ui.accountcreated.AccountCreatedViewModel", (Provider) accountCreatedViewModelProvider)
                    .put("com.jaltevio.auth.ui.registeremail.RegisterEmailViewModel", (Provider) registerEmailViewModelProvider)
                    .put("com.jaltevio.auth.ui.updatepassword.UpdatePasswordViewModel", (Provider) updatePasswordViewModelProvider)
                    .put("com.jaltevio.auth.ui.accountverification.EmailVerificationViewModel", (Provider) emailVerificationViewModelProvider)
                    .put("com.jaltevio.auth.ui.deleteaccount.DeleteAccountViewModel", (Provider) deleteAccountViewModelProvider)
                    .put("com.jaltevio.main.ui.splash.initialization.InitializationViewModel", (Provider) initializationViewModelProvider)
                    .put("com.jaltevio.main.ui.main.MainViewModel", (Provider) mainViewModelProvider)
                    .put("com.jaltevio.main.ui.splash.onboarding.OnboardingViewModel", (Provider) onboardingViewModelProvider)
                    .put("com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel", (Provider) myAccountViewModelProvider)
                    .put("com.jaltevio.myaccount.cmp.usprivacy.UsPrivacyConsentViewModel", (Provider) usPrivacyConsentViewModelProvider)
                    .put("com.jaltevio.myaccount.ui.termspolicy.TermsPolicyViewModel", (Provider) termsPolicyViewModelProvider)
                    .put("com.jaltevio.subscription.ui.SubscriptionValuePropositionsViewModel", (Provider) subscriptionValuePropositionsViewModelProvider)
                    .put("com.jaltevio.subscription.ui.view.SubscriptionViewModel", (Provider) subscriptionViewModelProvider)
                    .put("com.jaltevio.article.ui.wrapper.ArticleWrapperViewModel", (Provider) articleWrapperViewModelProvider)
                    .put("com.jaltevio.article.ui.detail.ArticleDetailViewModel", (Provider) articleDetailViewModelProvider)
                    .put("com.jaltevio.topic.ui.page.TopicViewModel", (Provider) topicViewModelProvider)
                    .put("com.jaltevio.mynews.ui.latestnews.LatestNewsViewModel", (Provider) latestNewsViewModelProvider)
                    .put("com.jaltevio.topic.ui.homefeed.HomeFeedViewModel", (Provider) homeFeedViewModelProvider)
                    .put("com.jaltevio.topic.ui.single.SingleTopicViewModel", (Provider) singleTopicViewModelProvider)
                    .put("com.jaltevio.video.youtube.YoutubeViewModel", (Provider) youtubeViewModelProvider)
                    .put("com.jaltevio.gallery.list.PhotoGalleryViewModel", (Provider) photoGalleryViewModelProvider)
                    .put("com.jaltevio.edit.ui.add.AddTopicsViewModel", (Provider) addTopicsViewModelProvider)
                    .put("com.jaltevio.edit.ui.manage.ManageTopicsViewModel", (Provider) manageTopicsViewModelProvider)
                    .build();
        }

        @Override
        public Map<String, Object> getHiltViewModelAssistedMap() {
            // There are no assisted view models, so the assisted map is empty.
            return ImmutableMap.<String, Object>of();
        }

        // Creates the view-model bindings, picked by id.
        private static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * The enclosing view-model component is kept so get() can call its private helper
             * methods and read its saved state handle.
             */
            private final SingletonCImpl appComponent;

            private final ActivityRetainedCImpl moduleComponent;

            private final ViewModelCImpl viewModelComponent;

            /**
             * Fixed at construction; selects the case that get() runs.
             */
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
                // Case order in this switch does not matter; only the id value does.
                switch (id) {
                    case 0:
                        // The new account's e-mail is the screen's argument, in the view model's saved state.
                        return (T) new AccountCreatedViewModel(new LoggingStoreFactory(new DefaultStoreFactory()),
                                new AccountCreatedExecutor(appComponent.accountRepositoryProvider.get(), viewModelComponent.savedStateHandle.get("email"),
                                        kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO()));
                    case 3:
                        // The detail executor gets its trackers from analyticsTrackerFactory. The
                        // saved state handle is passed to the view model as is.
                        return (T) new ArticleDetailViewModel(
                                new ArticleDetailExecutor(appComponent.articleRepositoryProvider.get(), appComponent.savedArticlesStoreProvider.get(), viewModelComponent.analyticsTrackerFactory(),
                                        appComponent.consentDelegateProvider.get(), kotlinx.coroutines.Dispatchers.getMain()),
                                viewModelComponent.savedStateHandle);
                    case 9:
                        // The wrapper executor is built fresh, with its ad frequency read from the
                        // app config at this moment.
                        return (T) new ArticleWrapperViewModel(viewModelComponent.articleWrapperExecutor(), viewModelComponent.savedStateHandle);
                    case 13:
                        // The auth container only needs a sign-up tracker.
                        return (T) new AuthContainerViewModel(viewModelComponent.signUpTracker());
                    case 14:
                        // AuthEntryExecutor takes Main, then IO.
                        return (T) new AuthEntryViewModel(new AuthEntryExecutor(appComponent.socialProvidersRepositoryProvider.get(), appComponent.authRepositoryProvider.get(),
                                viewModelComponent.signUpTracker(), kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO()));
                    case 18:
                        return (T) new DeleteAccountViewModel(new DeleteAccountExecutor(appComponent.accountRepositoryProvider.get(), appComponent.authRepositoryProvider.get(),
                                kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO()));
                    case 20:
                        // EmailVerificationExecutor takes IO, then Main, the reverse of most
                        // executors here.
                        return (T) new EmailVerificationViewModel(new EmailVerificationExecutor(kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.Dispatchers.getMain(),
                                appComponent.accountRepositoryProvider.get(), appComponent.authRepositoryProvider.get()));
                    case 22:
                        // The store holder gets a logging store factory and an executor that takes
                        // IO, then Main.
                        return (T) new ForgotPasswordViewModel(new ForgotPasswordStoreHolder(new LoggingStoreFactory(new DefaultStoreFactory()),
                                new ForgotPasswordExecutor(appComponent.accountRepositoryProvider.get(), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.Dispatchers.getMain())));
                    case 24:
                        // Delegates to initializationExecutor, whose dispatchers are IO, then
                        // Main.
                        return (T) new InitializationViewModel(viewModelComponent.initializationExecutor());
                    case 29:
                        return (T) new LoginEmailViewModel(new LoginEmailExecutor(viewModelComponent.signUpTracker(), appComponent.authRepositoryProvider.get(),
                                kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO()));
                    case 30:
                        // The argument order must match MainViewModel's constructor.
                        return (T) new MainViewModel(MainStoreProvider.INSTANCE.create(viewModelComponent.mainStoreFactory()),
                                viewModelComponent.savedStateHandle, appComponent.networkCheckerProvider.get(),
                                appComponent.remoteConfigRepositoryProvider.get(), viewModelComponent.initializeUseCase(),
                                appComponent.authRepositoryProvider.get(), viewModelComponent.signUpTracker(), MainIdlingResourceHolder.INSTANCE,
                                appComponent.sessionManagerProvider.get(), kotlinx.coroutines.Dispatchers.getIO());
                    case 35:
                        // Delegates to myAccountExecutor.
                        return (T) new MyAccountViewModel(viewModelComponent.myAccountExecutor());
                    case 23:
                        // Cases 23, 27 and 39 build their stores through the store factory helpers
                        // above.
                        return (T) new HomeFeedViewModel(viewModelComponent.homeFeedStoreFactory(), appComponent.flavorConfigProvider.get(),
                                appComponent.remoteConfigRepositoryProvider.get());
                    case 27:
                        return (T) new LatestNewsViewModel(viewModelComponent.latestNewsStoreFactory(), appComponent.flavorConfigProvider.get(),
                                appComponent.remoteConfigRepositoryProvider.get());
                    case 39:
                        return (T) new OnboardingViewModel(viewModelComponent.onboardingStoreFactory());
                    case 40:
                        return (T) new com.jaltevio.gallery.list.PhotoGalleryViewModel(viewModelComponent.photoGalleryExecutor());
                    case 2:
                        return (T) new com.jaltevio.edit.ui.add.AddTopicsViewModel(viewModelComponent.addTopicsExecutor());
                    case 34:
                        return (T) new com.jaltevio.edit.ui.manage.ManageTopicsViewModel(viewModelComponent.manageTopicsPresenter());
                    case 52:
                        // The register view model takes the account repository and IO directly,
                        // with no executor.
                        return (T) new RegisterEmailViewModel(appComponent.accountRepositoryProvider.get(), kotlinx.coroutines.Dispatchers.getIO());
                    case 62:
                        // UpdatePasswordExecutor takes Main, then IO.
                        return (T) new UpdatePasswordViewModel(new LoggingStoreFactory(new DefaultStoreFactory()),
                                new UpdatePasswordExecutor(appComponent.accountRepositoryProvider.get(), kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.Dispatchers.getIO()));
                    case 63:
                        // Needs only the consent repository singleton, case 77.
                        return (T) new UsPrivacyConsentViewModel(appComponent.consentRepositoryProvider.get());
                    case 57:
                        // A new SoftNagAnalytics for this view model.
                        return (T) new com.jaltevio.subscription.ui.SubscriptionValuePropositionsViewModel(appComponent.remoteConfigRepositoryProvider.get(),
                                new analytics.SoftNagAnalytics(appComponent.analyticsServiceProvider.get(), appComponent.consentDelegateProvider.get()));
                    case 58:
                        // Billing client singleton, case 39 in the singleton table.
                        return (T) new com.jaltevio.subscription.ui.view.SubscriptionViewModel(appComponent.billingClientWrapperProvider.get());
                    case 1501:
                        // An executor over the app config store singleton and the Main dispatcher.
                        return (T) new com.jaltevio.myaccount.ui.termspolicy.TermsPolicyViewModel(new com.jaltevio.myaccount.ui.termspolicy.TermsPolicyExecutor(
                                appComponent.appConfigStoreProvider.get(), kotlinx.coroutines.Dispatchers.getMain()));
                    case 55:
                        // Saved state handle first, then the executor.
                        return (T) new SingleTopicViewModel(viewModelComponent.savedStateHandle, viewModelComponent.singleTopicExecutor());
                    case 61:
                        return (T) new TopicViewModel(viewModelComponent.savedStateHandle, viewModelComponent.topicExecutor(),
                                appComponent.flavorConfigProvider.get(), appComponent.remoteConfigRepositoryProvider.get());
                    case 66:
                        // Delegates to youtubeExecutor.
                        return (T) new com.jaltevio.video.youtube.YoutubeViewModel(viewModelComponent.youtubeExecutor());
                    default:
                        // An id given in initialize without a case here lands in this branch and
                        // throws, carrying the id.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * The component that outlives configuration changes of one activity.
     */
    private static final class ActivityRetainedCImpl extends ActivityRetainedC {
        /**
         * Assigned once in initialize and wrapped in DoubleCheck, so getActivityRetainedLifecycle
         * returns the same object for this component's life.
         */
        private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

        private final ActivityRetainedCImpl activityRetainedComponent = this;

        /**
         * Singleton parent, handed to each ActivityCBuilder.
         */
        private final SingletonCImpl singletonComponent;

        /**
         * The holder parameter is not used. The provider is created once per activity-retained
         * component, with an id that must match the case in SwitchingProvider.get().
         */
        private void initialize(SavedStateHandleHolder holder) {
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonComponent, activityRetainedComponent, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each call gives a fresh builder sharing this retained component. Activity components
            // rebuilt for the same retained scope therefore reach the same lifecycle.
            return new ActivityCBuilder(singletonComponent, activityRetainedComponent);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return activityRetainedLifecycleProvider.get();
        }

        private ActivityRetainedCImpl(SingletonCImpl singletonComponent, SavedStateHandleHolder holder) {
            // Set before initialize, because the SwitchingProvider captures singletonComponent
            // when it is constructed.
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
                // The lifecycle comes from Hilt's module factory. DoubleCheck in initialize limits
                // this call to once per component.
                return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * The app-wide component. It holds one provider per singleton binding, answers the app-level
     * inject methods and accessors, and creates the retained builder.
     */
    private static final class SingletonCImpl extends SingletonC {
        /**
         * Each provider field below is set in initialize and wrapped in DoubleCheck. Each binding
         * is therefore built at most once, on its first get(), then cached.
         */
        private Provider<consent.api.ConsentPrefsSource> privacyStoreProvider;
        private Provider<consent.api.ConsentRepository> consentRepositoryProvider;
        private Provider<AuthenticationAPI> authenticationApiProvider;
        private Provider<app.auth.LoginActivityRepository> authDataSourceProvider;
        private Provider<app.auth.LoginRadiusLoginRepository> authRepositoryProvider;
        private Provider<app.auth.AccountRepository> accountRepositoryProvider;
        private Provider<app.config.TopicRepository> topicRepositoryProvider;
        private Provider<com.jaltevio.data.news.remote.NewsApi> newsApiProvider;
        private Provider<okhttp3.OkHttpClient> okHttpClientProvider;
        private Provider<repository.MantisAnalyticsRepository> mantisRepositoryProvider;
        private Provider<sc.NotificationsRepository> notificationRepositoryProvider;
        private Provider<billing.BillingClient> billingClientWrapperProvider;
        private Provider<app.config.PaywallController> paywallRepositoryProvider;
        private Provider<app.auth.InstallationStore> installationStoreProvider;
        private Provider<app.storage.TopicConfigStore> topicConfigStoreProvider;
        private Provider<app.data.config.AppConfigStore> appConfigStoreProvider;
        private Provider<repository.RemoteConfigRepository> remoteConfigRepositoryProvider;
        private Provider<onboarding.OnboardingRepository> onboardingRepositoryProvider;
        private Provider<app.analytics.ArticleMetadata> analyticsConfigProvider;
        private Provider<app.analytics4.AmplitudeRepository> amplitudeRepositoryProvider;
        private Provider<tracking.AnalyticsService> analyticsServiceProvider;
        private Provider<consent.ConsentDelegate> consentDelegateProvider;
        private Provider<sc.AirshipRepository> airshipRepositoryProvider;
        private Provider<app.analytics.UserTypeTracker> userTypeTrackerProvider;
        private Provider<chartbeat.ChartbeatManager> chartbeatManagerProvider;
        private Provider<advert.AdvertRefresher> advertRefresherProvider;
        private Provider<app.config.ProgressController> progressControllerProvider;
        private Provider<app.config.TopicSettings> topicSettingsProvider;
        private Provider<app.auth.RemoteSocialProvidersRepository> socialProvidersRepositoryProvider;
        private Provider<app.config.SessionManager> sessionManagerProvider;
        private Provider<network.NetworkChecker> networkCheckerProvider;
        private Provider<ads.DefaultAdIdHelper> adIdHelperProvider;
        private Provider<app.storage.PodcastEpisodeStore> podcastRepositoryProvider;
        private Provider<flavor.FlavorConfig> flavorConfigProvider;
        private Provider<idling.IdlingResource> articleDetailIdlingResourceProvider;
        private Provider<app.config.ArticleRepository> articleRepositoryProvider;
        private Provider<app.storage.SavedArticlesStore> savedArticlesStoreProvider;
        private Provider<app.analytics3.AnalyticsRepository> firebaseAnalyticsRepositoryProvider;
        private Provider<app.analytics.ReaderCallbacks> readerCallbacksProvider;
        private Provider<comments.CommentRepository> commentRepositoryProvider;
        private Provider<advert.AdvertFetcher> advertFetcherProvider;
        private Provider<inhouse.InHouseAdViewsFactory> inHouseAdViewsFactoryProvider;
        private Provider<idling.IdlingResource> topicIdlingResourceProvider;
        private Provider<idling.IdlingResource> galleryIdlingResourceProvider;
        /**
         * Passed to each SwitchingProvider and to each retained builder.
         */
        private final SingletonCImpl singletonCImpl = this;
        /**
         * Module fields read by context() and by cases 82 and 143.
         */
        private final ApplicationContextModule applicationContextModule;
        private final com.jaltevio.notifications.AirshipAccessorFactory notificationsDataModule;
        private final com.jaltevio.notifications.NotificationsAccessorFactory notificationsModule;

        // Accessors used by the nested components of this class.
        static Provider getConsentRepositoryProvider(SingletonCImpl component) {
            return component.consentRepositoryProvider;
        }

        static ApplicationContextModule getApplicationContextModule(SingletonCImpl component) {
            return component.applicationContextModule;
        }

        static Provider getAuthDataSourceProvider(SingletonCImpl component) {
            return component.authDataSourceProvider;
        }

        static Provider getAuthenticationApiProvider(SingletonCImpl component) {
            return component.authenticationApiProvider;
        }

        private HiltWorkerFactory hiltWorkerFactory() {
            // Rebuilt on each call from the empty worker map, so the factory set on MirrorApp has
            // no worker bindings of its own.
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories());
        }

        // Providers are created in dependency order; the number selects what each SwitchingProvider builds.
        private void initialize(ApplicationContextModule applicationContextModuleParam, com.jaltevio.notifications.NotificationsAccessorFactory notificationsModuleParam, com.jaltevio.notifications.AirshipAccessorFactory notificationsDataModuleParam) {
            // Every provider reads the others only when get() runs, after this method has assigned
            // them all, so the order below follows the dependencies for the reader's sake only.
            privacyStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 78));
            // Ids 78, 77 and 142 form a chain: the consent repository (77) reads the privacy store
            // (78), and the consent delegate (142) reads the consent repository.
            consentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 77));
            consentDelegateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 142));
            // 89 builds the one AuthenticationAPI that cases 31, 88 and 155 read.
            authenticationApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 89));
            installationStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 135));
            authRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 31));
            authDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 88));
            accountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 155));
            sessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 150));
            // 10 builds the shared OkHttp client that the news API (9) and the Instagram service
            // in case 1106 both use.
            okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 10));
            newsApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 9));
            networkCheckerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 151));
            adIdHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 153));
            podcastRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 154));
            flavorConfigProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 156));
            commentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 161));
            advertFetcherProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 163));
            inHouseAdViewsFactoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 164));
            topicIdlingResourceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 165));
            galleryIdlingResourceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1301));
            // 39 builds the billing client that case 137 and view-model case 58 read.
            billingClientWrapperProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 39));
            // When first built, case 137 reads the news API, billing, auth and app config store
            // providers.
            remoteConfigRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 137));
            topicConfigStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 136));
            appConfigStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 13));
            // Case 20 passes the topic config store singleton to two constructor parameters.
            topicRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 20));
            onboardingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 138));
            mantisRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 99));
            paywallRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 152));
            progressControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 147));
            topicSettingsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 148));
            socialProvidersRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 149));
            advertRefresherProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 146));
            analyticsConfigProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 139));
            amplitudeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 140));
            // The first get() of 141 also registers the service with EventTracker, so that
            // registration waits until something asks for the analytics service.
            analyticsServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 141));
            userTypeTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 144));
            chartbeatManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 145));
            airshipRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 143));
            notificationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 82));
            articleDetailIdlingResourceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1101));
            savedArticlesStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1105));
            // 1106 reads the news API (9), the saved articles store (1105) and the OkHttp client
            // (10).
            articleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1106));
            firebaseAnalyticsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1102));
            // 1103 reads the Firebase repository (1102), Chartbeat (145) and the user type tracker
            // (144).
            readerCallbacksProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1103));
        }

        /**
         * A topic page's analytics; an article's own analytics are reported through the bookmark
         * listener like the topic's.
         */
        private app.analytics.ArticleAnalyticsViewFactory topicAnalyticsFactory() {
            // Built once per call of topicAnalyticsFactory, then shared by each TopicAnalytics and
            // ArticleAnalyticsTracker that the returned factory makes.
            analytics.BookmarkAnalytics bookmarkAnalytics = new analytics.BookmarkAnalytics(analyticsServiceProvider.get());
            // Each create call makes a TopicAnalytics with a nested lambda factory for per-article
            // trackers. The providers are read at create time and return the same singletons each
            // time.
            return data -> new analytics.TopicAnalytics(analyticsServiceProvider.get(), chartbeatManagerProvider.get(), userTypeTrackerProvider.get(),
                    bookmarkAnalytics, (articleData, pageScreenType) -> new app.analytics2.ArticleAnalyticsTracker(analyticsServiceProvider.get(), bookmarkAnalytics, articleData, pageScreenType),
                    consentDelegateProvider.get(), data);
        }

        /**
         * The application Context, read from the module on each call.
         */
        private android.content.Context context() {
            return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
        }

        // What the article's content rows take from the graph (di.AppComponent): stateless
        // helpers made on each call, the repositories from their singletons.
        @Override
        public theme.ThemeProvider getThemeProvider() {
            // Each call builds a theme provider over new style attributes.
            return new theme.ThemeProvider(styleAttributes());
        }

        @Override
        public images.ImageLoader getImageLoader() {
            // A new loader on every call, so coverImageLoader and the gallery injections each get
            // their own.
            return new images.ImageLoader();
        }

        @Override
        public share.ShareRepository getShareRepository() {
            // The saved articles store singleton (case 1105) also serves as the share repository.
            return savedArticlesStoreProvider.get();
        }

        @Override
        public app.config.ArticleRepository getArticleRepository() {
            return articleRepositoryProvider.get();
        }

        @Override
        public app.config.TopicRepository getTopicRepository() {
            return topicRepositoryProvider.get();
        }

        @Override
        public app.auth.LoginRepository getLoginRepository() {
            // Returns the LoginRadius login repository singleton, case 31.
            return authRepositoryProvider.get();
        }

        @Override
        public images.ArticleConfig articleConfig() {
            // A stateless config object made new on each call.
            return new images.ArticleConfig();
        }

        @Override
        public article.ArticleSettings articleSettings() {
            // A new object per call; appConfig returns one of these too.
            return new article.ArticleSettings();
        }

        @Override
        public images.ImageLoader coverImageLoader() {
            // Delegates, so the result is a new ImageLoader each time.
            return getImageLoader();
        }

        @Override
        public article.ArticleSettings appConfig() {
            return articleSettings();
        }

        @Override
        public app.config.AuthorBlockChecker authorBlockChecker() {
            // Reads the default shared preferences of the application context on each call and
            // wraps them in a new checker.
            return new app.config.PreferencesAuthorBlockChecker(androidx.preference.PreferenceManager.getDefaultSharedPreferences(context()));
        }

        @Override
        public timeformat.TimeLabelFormatter timeLabelFormatter() {
            // The same formatter chain that the feed fragments build for themselves.
            return new timeformat.TimestampFormatter(new timeformat.ElapsedTimeFormatter(context()), "d MMMM yyyy");
        }

        @Override
        public fonts.TrackingEvents trackingEvents() {
            return new fonts.TrackingEvents();
        }

        @Override
        public kotlinx.coroutines.CoroutineDispatcher ioContext() {
            // Returns the kotlinx shared IO dispatcher.
            return kotlinx.coroutines.Dispatchers.getIO();
        }

        @Override
        public kotlinx.coroutines.CoroutineDispatcher mainContext() {
            // Returns the kotlinx main dispatcher.
            return kotlinx.coroutines.Dispatchers.getMain();
        }

        @Override
        public textstyle.TextStyler textStyler() {
            // A new styler over the application context on each call.
            return new textstyle.DefaultTextStyler(context());
        }

        @Override
        public app.article.style.ArticleStyleAttributes styleAttributes() {
            return new app.article.style.DefaultArticleStyleAttributes(context());
        }

        @Override
        public android.text.method.MovementMethod linkMovementMethod() {
            // LinkMovementMethod.getInstance returns one shared instance.
            return android.text.method.LinkMovementMethod.getInstance();
        }

        @Override
        public void injectMirrorWebView(com.jaltevio.article.fragment.MirrorWebView view) {
            // Field injection for a view: the network checker singleton plus a new, empty domain
            // checker.
            view.networkChecker = networkCheckerProvider.get();
            view.domainChecker = new checker.DomainChecker() {};
        }

        /**
         * The headers every request carries: the installed app's version, the device's user agent
         * and whether this is a debug build.
         */
        private app.network.NetworkModule.HeadersConfig headersConfig() {
            // Case 10 calls this when the OkHttp client is first built, so the headers reflect the
            // package state at that moment.
            android.content.Context context = context();
            android.content.pm.PackageInfo info;
            try {
                // Flags 0: only the basic package info is needed, for the version code and version
                // name.
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // A lookup failure for the app's own package is rethrown unchecked, which makes
                // the OkHttp client's creation fail.
                throw new IllegalStateException(e);
            }
            // A bit test on the application flags. If the flags contain FLAG_DEBUGGABLE the AND is
            // non-zero and isDebug is true; without it the AND is 0 and isDebug is false.
            boolean isDebug = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // The long version code is cast to int, which keeps its low 32 bits. String.valueOf
            // turns a null versionName into the text "null".
            return new app.network.NetworkModule.HeadersConfig((int) info.getLongVersionCode(), String.valueOf(info.versionName), jwplayer.playback.UserAgentBuilder.getUserAgent(context), isDebug);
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
            // The application gets a worker factory built from the empty worker map.
            MirrorAppInjector.injectWorkerFactory(app, hiltWorkerFactory());
            return app;
        }

        @CanIgnoreReturnValue
        private RemoteConfigInitializer injectRemoteConfigInitializer2(RemoteConfigInitializer initializer) {
            // The remote config singleton plus the IO dispatcher; SubscriptionInitializer gets the
            // same pair.
            initializer.remoteConfigRepository = remoteConfigRepositoryProvider.get();
            initializer.dispatcher = kotlinx.coroutines.Dispatchers.getIO();
            return initializer;
        }

        @CanIgnoreReturnValue
        private SubscriptionInitializer injectSubscriptionInitializer2(SubscriptionInitializer initializer) {
            // The subscriptionRepository field receives the remote config singleton, as
            // RemoteConfigInitializer does.
            initializer.subscriptionRepository = remoteConfigRepositoryProvider.get();
            initializer.dispatcher = kotlinx.coroutines.Dispatchers.getIO();
            return initializer;
        }

        @CanIgnoreReturnValue
        private UrbanAirshipInitializer injectUrbanAirshipInitializer2(UrbanAirshipInitializer initializer) {
            // Airship repository singleton, case 143.
            initializer.airshipRepository = airshipRepositoryProvider.get();
            return initializer;
        }

        // The SSO handler reports the user to analytics; its installation ids replay the app's own.
        @CanIgnoreReturnValue
        private UserIdInitializer injectUserIdInitializer2(UserIdInitializer initializer) {
            initializer.loginRepository = authRepositoryProvider.get();
            initializer.ioContext = kotlinx.coroutines.Dispatchers.getIO();
            // Replay 1 and no extra buffer. With no collectors yet, tryEmit succeeds and stores
            // the installation id in the replay slot, so a collector that starts later still
            // receives it.
            kotlinx.coroutines.flow.MutableSharedFlow<String> installationIds =
                    kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(1, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
            // The id is read once, at injection. A later change to the stored id does not reach
            // this flow.
            installationIds.tryEmit(installationStoreProvider.get().getInstallationIdentifier());
            // The SSO tracker gets the one-item flow plus four singletons: Firebase repository,
            // Chartbeat, remote config and user type tracker.
            initializer.authAnalyticsRepository = new app.analytics3.SsoUserTracker(firebaseAnalyticsRepositoryProvider.get(),
                    chartbeatManagerProvider.get(), installationIds, remoteConfigRepositoryProvider.get(), userTypeTrackerProvider.get());
            return initializer;
        }

        @CanIgnoreReturnValue
        private ShortcutsInitializer injectShortcutsInitializer2(ShortcutsInitializer initializer) {
            // The shortcut source is made new over the application context.
            initializer.shortcutSource = new home.TopicShortcutSource(context());
            initializer.topicRepository = topicRepositoryProvider.get();
            initializer.dispatcher = kotlinx.coroutines.Dispatchers.getIO();
            return initializer;
        }

        @CanIgnoreReturnValue
        private AdIdHelperInitializer injectAdIdHelperInitializer2(AdIdHelperInitializer initializer) {
            // Ad id helper singleton (case 153), with the IO dispatcher.
            initializer.adIdHelper = adIdHelperProvider.get();
            initializer.dispatcher = kotlinx.coroutines.Dispatchers.getIO();
            return initializer;
        }

        @Override
        public void injectUserIdInitializer(UserIdInitializer initializer) {
            // The public inject methods below delegate to the private helpers above or set fields
            // directly.
            injectUserIdInitializer2(initializer);
        }

        @Override
        public void injectShortcutsInitializer(ShortcutsInitializer initializer) {
            injectShortcutsInitializer2(initializer);
        }

        @Override
        public void injectPodcastInitializer(PodcastInitializer initializer) {
            // The same podcast episode store singleton (case 154) that the podcasts service
            // receives, so both see one store.
            initializer.podcastRepository = podcastRepositoryProvider.get();
        }

        @Override
        public void injectPodcastsService(com.jaltevio.podcast.service.PodcastsService service) {
            service.podcastRepository = podcastRepositoryProvider.get();
        }

        @Override
        public void injectRemoteConfigInitializer(RemoteConfigInitializer initializer) {
            injectRemoteConfigInitializer2(initializer);
        }

        @Override
        public void injectAdIdHelperInitializer(AdIdHelperInitializer initializer) {
            injectAdIdHelperInitializer2(initializer);
        }

        @Override
        public void injectUrbanAirshipInitializer(UrbanAirshipInitializer initializer) {
            injectUrbanAirshipInitializer2(initializer);
        }

        @Override
        public void injectSubscriptionInitializer(SubscriptionInitializer initializer) {
            injectSubscriptionInitializer2(initializer);
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Each call gives a new builder, and each retained component built from one has its
            // own lifecycle provider.
            return new ActivityRetainedCBuilder(singletonCImpl);
        }

        @Override
        public void inject(MirrorApp app) {
            // Sets the worker factory on the application.
            injectMirrorApp(app);
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            // Returns an empty set for this flag.
            return ImmutableSet.of();
        }

        /**
         * A Provider that only knows its component and a numeric id; all construction goes through
         * the switch in get(), so one class serves every binding in the table.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * Each case reads other bindings through this component's provider fields, so
             * dependencies resolve lazily and in any order.
             */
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
                    case 9:
                        // The content server's base URL is the one UrlBuilderInitializer set at start.
                        return (T) com.jaltevio.data.news.remote.NewsApi.Companion.create(singletonComponent.okHttpClientProvider.get(), url.UrlBuilder.INSTANCE.getBaseUrl());
                    case 10:
                        // Uses the app's cache directory and headersConfig. Because case 10 is
                        // cached, both are computed only once.
                        return (T) app.network.NetworkModule.INSTANCE.createOkHttpClient(singletonComponent.context().getCacheDir(), singletonComponent.headersConfig());
                    case 13:
                        // Reads the topic config store, case 136.
                        return (T) new app.storage.AppConfigPreferencesStore(singletonComponent.context(), singletonComponent.topicConfigStoreProvider.get());
                    case 20:
                        // The same TopicConfigStore singleton fills two parameters. The clock is
                        // System::currentTimeMillis, in milliseconds.
                        return (T) new repository.TopicRepository(singletonComponent.newsApiProvider.get(), singletonComponent.topicConfigStoreProvider.get(), singletonComponent.topicConfigStoreProvider.get(), System::currentTimeMillis);
                    case 31:
                        // Reads the auth API (89) and the installation store (135).
                        return (T) new app.auth.LoginRadiusLoginRepository(singletonComponent.authenticationApiProvider.get(), singletonComponent.installationStoreProvider.get());
                    case 39:
                        return (T) new billing.BillingClient();
                    case 77:
                        // 77 reads 78: the consent repository wraps the prefs-backed privacy
                        // store.
                        return (T) new consent.DefaultConsentRepository(singletonComponent.privacyStoreProvider.get());
                    case 78:
                        return (T) new consent.PrefsConsentDataSource(singletonComponent.context());
                    case 82:
                        // Built through the notifications module, with the Airship (143) and topic
                        // (20) singletons and new user preferences over the app context.
                        return (T) singletonComponent.notificationsModule.createNotificationsAccessor(singletonComponent.context(), singletonComponent.airshipRepositoryProvider.get(), singletonComponent.topicRepositoryProvider.get(), new mc.NotificationUserPreferences(singletonComponent.context()));
                    case 155:
                        return (T) new app.auth.LoginRadiusAccountRepository(singletonComponent.authenticationApiProvider.get());
                    case 88:
                        return (T) new app.auth.LoginRadiusLoginActivityRepository(singletonComponent.authenticationApiProvider.get());
                    case 89:
                        // A plain AuthenticationAPI, shared by cases 31, 88 and 155 through its
                        // cached provider.
                        return (T) new AuthenticationAPI();
                    case 99:
                        return (T) new repository.MantisAnalyticsRepository(singletonComponent.newsApiProvider.get());
                    case 135:
                        return (T) new app.auth.InstallationPreferences(singletonComponent.context());
                    case 136:
                        return (T) new app.storage.TopicConfigStore(singletonComponent.context());
                    case 137:
                        // The clock is given as Instant::now, unlike the millisecond and second
                        // clocks of the other cases.
                        return (T) new repository.RemoteConfigRepository(singletonComponent.context(), singletonComponent.newsApiProvider.get(), singletonComponent.billingClientWrapperProvider.get(), singletonComponent.authRepositoryProvider.get(), singletonComponent.appConfigStoreProvider.get(), java.time.Instant::now);
                    case 138:
                        return (T) new onboarding.OnboardingRepository(singletonComponent.context());
                    case 139:
                        return (T) new app.analytics.AnalyticsConfig(singletonComponent.context());
                    case 140:
                        // Builds the Amplitude repository from a provider over the analytics
                        // config (139), a plugin factory lambda and the consent repository. The
                        // lambda builds a new ConsentEnrichmentPlugin for each amplitude and
                        // consent type it is called with.
                        return (T) new app.analytics4.DefaultAmplitudeRepository(new app.analytics4.AmplitudeProviderImpl(singletonComponent.context(), singletonComponent.analyticsConfigProvider.get(), (amplitude, consentType) -> new app.analytics4.ConsentEnrichmentPlugin(amplitude, consentType, new app.analytics4.AppParamsProvider(singletonComponent.analyticsConfigProvider.get(), singletonComponent.remoteConfigRepositoryProvider.get()), new app.analytics4.UserPropertiesProvider(singletonComponent.authRepositoryProvider.get(), singletonComponent.remoteConfigRepositoryProvider.get()))), singletonComponent.consentRepositoryProvider.get());
                    case 141: {
                        // The app's analytics service also takes the events of places that hold no tracker of their own.
                        tracking.AnalyticsService analyticsService = new app.analytics4.AmplitudeTracker(singletonComponent.amplitudeRepositoryProvider.get());
                        // This static registration runs once per SingletonCImpl, because 141 is
                        // cached. Each further SingletonCImpl would call it again with its own
                        // service.
                        tracking.EventTracker.INSTANCE.setAnalyticsService(analyticsService);
                        return (T) analyticsService;
                    }
                    case 142:
                        return (T) new consent.ConsentDelegate(singletonComponent.consentRepositoryProvider.get());
                    case 143:
                        // An Airship accessor from the notifications data module, running on the
                        // IO dispatcher.
                        return (T) singletonComponent.notificationsDataModule.createAirshipAccessor(kotlinx.coroutines.Dispatchers.getIO(), new wc.AirshipFlavorConfig(singletonComponent.context()));
                    case 144:
                        // User type tracker (144), built over the analytics config (139).
                        return (T) new app.analytics3.GalrerelAnalyticsImpl(singletonComponent.context(), singletonComponent.analyticsConfigProvider.get());
                    case 145:
                        return (T) new chartbeat.ChartbeatManager();
                    case 146:
                        // Ad set-up runs in the app-wide scope, so it outlives the screen that starts it.
                        return (T) new ads.ozone.DefaultOzoneSdkManager(singletonComponent.context(), singletonComponent.remoteConfigRepositoryProvider.get(), singletonComponent.consentRepositoryProvider.get(), kotlinx.coroutines.CoroutineScopeKt.MainScope(), kotlinx.coroutines.Dispatchers.getIO());
                    case 147:
                        // The clock returns whole seconds: integer division by 1000 truncates, so
                        // 12_345 ms becomes 12.
                        return (T) new repository.SoftNagRepository(new app.storage.SoftNagStore(singletonComponent.context()), singletonComponent.remoteConfigRepositoryProvider.get(), () -> System.currentTimeMillis() / 1000);
                    case 148:
                        // This is the topic settings binding that the fragments and executors
                        // read.
                        return (T) new repository.GarlaTraRepository(new app.storage.GarlaTraStoreImpl(singletonComponent.context()), singletonComponent.remoteConfigRepositoryProvider.get());
                    case 149:
                        return (T) new app.auth.RemoteSocialProvidersRepository(singletonComponent.newsApiProvider.get());
                    case 150:
                        // Session manager over the auth repository, case 31.
                        return (T) new app.auth.LoginSessionManager(singletonComponent.authRepositoryProvider.get());
                    case 151:
                        return (T) new network.ConnectivityNetworkChecker(singletonComponent.context());
                    case 153:
                        return (T) new ads.DefaultAdIdHelper(singletonComponent.context());
                    case 154:
                        return (T) new app.storage.PodcastEpisodeStore(singletonComponent.context());
                    case 156:
                        return (T) new flavor.AppFlavorConfig(singletonComponent.context());
                    case 1101:
                        // Each idling binding builds its own named object, so 1101, 165 and 1301
                        // are three separate singletons.
                        return (T) new idling.IdlingResource("ArticleDetail");
                    case 1102:
                        // FirebaseAnalytics.getInstance receives the application context. The
                        // repository also reads the flavor config, ad id helper and auth
                        // singletons.
                        return (T) new app.analytics3.FirebaseAnalyticsRepositoryImpl(new tracking.GoogleAnalyticsBaseData(),
                                com.google.firebase.analytics.FirebaseAnalytics.getInstance(singletonComponent.context()), singletonComponent.flavorConfigProvider.get(),
                                singletonComponent.adIdHelperProvider.get(), singletonComponent.authRepositoryProvider.get());
                    case 1105:
                        return (T) new app.storage.SavedArticlesStore(singletonComponent.context());
                    case 1106:
                        // The Instagram service comes from a Retrofit builder over the shared
                        // OkHttp client and a new Moshi. Its base URL is read once, when 1106 is
                        // first built.
                        return (T) new repository.ArticleRepository(singletonComponent.newsApiProvider.get(), singletonComponent.savedArticlesStoreProvider.get(),
                                com.jaltevio.social.data.InstagramRemoteService.INSTANCE.createRetrofitBuilder(singletonComponent.okHttpClientProvider.get(), new com.squareup.moshi.Moshi.Builder().build())
                                        .baseUrl(url.UrlBuilder.INSTANCE.getBaseUrl()).build().create(com.jaltevio.social.data.InstagramRemoteService.Endpoints.class),
                                singletonComponent.context().getString(com.solrodor.getreading.R.string.instagram_access_token));
                    case 1103:
                        // Reads the app name string resource when first built.
                        return (T) new app.analytics3.ArticleAnalyticsAccessor(singletonComponent.firebaseAnalyticsRepositoryProvider.get(),
                                singletonComponent.chartbeatManagerProvider.get(), singletonComponent.userTypeTrackerProvider.get(),
                                singletonComponent.context().getString(com.solrodor.getreading.R.string.app_name));
                    case 161:
                        return (T) new repository.CommentCountRepository(singletonComponent.newsApiProvider.get());
                    case 163:
                        return (T) new advert.AdManagerAdvertFetcher(singletonComponent.context());
                    case 164:
                        return (T) new inhouse.HouseAdViewsFactory(singletonComponent.context());
                    case 165:
                        return (T) new idling.IdlingResource("topic");
                    case 1301:
                        return (T) new idling.IdlingResource("gallery");
                    case 152:
                        // The paywall clock also returns whole seconds, and the date parser gets
                        // its own ElapsedTimeFormatter.
                        return (T) new repository.PaywallRepository(new app.storage.MeteredPaywallStore(singletonComponent.context()), singletonComponent.appConfigStoreProvider.get(), singletonComponent.remoteConfigRepositoryProvider.get(), new timeformat.PaywallDateParser(singletonComponent.context(), new timeformat.ElapsedTimeFormatter(singletonComponent.context())), () -> System.currentTimeMillis() / 1000);
                    default:
                        // An id assigned in initialize without a matching case fails here with
                        // AssertionError on its first get().
                        throw new AssertionError(id);
                }
            }
        }
    }
}
