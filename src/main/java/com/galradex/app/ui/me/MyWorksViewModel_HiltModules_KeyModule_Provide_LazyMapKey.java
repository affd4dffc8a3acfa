/*
 * Holds the fully qualified class name that keys the MyWorksViewModel key-set entry.
 */
package com.galradex.app.ui.me;

public final class MyWorksViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.MyWorksViewModel";

  static MyWorksViewModel keepFieldType;
}
