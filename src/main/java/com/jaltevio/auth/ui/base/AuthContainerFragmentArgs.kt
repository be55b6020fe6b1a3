/*
 * Rebuilds the container's arguments from a navigation Bundle. It fails fast with
 * IllegalArgumentException when a key is absent or holds null, so a built instance always has both
 * values.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin

/**
 * The auth container's arguments, as OnboardingFragmentDirections.actionToAuth puts them: both
 * required, both Serializable.
 */
data class AuthContainerFragmentArgs(
  val ssoOrigin: SsoEventOrigin,
  val authEntry: AuthEntry
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AuthContainerFragmentArgs {
      // The class loader is set before any read, so the Serializable values are resolved with this
      // module's classes.
      bundle.setClassLoader(AuthContainerFragmentArgs::class.java.classLoader)
      return AuthContainerFragmentArgs(required(bundle, "ssoOrigin"), required(bundle, "authEntry"))
    }

    private inline fun <reified T : Any> required(bundle: Bundle, key: String): T {
      // An absent key and a null value are told apart: the first fails in require, the second in
      // requireNotNull. A value of another type fails the reified cast with ClassCastException.
      require(bundle.containsKey(key)) { "Required argument \"$key\" is missing and does not have an android:defaultValue" }
      @Suppress("DEPRECATION")
      return requireNotNull(bundle.getSerializable(key) as T?) { "Argument \"$key\" is marked as non-null but was passed a null value." }
    }
  }
}
