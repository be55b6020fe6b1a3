/*
 * Tracks soft nags over a rolling period. State holds a zero count and start until loadProgress
 * runs. loadProgress reads the counter's period start, resets the counter when no period was ever
 * begun (start 0) or the last one has run out, and then publishes the counter's count and start.
 * reset begins a new period at once. Both read the start back from the counter after resetting, so
 * state matches what the counter stored.
 */
package repository

import app.config.ProgressController
import app.storage.SoftNagCounter
import progress.ProgressState

/**
 * The soft nag's progress: how many soft nags were shown in the current period, kept in the
 * [SoftNagCounter]. A period lasts the remote configuration's softNagPeriodDays; loading the
 * progress starts a new one when none was started or the last has ended.
 */
class SoftNagRepository(
    private val softNagCounter: SoftNagCounter,
    private val configRepository: RemoteConfigRepository,
    private val clock: () -> Long = { System.currentTimeMillis() / 1000 },
) : ProgressController {

    /** Soft nags shown in the period that started at startPeriod (unix seconds). */
    data class SoftNagProgress(val count: Long, val startPeriod: Long) : ProgressState

    override var state: ProgressState = SoftNagProgress(0, 0)
        private set

    override suspend fun loadProgress() {
        val start = softNagCounter.getStartPeriod()
        // Days become seconds, to match the clock's unit: the default 30 gives 2,592,000.
        val periodSeconds = configRepository.getLong("softNagPeriodDays", 30) * 24 * 60 * 60
        if (start == 0L || clock() >= start + periodSeconds) {
            softNagCounter.reset(clock())
        }
        state = SoftNagProgress(softNagCounter.getCount(), softNagCounter.getStartPeriod())
    }

    override fun reset() {
        softNagCounter.reset(clock())
        state = SoftNagProgress(0, softNagCounter.getStartPeriod())
    }
}
