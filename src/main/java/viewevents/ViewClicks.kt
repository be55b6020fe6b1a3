/*
 * Adapts a view's click listener to a cold Flow of Unit.
 */
package viewevents

import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Emits once for each click on this view while collected; the click listener is removed when the
 * collection ends.
 */
fun View.clicks(): Flow<Unit> = callbackFlow {
    // This replaces any click listener already set on the view.
    setOnClickListener { trySend(Unit) }
    awaitClose { setOnClickListener(null) }
}
