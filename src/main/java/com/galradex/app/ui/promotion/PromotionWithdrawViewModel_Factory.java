/*
 * Builds PromotionWithdrawViewModel instances for Dagger: the graph supplies a Provider of
 * AppRepository, and each get() takes a repository from that provider and passes it to the view
 * model constructor.
 */
package com.galradex.app.ui.promotion;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromotionWithdrawViewModel_Factory implements Factory<PromotionWithdrawViewModel> {
  private final Provider<AppRepository> repoProvider;

  public PromotionWithdrawViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PromotionWithdrawViewModel get() {
    // Every call returns a new view model, and the repository is asked for at this point, not when
    // the factory was set up.
    return newInstance(repoProvider.get());
  }

  public static PromotionWithdrawViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new PromotionWithdrawViewModel_Factory(repoProvider);
  }

  public static PromotionWithdrawViewModel newInstance(AppRepository repo) {
    return new PromotionWithdrawViewModel(repo);
  }
}
