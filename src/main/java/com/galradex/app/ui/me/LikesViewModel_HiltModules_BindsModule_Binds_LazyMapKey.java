/*
 * Holds the fully qualified class name that keys the LikesViewModel binding.
 */
package com.galradex.app.ui.me;

public final class LikesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.LikesViewModel";

  static LikesViewModel keepFieldType;
}
