/*
 * Wraps a Kotlin callback as a function object whose invocation simply calls it.
 */
package com.jaltevio.article.ui.detail

internal class UnitFunctionAdapter(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
