/*
 * Wraps a Bundle and writes analytics parameters into it under fixed keys.
 */
package tracking

import android.os.Bundle

/**
 * The parameters of one tracked state or event, held as a Bundle (FirebaseAnalyticsRepositoryImpl
 * builds them from its base data's bundle).
 */
class AnalyticsParams(private val bundle: Bundle) {
    /**
     * The setters write straight into the wrapped bundle, and toBundle returns that same instance,
     * so whoever passed the bundle in sees every change.
     */
    fun setPageName(pageName: String) {
        bundle.putString("page_name", pageName)
    }

    fun setCurrentSection(currentSection: String) {
        bundle.putString("current_section", currentSection)
    }

    fun setLevel(level: String) {
        bundle.putString("level", level)
    }

    fun setPageType(pageType: String) {
        bundle.putString("page_type", pageType)
    }

    /**
     * Writes under any key; a null value is stored as a null string entry.
     */
    fun put(key: String, value: String?) {
        bundle.putString(key, value)
    }

    fun toBundle(): Bundle = bundle
}
