package app.brarevan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Calculates the max percentage
 * the user has viewed of a RecyclerView.
 */
class PercentageViewedTracker(
    private val lifecycleScope: CoroutineScope?,
    private val findLastVisibleItemPosition: () -> Int,
    private val getTotalItemCount: () -> Int,
) {

    var maxPercentage = 0
        private set

    /*
     * Observable flow to allow other components observe the Percentage changes.
     */
    val percentageFlow = MutableSharedFlow<Int>()

    /**
     * Position is zero-based, so 4 as last visible of 10 items gives (4 + 1) / 10 * 100 = 50; the
     * result truncates toward zero.
     */
    private fun computePercentage(): Int {
        val lastVisibleItemPosition: Float = findLastVisibleItemPosition().toFloat()
        val itemCount = getTotalItemCount().toFloat()

        return when {
            // -1 means no visible item; a zero count is guarded to avoid dividing by zero.
            lastVisibleItemPosition == -1f || itemCount == 0f  -> 0
            // Multiplied before dividing, so 53 of 100 items give 53 and not a rounded 52.
            else -> ((lastVisibleItemPosition + 1) * 100 / itemCount).toInt()
        }
    }

    fun updateMaxPercentage() {
        val percentage = computePercentage()
        // Only a strictly higher value is stored and emitted, so scrolling back up never lowers
        // the maximum.
        if (percentage > maxPercentage) {
            maxPercentage = percentage

            // Without a scope the maximum still updates but nothing is emitted.
            lifecycleScope?.launch {
                percentageFlow.emit(percentage)
            }

            Timber.d("Percentage max scrolled: %s", maxPercentage)
        }
    }

    /**
     * Observers are not notified of the reset; the next emission happens once a new maximum above
     * zero is reached.
     */
    fun reset() {
        maxPercentage = 0
    }
}
