package progress

/**
 * The soft-nag progress that ProgressController loads.
 */
interface ProgressState
