/*
 * Chooses the context a WebView is built on: API levels 21 and 22 get a fresh configuration
 * context, and every other level gets the one passed in.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.webkit.WebView

/**
 * A WebView that Android 5.0 and 5.1 can build inside an AppCompat screen: there it is made on a
 * configuration context of its own, as their WebView fails on the AppCompat one.
 */
open class LollipopFixedWebView(context: Context) : WebView(fixedContext(context)) {
    private companion object {
        /**
         * Lives in the companion because it runs inside the superclass constructor call, before
         * the instance exists.
         */
        fun fixedContext(context: Context): Context =
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) {
                // An empty Configuration overrides nothing, so this is a new context derived from
                // the one passed in rather than that context itself.
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
    }
}
