package com.galradex.app.ui.promotion;

/**
 * Holds the class name used as the lazy map key for the view model binding.
 */
public final class PromotionWithdrawViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match the view model's fully qualified name, or the lazy key lookup misses.
   */
  public static String lazyClassKeyName =
      "com.galradex.app.ui.promotion.PromotionWithdrawViewModel";

  /**
   * Keeps the view model type referenced so shrinking does not strip or rename it.
   */
  static PromotionWithdrawViewModel keepFieldType;
}
