/*
 * Exposes the KeyModule boolean as a Dagger Factory, forwarding each get() to the module's static
 * provide() and reusing one stateless instance.
 */
package com.galradex.app.ui.promotion;

import dagger.internal.Factory;

public final class PromotionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean>{
  @Override
  public Boolean get() {
    return provide();
  }

  public static PromotionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PromotionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loading this holder on the first create() call builds the instance lazily, and class
   * initialization makes that thread-safe without locking.
   */
  private static final class InstanceHolder {
    private static final PromotionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromotionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
