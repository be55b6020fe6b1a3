/*
 * Reports whether the fragment is in landscape, reading its configuration anew on each call.
 */
package com.jaltevio.topic.ui.homefeed

import android.content.res.Configuration

internal class IsLandscape(private val fragment: HomeFeedFragment) : () -> Boolean {
    override fun invoke(): Boolean =
        fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
