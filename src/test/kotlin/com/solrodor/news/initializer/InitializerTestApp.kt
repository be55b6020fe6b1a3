package com.solrodor.news.initializer

import android.app.Application
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * An application that hands the initializers the entry point a test gives it, where the app's
 * own holds the dependency graph.
 */
class InitializerTestApp : Application(), GeneratedComponentManager<Any> {
    var component: InitializerComponent = InjectNothing()

    override fun generatedComponent(): Any = component
}

open class InjectNothing : InitializerComponent, GeneratedComponent {
    override fun injectUserIdInitializer(userIdInitializer: UserIdInitializer) {}
    override fun injectShortcutsInitializer(shortcutsInitializer: ShortcutsInitializer) {}
    override fun injectPodcastInitializer(podcastInitializer: PodcastInitializer) {}
    override fun injectRemoteConfigInitializer(remoteConfigInitializer: RemoteConfigInitializer) {}
    override fun injectAdIdHelperInitializer(adIdHelperInitializer: AdIdHelperInitializer) {}
    override fun injectUrbanAirshipInitializer(urbanAirshipInitializer: UrbanAirshipInitializer) {}
    override fun injectSubscriptionInitializer(subscriptionInitializer: SubscriptionInitializer) {}
}
