/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. Create always returns the single
 * holder instance, and get, like the static provide, returns true.
 */
package com.galradex.app.ui.auth;

import dagger.internal.Factory;

public final class ForgotPwdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForgotPwdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForgotPwdViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building that instance until create first touches it.
   */
  private static final class InstanceHolder {
    private static final ForgotPwdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForgotPwdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
