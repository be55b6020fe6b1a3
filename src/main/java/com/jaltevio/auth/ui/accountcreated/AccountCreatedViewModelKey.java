package com.jaltevio.auth.ui.accountcreated;

import provision.ProvisionChecks;
import providers.ValueFactory;

/**
 * Supplies the string key under which the view model is registered with the injection graph.
 */
public final class AccountCreatedViewModelKey implements ValueFactory {
  public static String key() {
    // The key is the class name string, which must match the view model's real qualified name.
    return ProvisionChecks.checkNotNull(AccountCreatedViewModelName.getClassName());
  }
}
