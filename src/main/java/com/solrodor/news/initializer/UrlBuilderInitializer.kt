/*
 * Initializes the UrlBuilder singleton with a base URL at startup and returns it; it needs no
 * other initializer.
 */
package com.solrodor.news.initializer

import android.content.Context
import android.text.TextUtils
import androidx.startup.Initializer
import app.R
import url.UrlBuilder

class UrlBuilderInitializer : Initializer<UrlBuilder> {
    override fun create(context: Context): UrlBuilder {
        // Falls back to the base_url string resource when the starting value is empty.
        val baseUrl = "".let {
            if (TextUtils.isEmpty(it)) {
                context.getString(R.string.base_url)
            } else it
        }
        UrlBuilder.initialize(baseUrl)
        return UrlBuilder
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
