/*
 * AccountInfoViewModel's qualified class name, used as the lazy key's string form.
 */
package com.galradex.app.ui.me;

public final class AccountInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.galradex.app.ui.me.AccountInfoViewModel";

  static AccountInfoViewModel keepFieldType;
}
