package extensions

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import theme.Theme

/**
 * Loads the drawable with its theme attributes resolved against the given theme.
 */
fun themedDrawable(context: Context, @DrawableRes drawableRes: Int, theme: Theme): Drawable? =
    ContextCompat.getDrawable(ContextThemeWrapper(context, theme.resId), drawableRes)

/**
 * Loads the drawable with the activity's theme.
 */
fun Activity.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)
