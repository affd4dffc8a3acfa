/*
 * Creates SetPasswordViewModel instances for Dagger: get() pulls an AppRepository from the stored
 * provider and passes it to newInstance, so each call yields a new, separate view model.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetPasswordViewModel_Factory implements Factory<SetPasswordViewModel> {
  private final Provider<AppRepository> repoProvider;

  public SetPasswordViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SetPasswordViewModel get() {
    return newInstance(repoProvider.get());
  }

  /**
   * Only wraps the provider; no repository is fetched until get() actually runs.
   */
  public static SetPasswordViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new SetPasswordViewModel_Factory(repoProvider);
  }

  public static SetPasswordViewModel newInstance(AppRepository repo) {
    return new SetPasswordViewModel(repo);
  }
}
