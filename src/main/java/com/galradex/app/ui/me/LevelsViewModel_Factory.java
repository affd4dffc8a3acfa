/*
 * Creates LevelsViewModel instances for Dagger: get() pulls an AppRepository from the stored
 * provider and passes it to newInstance, so each call yields a new view model.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LevelsViewModel_Factory implements Factory<LevelsViewModel> {
  private final Provider<AppRepository> repoProvider;

  public LevelsViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public LevelsViewModel get() {
    return newInstance(repoProvider.get());
  }

  /**
   * Only wraps the provider; no repository is fetched until get() runs.
   */
  public static LevelsViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new LevelsViewModel_Factory(repoProvider);
  }

  public static LevelsViewModel newInstance(AppRepository repo) {
    return new LevelsViewModel(repo);
  }
}
