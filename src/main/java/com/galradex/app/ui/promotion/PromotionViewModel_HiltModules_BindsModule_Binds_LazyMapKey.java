package com.galradex.app.ui.promotion;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class PromotionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match the view model's fully qualified name, or the lazy key lookup misses.
   */
  public static String lazyClassKeyName =
      "com.galradex.app.ui.promotion.PromotionViewModel";

  /**
   * Keeps the view model type referenced so shrinking does not strip or rename it.
   */
  static PromotionViewModel keepFieldType;
}
