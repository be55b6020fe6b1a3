/*
 * Callers place getView's view in their row and forward the row's lifecycle calls here.
 */
package ads

import android.view.View

/**
 * Controls one loaded in-article ad: its view, and the ad's life as its row resumes, pauses and
 * is thrown away.
 */
interface AdError {
    fun getView(): View
    fun resume()
    fun pause()
    fun destroy()
}
