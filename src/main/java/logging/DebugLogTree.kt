package logging

import timber.log.Timber

/**
 * The log tree planted at start-up: Timber's debug tree, tagging each line with the calling class.
 */
class DebugLogTree : Timber.DebugTree()
