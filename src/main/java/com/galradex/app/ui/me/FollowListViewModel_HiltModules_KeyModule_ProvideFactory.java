/*
 * Exposes KeyModule's key-set entry as a Dagger Factory of Boolean; get boxes provide, which
 * returns true.
 */
package com.galradex.app.ui.me;

import dagger.internal.Factory;

public final class FollowListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FollowListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FollowListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first use, so create returns one lazily built instance.
   */
  private static final class InstanceHolder {
    private static final FollowListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FollowListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
