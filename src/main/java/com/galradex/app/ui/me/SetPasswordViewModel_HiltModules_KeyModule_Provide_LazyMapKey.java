/*
 * Holds the fully qualified class name that keys the SetPasswordViewModel key-set entry.
 */
package com.galradex.app.ui.me;

public final class SetPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.SetPasswordViewModel";

  static SetPasswordViewModel keepFieldType;
}
