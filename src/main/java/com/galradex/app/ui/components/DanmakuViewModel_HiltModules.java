/*
 * Registers DanmakuViewModel with Hilt's view-model lookup through two Dagger modules installed in
 * different components. BindsModule, in the ViewModel component, exposes the injected instance as
 * a ViewModel under the class key. KeyModule, in the activity-retained component, maps the same
 * key to true so the key set lists it.
 */
package com.galradex.app.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DanmakuViewModel_HiltModules {
  /**
   * Private constructor, because the outer class only groups the two nested modules and is not
   * created itself.
   */
  private DanmakuViewModel_HiltModules() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DanmakuViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(DanmakuViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DanmakuViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
