/*
 * Visibility helpers; hide uses GONE, so the hidden view takes no layout space.
 */
package views

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Shows the view when visible answers true, hides it (GONE) otherwise.
 */
fun View.bindVisibility(visible: () -> Boolean) {
    if (visible()) show() else hide()
}
