/*
 * Flow that narrows an upstream auth event flow to login and SSO events. It wraps each downstream
 * collector in a LoginEventFilter before collecting upstream.
 */
package com.jaltevio.topic.ui.homefeed

import kotlinx.coroutines.flow.Flow

internal class LoginEventFlow(
    private val flow: Flow<com.jaltevio.domain.model.auth.AuthEvent>
) : Flow<com.jaltevio.domain.model.auth.AuthEvent> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<com.jaltevio.domain.model.auth.AuthEvent>) {
        flow.collect(LoginEventFilter(collector))
    }
}
