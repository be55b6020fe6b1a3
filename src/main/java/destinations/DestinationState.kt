/*
 * Sealed, with one data case whose equality compares target, label and extras with equals.
 */
package destinations

import android.os.Bundle

/**
 * A destination the reader is asked to open, named by its target with a label and extras.
 */
sealed class DestinationState {
    data class Open(val target: String, val label: String?, val extras: Bundle?) : DestinationState()
}
