/*
 * Hands the KeyModule boolean to Dagger as a Factory, where each get() forwards to the module's
 * static provide() and one stateless instance serves all callers.
 */
package com.galradex.app.ui.promotion;

import dagger.internal.Factory;

public final class PromotionWithdrawViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean>{
  @Override
  public Boolean get() {
    return provide();
  }

  public static PromotionWithdrawViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PromotionWithdrawViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is only initialized when create() first touches it, so the instance is built lazily
   * and class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final PromotionWithdrawViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromotionWithdrawViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
