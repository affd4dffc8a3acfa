package com.galradex.app.ui.promotion;

/**
 * Holds the class name used as the lazy map key for the view model key binding.
 */
public final class PromotionWithdrawViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the fully qualified name used by the binds key above.
   */
  public static String lazyClassKeyName =
      "com.galradex.app.ui.promotion.PromotionWithdrawViewModel";

  /**
   * Keeps the view model type referenced so shrinking does not strip or rename it.
   */
  static PromotionWithdrawViewModel keepFieldType;
}
