/*
 * Treats any intent that carries a mediaDescription extra as a media intent, whatever the extra's
 * value.
 */
package mediaintent

import android.content.Intent

/**
 * A media intent opens the podcast player on the episode described by its "mediaDescription"
 * extra.
 */
object MediaIntents {
    fun isMediaIntent(intent: Intent): Boolean = intent.hasExtra("mediaDescription")
}
