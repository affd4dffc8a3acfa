/*
 * Creates MeViewModel instances for Dagger: get() pulls an AppRepository from the stored provider
 * and passes it to newInstance, so each call yields a new view model.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeViewModel_Factory implements Factory<MeViewModel> {
  private final Provider<AppRepository> repoProvider;

  public MeViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MeViewModel get() {
    return newInstance(repoProvider.get());
  }

  /**
   * Only wraps the provider; no repository is fetched until get() runs.
   */
  public static MeViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new MeViewModel_Factory(repoProvider);
  }

  public static MeViewModel newInstance(AppRepository repo) {
    return new MeViewModel(repo);
  }
}
