/*
 * Wraps a no-argument callback as a function object and forwards each call to it.
 */
package com.jaltevio.topic.ui.homefeed

internal class InvokeCallbackAction(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
