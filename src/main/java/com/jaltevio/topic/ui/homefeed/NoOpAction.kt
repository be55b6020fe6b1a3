/*
 * Stateless callback that does nothing when invoked.
 */
package com.jaltevio.topic.ui.homefeed

object NoOpAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
