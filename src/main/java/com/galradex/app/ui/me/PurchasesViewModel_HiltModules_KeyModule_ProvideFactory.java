/*
 * Exposes the KeyModule marker as a Dagger factory: get() boxes provide(), which delegates to
 * KeyModule.provide() and so yields true, and create() returns one shared instance built when
 * InstanceHolder first loads.
 */
package com.galradex.app.ui.me;

import dagger.internal.Factory;

public final class PurchasesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PurchasesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PurchasesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PurchasesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchasesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
