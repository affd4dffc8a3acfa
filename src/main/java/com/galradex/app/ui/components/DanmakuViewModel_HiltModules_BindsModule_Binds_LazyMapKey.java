/*
 * Holds DanmakuViewModel's qualified class name as the lazy map key, with a typed field
 * referencing that class.
 */
package com.galradex.app.ui.components;

public final class DanmakuViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.components.DanmakuViewModel";

  static DanmakuViewModel keepFieldType;
}
