/*
 * FeatureDiscoveryManager.show skips a feature already marked as shown, asks the host to show the
 * hint, and marks the feature only when the host reports that it did. The args bundle comes from
 * FeatureDiscoveryArgs.bundleFor.
 */
package featurediscovery

import android.content.Context
import android.os.Bundle
import androidx.core.content.edit
import androidx.core.os.bundleOf
import com.jaltevio.domain.model.Topic

/** A screen that can show the hints of feature discovery. */
interface FeatureDiscoveryHost {
    /** True when the follow tutorial was shown. */
    fun showFollowTutorial(): Boolean
}

enum class FeatureDiscoveryId(val featureId: String) {
    /**
     * featureId is also the preference key under which the shown mark is stored.
     */
    ADD_TOPIC("add_topic"),
}

/** The hint of a host's toolbar item could not be shown because the item's view is missing. */
class MenuItemNotFoundException(message: String) : Exception(message)

object FeatureDiscoveryArgs {
    const val IS_FOLLOWED = "isFollowed"

    /**
     * A null topic or an unselected one gives false, so the hint may still show.
     */
    fun bundleFor(topic: Topic?): Bundle = bundleOf(IS_FOLLOWED to (topic?.isSelected == true))
}

/**
 * Shows each feature's hint once: the add-topic hint on a topic the reader does not follow yet,
 * remembered in the device's SharedPreferences once the host has shown it.
 */
class FeatureDiscoveryManager(context: Context) {
    private val preferences = context.getSharedPreferences("feature_discovery", Context.MODE_PRIVATE)

    fun show(host: FeatureDiscoveryHost, featureId: String, args: Bundle) {
        if (preferences.getBoolean(featureId, false)) return
        val shown = when (featureId) {
            // Because of &&, the host is only asked when the topic is not followed. A missing
            // IS_FOLLOWED reads as false.
            FeatureDiscoveryId.ADD_TOPIC.featureId -> !args.getBoolean(FeatureDiscoveryArgs.IS_FOLLOWED) && host.showFollowTutorial()
            else -> false
        }
        // A false result leaves the feature unmarked, so the next call tries again.
        if (shown) preferences.edit { putBoolean(featureId, true) }
    }
}
