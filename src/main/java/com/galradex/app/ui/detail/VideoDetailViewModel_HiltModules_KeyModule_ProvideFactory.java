/*
 * Serves KeyModule.provide's constant true as a Dagger Factory<Boolean>, and get boxes the result
 * of the static provide. create returns one shared instance, which is enough because the factory
 * has no state of its own.
 */
package com.galradex.app.ui.detail;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VideoDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoDetailViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays building INSTANCE until create first touches it.
  private static final class InstanceHolder {
    private static final VideoDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
