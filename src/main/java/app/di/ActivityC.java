package app.di;

import com.jaltevio.main.ui.main.MainActivityInjector;
import com.jaltevio.main.ui.splash.SplashActivityInjector;
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyActivityInjector;
import com.jaltevio.notifications.UAirshipDeepLinkActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One activity's component: it injects the activity, gives its view-model factory and hands out
 * its fragments' components. DaggerAppComponent's ActivityCImpl is the implementation.
 */
public abstract class ActivityC implements ActivityComponent, GeneratedComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        SplashActivityInjector, MainActivityInjector, TermsPolicyActivityInjector,
        UAirshipDeepLinkActivityInjector {
}
