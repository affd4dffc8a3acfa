/*
 * Holds the WithdrawalsViewModel class name string used as the lazy map key.
 */
package com.galradex.app.ui.me;

public final class WithdrawalsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WithdrawalsViewModel keepFieldType;
  public static String lazyClassKeyName = "com.galradex.app.ui.me.WithdrawalsViewModel";
}
