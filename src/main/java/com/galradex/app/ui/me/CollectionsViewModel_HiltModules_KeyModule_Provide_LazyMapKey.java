/*
 * Keeps CollectionsViewModel's qualified name as the key-set entry's string key.
 */
package com.galradex.app.ui.me;

public final class CollectionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.CollectionsViewModel";

  static CollectionsViewModel keepFieldType;
}
