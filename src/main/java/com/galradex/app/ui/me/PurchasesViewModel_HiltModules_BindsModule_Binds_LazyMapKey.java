/*
 * Holds the fully qualified class name that keys the PurchasesViewModel binding.
 */
package com.galradex.app.ui.me;

public final class PurchasesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.PurchasesViewModel";

  static PurchasesViewModel keepFieldType;
}
