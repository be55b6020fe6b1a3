/*
 * Builds the fragment's navigation arguments from a Bundle, where the only argument is the
 * required, non-null ssoOrigin. fromBundle throws IllegalArgumentException when the key is missing
 * or holds null. It throws UnsupportedOperationException when the type cannot be stored in a
 * Bundle.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

data class AuthEntryFragmentArgs(
  val ssoOrigin: SsoEventOrigin
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AuthEntryFragmentArgs {
      // The bundle's own class loader is set so that custom Parcelable values can be unmarshalled.
      bundle.setClassLoader(AuthEntryFragmentArgs::class.java.classLoader)
      val __ssoOrigin : SsoEventOrigin?
      if (bundle.containsKey("ssoOrigin")) {
        // The check is made on the class, not on the value. An enum passes because Java enums are
        // Serializable.
        if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          __ssoOrigin = bundle.get("ssoOrigin") as SsoEventOrigin?
        } else {
          throw UnsupportedOperationException(SsoEventOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__ssoOrigin == null) {
          throw IllegalArgumentException("Argument \"ssoOrigin\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
      }
      return AuthEntryFragmentArgs(__ssoOrigin)
    }
  }
}
