/*
 * An App Startup initializer that runs after DependencyGraphInitializer, injects its
 * AirshipRepository, calls takeOff with the application and returns the repository.
 */
package com.solrodor.news.initializer

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import javax.inject.Inject
import sc.AirshipRepository

class UrbanAirshipInitializer : Initializer<AirshipRepository> {
    @Inject lateinit var airshipRepository: AirshipRepository

    override fun create(context: Context): AirshipRepository {
        InitializerComponent.getComponent(context).injectUrbanAirshipInitializer(this)
        // Injection must come first or this lateinit read throws; the cast needs the application
        // context.
        airshipRepository.takeOff(context as Application)
        return airshipRepository
    }

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(DependencyGraphInitializer::class.java)
}
