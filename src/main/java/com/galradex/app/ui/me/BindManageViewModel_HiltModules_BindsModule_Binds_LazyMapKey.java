/*
 * Holds BindManageViewModel's qualified class name, the string behind its lazy key.
 */
package com.galradex.app.ui.me;

public final class BindManageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.BindManageViewModel";

  static BindManageViewModel keepFieldType;
}
