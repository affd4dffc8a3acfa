/*
 * Exposes the TopupViewModel key-set marker as a Dagger factory. The get method delegates to
 * KeyModule.provide, which always returns true.
 */
package com.galradex.app.ui.me;

import dagger.internal.Factory;

public final class TopupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TopupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TopupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the single shared factory when create first touches it.
   */
  private static final class InstanceHolder {
    private static final TopupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TopupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
