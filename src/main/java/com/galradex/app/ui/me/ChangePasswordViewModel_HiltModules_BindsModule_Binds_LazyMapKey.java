/*
 * Holds ChangePasswordViewModel's qualified class name as the string form of its lazy key.
 */
package com.galradex.app.ui.me;

public final class ChangePasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.ChangePasswordViewModel";

  static ChangePasswordViewModel keepFieldType;
}
