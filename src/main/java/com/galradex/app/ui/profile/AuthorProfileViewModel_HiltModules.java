/*
 * Registers AuthorProfileViewModel with Hilt's view model lookup in two parts: BindsModule binds
 * the class into the ViewModel map of the view model component, and KeyModule adds the same class
 * key to a key set held in the activity-retained component.
 */
package com.galradex.app.ui.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AuthorProfileViewModel_HiltModules {
  private AuthorProfileViewModel_HiltModules() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AuthorProfileViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(AuthorProfileViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value carries no data of its own; contributing the entry is what marks this class
     * key as present in the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AuthorProfileViewModel.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
