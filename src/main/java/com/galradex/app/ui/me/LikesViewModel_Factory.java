/*
 * Creates LikesViewModel instances for Dagger: get() pulls an AppRepository from the stored
 * provider and passes it to newInstance, so each call yields a new view model.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesViewModel_Factory implements Factory<LikesViewModel> {
  private final Provider<AppRepository> repoProvider;

  public LikesViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public LikesViewModel get() {
    return newInstance(repoProvider.get());
  }

  /**
   * Only wraps the provider; no repository is fetched until get() runs.
   */
  public static LikesViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new LikesViewModel_Factory(repoProvider);
  }

  public static LikesViewModel newInstance(AppRepository repo) {
    return new LikesViewModel(repo);
  }
}
