/*
 * Holds the fully qualified view-model class name that the key factory returns.
 */
package com.jaltevio.auth.ui.accountverification;

public final class EmailVerificationViewModelName {
  public static String getClassName() {
    return "com.jaltevio.auth.ui.accountverification.EmailVerificationViewModel";
  }
}
