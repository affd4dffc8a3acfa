/*
 * Creates PurchasesViewModel instances for Dagger: get() pulls an AppRepository from the stored
 * provider and passes it to newInstance, so each call yields a new, separate view model.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchasesViewModel_Factory implements Factory<PurchasesViewModel> {
  private final Provider<AppRepository> repoProvider;

  public PurchasesViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PurchasesViewModel get() {
    return newInstance(repoProvider.get());
  }

  /**
   * Only wraps the provider; no repository is fetched until get() runs.
   */
  public static PurchasesViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new PurchasesViewModel_Factory(repoProvider);
  }

  public static PurchasesViewModel newInstance(AppRepository repo) {
    return new PurchasesViewModel(repo);
  }
}
