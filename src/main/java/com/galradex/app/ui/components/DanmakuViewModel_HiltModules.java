package com.galradex.app.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DanmakuViewModel_HiltModules {
  private DanmakuViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to the ViewModel map under its class key for lookup by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DanmakuViewModel.class)
    public abstract ViewModel binds(DanmakuViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Records the class as present in the key map; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DanmakuViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
