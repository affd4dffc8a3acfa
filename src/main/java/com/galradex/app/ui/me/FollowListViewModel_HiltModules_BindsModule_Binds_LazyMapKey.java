/*
 * Holds FollowListViewModel's qualified class name, the string behind its lazy key.
 */
package com.galradex.app.ui.me;

public final class FollowListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.FollowListViewModel";

  static FollowListViewModel keepFieldType;
}
