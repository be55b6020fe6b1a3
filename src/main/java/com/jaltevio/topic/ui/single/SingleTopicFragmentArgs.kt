/*
 * Holds the three navigation arguments of the single-topic screen and rebuilds them from a Bundle.
 * topicKey and activityTitle are required, and position is optional. Equality and hashing use all
 * three values, so two instances holding the same arguments count as equal.
 */
package com.jaltevio.topic.ui.single

import android.os.Bundle
import androidx.navigation.NavArgs

class SingleTopicFragmentArgs(
    val topicKey: String,
    val activityTitle: String,
    val position: Int
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is-check already rejects null, so an instance of any other type returns false here.
        if (other == null || other !is SingleTopicFragmentArgs) return false
        if (topicKey != other.topicKey) return false
        if (activityTitle != other.activityTitle) return false
        if (position != other.position) return false
        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with a factor of 31, which keeps the result consistent with
        // equals.
        var result = topicKey.hashCode()
        result = 31 * result + activityTitle.hashCode()
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        return "SingleTopicFragmentArgs(topicKey=$topicKey, activityTitle=$activityTitle, position=$position)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SingleTopicFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = SingleTopicFragmentArgs::class.java.classLoader
            val topicKey: String?
            if (bundle.containsKey("topicKey")) {
                topicKey = bundle.getString("topicKey")
                if (topicKey == null) {
                    throw IllegalArgumentException("Argument \"topicKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"topicKey\" is missing and does not have an android:defaultValue")
            }

            val activityTitle: String?
            if (bundle.containsKey("activityTitle")) {
                activityTitle = bundle.getString("activityTitle")
                if (activityTitle == null) {
                    throw IllegalArgumentException("Argument \"activityTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"activityTitle\" is missing and does not have an android:defaultValue")
            }

            // When the key is missing, position falls back to 0.
            val position = if (bundle.containsKey("position")) bundle.getInt("position") else 0
            return SingleTopicFragmentArgs(topicKey, activityTitle, position)
        }
    }
}
