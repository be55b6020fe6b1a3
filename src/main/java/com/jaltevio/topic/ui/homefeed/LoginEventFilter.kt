/*
 * Collector decorator that passes only Login and Sso auth events to the wrapped collector. Any
 * other event type returns without reaching it.
 */
package com.jaltevio.topic.ui.homefeed

internal class LoginEventFilter(
    private val collector: kotlinx.coroutines.flow.FlowCollector<com.jaltevio.domain.model.auth.AuthEvent>
) : kotlinx.coroutines.flow.FlowCollector<com.jaltevio.domain.model.auth.AuthEvent> {
    override suspend fun emit(value: com.jaltevio.domain.model.auth.AuthEvent) {
        if (value is com.jaltevio.domain.model.auth.AuthEvent.Login ||
            value is com.jaltevio.domain.model.auth.AuthEvent.Sso
        ) {
            collector.emit(value)
        }
    }
}
