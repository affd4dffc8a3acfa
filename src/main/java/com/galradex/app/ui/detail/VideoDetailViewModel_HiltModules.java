/*
 * Registers VideoDetailViewModel with Hilt's view-model lookup through two Dagger modules
 * installed in different components. BindsModule, in the ViewModel component, binds the injected
 * instance as a ViewModel under the class key. KeyModule, in the activity-retained component, maps
 * that key to true so it appears in the key set.
 */
package com.galradex.app.ui.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoDetailViewModel_HiltModules {
  /**
   * Private constructor, because the outer class only groups the two nested modules and is not
   * created itself.
   */
  private VideoDetailViewModel_HiltModules() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VideoDetailViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(VideoDetailViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VideoDetailViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
