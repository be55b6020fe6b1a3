/*
 * SsoOriginFlow passes on only the events whose origin equals the given one, and it compares the
 * whole origin, trigger included.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AuthEventFlowsTest {

    @Test
    fun ssoOriginFlowKeepsOnlyEventsOfAnEqualOrigin() = runBlocking {
        val saved = AuthEvent.Login(SsoEventOrigin.SavedArticles(Trigger.Teaser))
        val events = flowOf(
            saved,
            AuthEvent.Sso(SsoEventOrigin.SavedArticles(Trigger.Screen)),
            AuthEvent.Sso(SsoEventOrigin.Paywall),
        )

        // SavedArticles(Screen) differs from SavedArticles(Teaser) by trigger alone, and Paywall
        // is another origin, so only the first Login event passes.
        val passed = SsoOriginFlow(events, SsoEventOrigin.SavedArticles(Trigger.Teaser)).toList()

        assertEquals(listOf(saved), passed)
    }

}
