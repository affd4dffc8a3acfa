/*
 * Holds the WalletViewModel class name string used as the lazy map key.
 */
package com.galradex.app.ui.me;

public final class WalletViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WalletViewModel keepFieldType;
  public static String lazyClassKeyName = "com.galradex.app.ui.me.WalletViewModel";
}
