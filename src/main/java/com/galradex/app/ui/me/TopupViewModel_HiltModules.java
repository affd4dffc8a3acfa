package com.galradex.app.ui.me;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Groups the two Dagger modules that register TopupViewModel with Hilt's ViewModel maps under the
 * same class key.
 */
public final class TopupViewModel_HiltModules {
  private TopupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts TopupViewModel into the multibound ViewModel map, keyed lazily by class name so the
     * class is not loaded up front.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TopupViewModel.class)
    public abstract ViewModel binds(TopupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks the key as present in the key map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TopupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
