package com.galradex.app.ui.update;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class UpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match the view model's fully qualified name, or the lookup misses.
   */
  public static String lazyClassKeyName =
      "com.galradex.app.ui.update.UpdateViewModel";

  /**
   * Keeps the view model type referenced so shrinking does not strip it.
   */
  static UpdateViewModel keepFieldType;
}
