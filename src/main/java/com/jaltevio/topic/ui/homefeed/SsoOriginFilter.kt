/*
 * Collector decorator that forwards an auth event only when its origin equals the configured SSO
 * origin, and drops all other events.
 */
package com.jaltevio.topic.ui.homefeed

internal class SsoOriginFilter(
    private val collector: kotlinx.coroutines.flow.FlowCollector<com.jaltevio.domain.model.auth.AuthEvent>,
    private val origin: com.jaltevio.domain.model.auth.SsoEventOrigin
) : kotlinx.coroutines.flow.FlowCollector<com.jaltevio.domain.model.auth.AuthEvent> {
    override suspend fun emit(value: com.jaltevio.domain.model.auth.AuthEvent) {
        if (value.origin == origin) {
            collector.emit(value)
        }
    }
}
