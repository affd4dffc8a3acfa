/*
 * Exposes the KeyModule marker as a Dagger factory: get() boxes provide(), which delegates to
 * KeyModule.provide() and yields true, and create() returns one shared instance built when
 * InstanceHolder first loads.
 */
package com.galradex.app.ui.me;

import dagger.internal.Factory;

public final class MeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
