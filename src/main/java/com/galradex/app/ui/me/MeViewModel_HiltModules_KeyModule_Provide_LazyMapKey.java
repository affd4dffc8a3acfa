/*
 * Holds the fully qualified class name keying the MeViewModel key-set entry.
 */
package com.galradex.app.ui.me;

public final class MeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.MeViewModel";

  static MeViewModel keepFieldType;
}
