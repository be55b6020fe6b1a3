/*
 * Wraps a user id; the String extension asProfile builds one whose id is the receiver string.
 */
package profile

import analytics.Analytics

/** The profile screen to open for a user id. */
data class ProfileUpdate(val userId: String) {
    companion object {
        fun String.asProfile(analytics: Analytics): ProfileUpdate = ProfileUpdate(this)
    }
}
