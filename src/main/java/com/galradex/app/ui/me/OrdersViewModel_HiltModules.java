/*
 * Registers OrdersViewModel with Hilt under its class key in two maps. BindsModule, installed in
 * the ViewModelComponent, exposes the injected instance as a ViewModel, and KeyModule, installed
 * in the ActivityRetainedComponent, adds an entry for the same key.
 */
package com.galradex.app.ui.me;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrdersViewModel_HiltModules {
  private OrdersViewModel_HiltModules() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OrdersViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(OrdersViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OrdersViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant true; what the entry adds is the class key itself.
      return true;
    }
  }
}
