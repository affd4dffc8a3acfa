/*
 * Supplies the KeyModule boolean to Dagger as a Factory, with each get() delegating to the
 * module's static provide() and one stateless instance shared by all callers.
 */
package com.galradex.app.ui.profile;

import dagger.internal.Factory;

public final class AuthorProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean>{
  @Override
  public Boolean get() {
    return provide();
  }

  public static AuthorProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AuthorProfileViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first create() call, so the single instance is made
   * lazily and the class-initialization rules keep that thread-safe.
   */
  private static final class InstanceHolder {
    private static final AuthorProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthorProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
