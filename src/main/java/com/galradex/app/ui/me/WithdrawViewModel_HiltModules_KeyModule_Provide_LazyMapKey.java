/*
 * Holds the WithdrawViewModel class name string used as the lazy map key.
 */
package com.galradex.app.ui.me;

public final class WithdrawViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WithdrawViewModel keepFieldType;
  public static String lazyClassKeyName = "com.galradex.app.ui.me.WithdrawViewModel";
}
