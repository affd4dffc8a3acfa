package com.galradex.app.ui.auth;

/**
 * Represents the type key in a map to avoid initializing the type itself or in some cases, causing a cycle.
 */
public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps LoginViewModel referenced so the class stays with its key.
   */
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.galradex.app.ui.auth.LoginViewModel";
}
