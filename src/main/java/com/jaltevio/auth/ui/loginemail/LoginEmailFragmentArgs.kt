/*
 * Rebuilds the login email screen's arguments from a navigation Bundle. Both ssoOrigin and
 * displayBackButton are required: a missing key, or a null ssoOrigin, throws
 * IllegalArgumentException instead of falling back to a default.
 */
package com.jaltevio.auth.ui.loginemail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

data class LoginEmailFragmentArgs(
    val ssoOrigin: SsoEventOrigin, val displayBackButton: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginEmailFragmentArgs {
            // The Bundle needs this class loader to unpack a Parcelable or Serializable
            // SsoEventOrigin.
            bundle.setClassLoader(LoginEmailFragmentArgs::class.java.classLoader)
            val __ssoOrigin : SsoEventOrigin?
            if (bundle.containsKey("ssoOrigin")) {
                // Checked at runtime; a type that is neither Parcelable nor Serializable cannot be
                // read from the Bundle and throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java) || Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                    __ssoOrigin = bundle.get("ssoOrigin") as SsoEventOrigin?
                    if (__ssoOrigin == null) {
                        throw IllegalArgumentException("Argument \"ssoOrigin\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(SsoEventOrigin::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
            }
            val __displayBackButton : Boolean
            if (bundle.containsKey("displayBackButton")) {
                // Guarded by containsKey, so a stored false is kept as given and not confused with
                // the false getBoolean returns for a missing key.
                __displayBackButton = bundle.getBoolean("displayBackButton")
            } else {
                throw IllegalArgumentException("Required argument \"displayBackButton\" is missing and does not have an android:defaultValue")
            }
            return LoginEmailFragmentArgs(__ssoOrigin, __displayBackButton)
        }
    }
}
