/*
 * Each put returns the builder, so calls chain, and a later put with the same key replaces the
 * earlier value.
 */
package events

import android.os.Bundle

/**
 * Builds the Bundle of parameters for one Firebase event. A null string is stored as it is; a null
 * int is left out, since a Bundle int cannot be null.
 */
class EventParamsBuilder {
    private val bundle = Bundle()

    fun putString(key: String, value: String?): EventParamsBuilder = apply { bundle.putString(key, value) }

    fun putInt(key: String, value: Int?): EventParamsBuilder = apply { value?.let { bundle.putInt(key, it) } }

    /**
     * Returns a copy, so puts made after build leave the returned Bundle unchanged.
     */
    fun build(): Bundle = Bundle(bundle)
}
