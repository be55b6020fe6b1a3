package util

import androidx.fragment.app.Fragment

/** Whether the fragment's view exists, so its view binding may be read. */
fun Fragment.hasView(): Boolean = view != null
