/*
 * Flow collector that runs the given callback once for each auth event it receives, whatever the
 * event is.
 */
package com.jaltevio.topic.ui.homefeed

internal class AuthEventCollector(
    private val action: () -> Unit
) : kotlinx.coroutines.flow.FlowCollector<com.jaltevio.domain.model.auth.AuthEvent> {
    override suspend fun emit(value: com.jaltevio.domain.model.auth.AuthEvent) {
        action()
    }
}
