/*
 * Holds the fully qualified class name that keys the LevelsViewModel key-set entry.
 */
package com.galradex.app.ui.me;

public final class LevelsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.LevelsViewModel";

  static LevelsViewModel keepFieldType;
}
