/*
 * An App Startup initializer that runs after logging, the dependency graph and the ad id helper
 * are set up. It injects its fields and reports the signed-in user's id to the SSO login handler.
 * The lookup runs in a new coroutine scope on the injected dispatcher, so create returns without
 * waiting, and it waits two seconds before reporting.
 */
package com.solrodor.news.initializer

import app.analytics.SsoLoginHandler
import app.auth.LoginRepository
import android.annotation.SuppressLint
import android.content.Context
import androidx.startup.Initializer
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.jaltevio.domain.model.auth.UserInfo
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UserIdInitializer : Initializer<Unit> {
    @Inject lateinit var loginRepository: LoginRepository
    @Inject lateinit var ioContext: CoroutineDispatcher
    @Inject lateinit var authAnalyticsRepository: SsoLoginHandler

    /**
     * Injection must precede tracking, because trackUserPropertySsoUserId reads the lateinit
     * fields.
     */
    fun registerAndTrack(context: Context) {
        InitializerComponent
            .getComponent(context)
            .injectUserIdInitializer(this)

        trackUserPropertySsoUserId()
    }

    override fun create(context: Context) = registerAndTrack(context)

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        TimberInitializer::class.java,
        DependencyGraphInitializer::class.java,
        AdIdHelperInitializer::class.java
    )

    @SuppressLint("CheckResult")
    private fun trackUserPropertySsoUserId() {
        // The scope is neither kept nor tied to a lifecycle, so nothing here cancels the launched
        // job.
        val scope = CoroutineScope(ioContext)

        scope.launch {
            // The current user is fetched again with the stored access token.
            val result = loginRepository.loadUserInfo(loginRepository.getAccessToken())

            delay(2.seconds)
            updateUserProperties(result)
        }
    }

    private suspend fun updateUserProperties(result: Result<UserInfo?, Throwable>) {
        // A failed result or a null user gives null here, so both ids become empty strings and
        // signInWithSso is still called.
        val user = result.get()
        // UserInfo.userId holds the identity service's (SSO) uid; it is also the legacy id.
        val ssoUserId = user?.userId.orEmpty()
        val legacyId = user?.userId.orEmpty()

        authAnalyticsRepository.signInWithSso(ssoUserId, legacyId)
    }
}
