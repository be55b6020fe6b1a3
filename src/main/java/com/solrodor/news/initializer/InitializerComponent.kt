/*
 * Hilt entry point on the singleton component that gives field injection to App Startup
 * initializers, since Hilt does not construct those. Each initializer looks this entry point up
 * from the application context and passes itself to its matching inject method before it reads any
 * @Inject field.
 */
package com.solrodor.news.initializer

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface InitializerComponent {
    fun injectUserIdInitializer(userIdInitializer: UserIdInitializer)
    fun injectShortcutsInitializer(shortcutsInitializer: ShortcutsInitializer)
    fun injectPodcastInitializer(podcastInitializer: PodcastInitializer)
    fun injectRemoteConfigInitializer(remoteConfigInitializer: RemoteConfigInitializer)
    fun injectAdIdHelperInitializer(adIdHelperInitializer: AdIdHelperInitializer)
    fun injectUrbanAirshipInitializer(urbanAirshipInitializer: UrbanAirshipInitializer)
    fun injectSubscriptionInitializer(subscriptionInitializer: SubscriptionInitializer)

    companion object {
        /**
         * Provides a [InitializerComponent] from [SingletonComponent]
         */
        fun getComponent(context: Context): InitializerComponent =
            EntryPoints.get(context.applicationContext, InitializerComponent::class.java)
    }
}
