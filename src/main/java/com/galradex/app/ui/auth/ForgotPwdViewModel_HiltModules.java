/*
 * Registers ForgotPwdViewModel with Hilt in two parts. BindsModule, installed in
 * ViewModelComponent, puts the injected instance into a ViewModel map. KeyModule, installed in
 * ActivityRetainedComponent, adds an entry to the key set. Both entries are keyed on
 * ForgotPwdViewModel.class.
 */
package com.galradex.app.ui.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * This is an internal implementation detail of Hilt and should not be used directly.
 */
public final class ForgotPwdViewModel_HiltModules {
  private ForgotPwdViewModel_HiltModules() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds does no work at run time; it only declares the injected ForgotPwdViewModel as the
     * ViewModel for this map key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ForgotPwdViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(ForgotPwdViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value makes no choice, since it is always true; this entry exists to put the key into
     * the set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ForgotPwdViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
