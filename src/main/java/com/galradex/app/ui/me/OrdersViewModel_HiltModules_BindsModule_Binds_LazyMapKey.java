/*
 * Holds the fully qualified class name that keys the OrdersViewModel binding.
 */
package com.galradex.app.ui.me;

public final class OrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.OrdersViewModel";

  static OrdersViewModel keepFieldType;
}
