package app.di;

import com.solrodor.news.initializer.InitializerComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application-wide component as Hilt's component managers and the app's entry points see it:
 * it hands out activity-retained components and injects the Application. DaggerAppComponent's
 * SingletonCImpl is the implementation.
 */
public abstract class SingletonC implements SingletonComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint, MirrorAppInjector, InitializerComponent,
        com.jaltevio.podcast.service.PodcastsService_GeneratedInjector,
        di.AppComponent, com.jaltevio.article.fragment.MirrorWebViewInjector {
}
