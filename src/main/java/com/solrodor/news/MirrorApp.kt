/*
 * Creates the dependency graph lazily inside a component manager and exposes it through
 * generatedComponent. The Application injects its worker factory into itself before its own
 * onCreate work runs.
 */
package com.solrodor.news

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import app.di.DaggerAppComponent
import app.di.MirrorAppInjector
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import javax.inject.Inject

/**
 * The Application. It holds the app's dependency graph the way Hilt's generated application base
 * does: the graph is built on first use, so the App Startup initializers, which run before
 * onCreate, reach it too; the Application itself is injected from it in onCreate.
 */
class MirrorApp : Application(), GeneratedComponentManagerHolder, Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * The builder lambda runs only when the component is first requested. The graph therefore
     * exists whichever asks first, an App Startup initializer or onCreate.
     */
    private val componentManager = ApplicationComponentManager {
        DaggerAppComponent.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
    }

    override fun componentManager(): GeneratedComponentManager<*> = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Injection happens before super.onCreate, so workerFactory is already set if anything started
     * from onCreate asks for the WorkManager configuration.
     */
    override fun onCreate() {
        (generatedComponent() as MirrorAppInjector).inject(this)
        super.onCreate()
    }

    /** WorkManager creates the app's workers through the graph's worker factory. */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setWorkerFactory(workerFactory).build()
}
