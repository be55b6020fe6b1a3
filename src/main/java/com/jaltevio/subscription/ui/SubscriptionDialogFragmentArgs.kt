/*
 * Carries the one required trigger argument for the subscription dialog and rebuilds it from a
 * navigation Bundle. fromBundle checks, in order, that the "trigger" key exists, that the trigger
 * type can be stored in a Bundle, and that the stored value is non-null. It throws on the first
 * check that fails.
 */
package com.jaltevio.subscription.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.util.SubscriptionTrigger
import java.io.Serializable

data class SubscriptionDialogFragmentArgs(
    val trigger: SubscriptionTrigger,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionDialogFragmentArgs {
            // Set the class loader before reading so the stored value can be unmarshalled as this
            // module's type.
            bundle.classLoader = SubscriptionDialogFragmentArgs::class.java.classLoader
            val __trigger: SubscriptionTrigger?
            if (!bundle.containsKey("trigger")) {
                throw IllegalArgumentException("Required argument \"trigger\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(SubscriptionTrigger::class.java) &&
                !Serializable::class.java.isAssignableFrom(SubscriptionTrigger::class.java)
            ) {
                throw UnsupportedOperationException(SubscriptionTrigger::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // If the key holds a non-null value of another type, this cast throws
            // ClassCastException.
            __trigger = bundle.get("trigger") as SubscriptionTrigger?
            if (__trigger == null) {
                throw IllegalArgumentException("Argument \"trigger\" is marked as non-null but was passed a null value.")
            }
            return SubscriptionDialogFragmentArgs(__trigger)
        }
    }
}
