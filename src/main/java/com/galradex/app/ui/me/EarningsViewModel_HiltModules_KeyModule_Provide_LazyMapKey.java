/*
 * Stores EarningsViewModel's qualified name as the string key of its key-set entry.
 */
package com.galradex.app.ui.me;

public final class EarningsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.EarningsViewModel";

  static EarningsViewModel keepFieldType;
}
