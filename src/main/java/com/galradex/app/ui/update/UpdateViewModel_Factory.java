/*
 * Builds UpdateViewModel instances for Dagger from a Provider of UpdateManager rather than from
 * the repository directly.
 */
package com.galradex.app.ui.update;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  private final Provider<UpdateManager> mgrProvider;

  public UpdateViewModel_Factory(Provider<UpdateManager> mgrProvider) {
    this.mgrProvider = mgrProvider;
  }

  @Override
  public UpdateViewModel get() {
    // The manager is requested on each call, so how many managers exist depends on how that
    // provider is bound.
    return newInstance(mgrProvider.get());
  }

  public static UpdateViewModel_Factory create(Provider<UpdateManager> mgrProvider) {
    return new UpdateViewModel_Factory(mgrProvider);
  }

  public static UpdateViewModel newInstance(UpdateManager mgr) {
    return new UpdateViewModel(mgr);
  }
}
