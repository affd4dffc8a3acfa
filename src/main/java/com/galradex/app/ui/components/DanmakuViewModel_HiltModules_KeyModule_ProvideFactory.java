/*
 * Exposes KeyModule.provide's constant true as a Dagger Factory<Boolean>, and get boxes the static
 * provide result. create always returns the same instance, which is sound because the factory
 * keeps no fields.
 */
package com.galradex.app.ui.components;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DanmakuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DanmakuViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DanmakuViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder means INSTANCE is built only when create first reads it.
  private static final class InstanceHolder {
    private static final DanmakuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DanmakuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
