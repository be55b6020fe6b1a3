/*
 * Supplies the AccountCreatedViewModel class name as a string, and fails with a provides-method
 * error if that name is null.
 */
package com.jaltevio.auth.ui.accountcreated;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountCreatedViewModelKey implements Factory<String> {
  @Override
  public String get() {
    return key();
  }

  public static String key() {
    return Preconditions.checkNotNullFromProvides(AccountCreatedViewModelName.getClassName());
  }
}
