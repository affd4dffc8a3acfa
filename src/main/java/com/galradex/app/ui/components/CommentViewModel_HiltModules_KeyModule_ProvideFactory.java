/*
 * Wraps KeyModule.provide's constant true as a Dagger Factory<Boolean>, and get boxes the result
 * of the static provide. create returns one shared instance, which works because the factory holds
 * no state.
 */
package com.galradex.app.ui.components;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CommentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommentViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class defers building INSTANCE until create first reads it.
  private static final class InstanceHolder {
    private static final CommentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
