/*
 * Makes EarningsViewModel instances for Dagger. get asks the stored provider for an AppRepository
 * on each call and passes it to newInstance, producing a new view model per request.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarningsViewModel_Factory implements Factory<EarningsViewModel> {
  private final Provider<AppRepository> repoProvider;

  public EarningsViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public EarningsViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static EarningsViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new EarningsViewModel_Factory(repoProvider);
  }

  /**
   * Constructs the view model directly from a repository the caller supplies.
   */
  public static EarningsViewModel newInstance(AppRepository repo) {
    return new EarningsViewModel(repo);
  }
}
