/*
 * Holds the SettingsViewModel class name string used as the lazy map key.
 */
package com.galradex.app.ui.me;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;
  public static String lazyClassKeyName = "com.galradex.app.ui.me.SettingsViewModel";
}
