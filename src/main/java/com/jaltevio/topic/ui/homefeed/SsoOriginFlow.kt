/*
 * Flow that keeps only the auth events from one SSO origin. It wraps each downstream collector in
 * an SsoOriginFilter before collecting upstream.
 */
package com.jaltevio.topic.ui.homefeed

import kotlinx.coroutines.flow.Flow

internal class SsoOriginFlow(
    private val flow: Flow<com.jaltevio.domain.model.auth.AuthEvent>,
    private val origin: com.jaltevio.domain.model.auth.SsoEventOrigin
) : Flow<com.jaltevio.domain.model.auth.AuthEvent> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<com.jaltevio.domain.model.auth.AuthEvent>) {
        flow.collect(SsoOriginFilter(collector, origin))
    }
}
