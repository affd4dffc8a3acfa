/*
 * Holds the TopupViewModel class name string used as the lazy map key.
 */
package com.galradex.app.ui.me;

public final class TopupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TopupViewModel keepFieldType;
  public static String lazyClassKeyName = "com.galradex.app.ui.me.TopupViewModel";
}
