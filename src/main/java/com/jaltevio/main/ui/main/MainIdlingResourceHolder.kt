package com.jaltevio.main.ui.main

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * Exposes a [CountingIdlingResource] named "MainIdlingResource"; incrementing and decrementing do nothing.
 */
internal object MainIdlingResourceHolder : MainView {
    private val idlingResource = CountingIdlingResource("MainIdlingResource")

    /**
     * Increment and decrement do nothing, so the resource's count never changes.
     */
    override fun increment() = Unit

    override fun decrement() = Unit

    override fun getIdlingResource() = idlingResource
}
