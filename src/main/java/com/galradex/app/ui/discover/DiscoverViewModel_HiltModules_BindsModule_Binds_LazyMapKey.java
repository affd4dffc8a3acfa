/*
 * Records DiscoverViewModel's qualified class name as the lazy map key, with a typed field
 * referencing that class.
 */
package com.galradex.app.ui.discover;

public final class DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.discover.DiscoverViewModel";

  static DiscoverViewModel keepFieldType;
}
