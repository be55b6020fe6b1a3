/*
 * Builds a fresh CustomTabsIntent per call, with the close icon and toolbar colour given as
 * resource ids and resolved against the activity. A session from CustomTabsHelper.session() ties
 * the intent to the warmed browser; null builds an intent without one.
 */
package customtabs

import android.app.Activity
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/**
 * Custom Tabs intents in the app's colours, with its close icon.
 */
object CustomTabsIntents {
    fun getCustomTabsIntent(
        activity: Activity,
        session: CustomTabsSession?,
        @DrawableRes closeIcon: Int,
        @ColorRes toolbarColor: Int,
    ): CustomTabsIntent {
        val builder = if (session != null) CustomTabsIntent.Builder(session) else CustomTabsIntent.Builder()
        // toBitmap() draws the icon at its intrinsic size. If the resource resolves to no
        // drawable, the browser keeps its default close button.
        AppCompatResources.getDrawable(activity, closeIcon)?.let { builder.setCloseButtonIcon(it.toBitmap()) }
        return builder
            .setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder().setToolbarColor(ContextCompat.getColor(activity, toolbarColor)).build()
            )
            .build()
    }
}
