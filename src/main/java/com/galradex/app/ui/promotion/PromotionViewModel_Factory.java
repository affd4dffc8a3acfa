/*
 * Builds PromotionViewModel instances for Dagger: it keeps a Provider of AppRepository, and each
 * get() pulls a repository from it and hands it to the view model constructor.
 */
package com.galradex.app.ui.promotion;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromotionViewModel_Factory implements Factory<PromotionViewModel> {
  private final Provider<AppRepository> repoProvider;

  public PromotionViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PromotionViewModel get() {
    // A fresh view model comes back on every call, and the repository is requested now rather than
    // when the factory was created.
    return newInstance(repoProvider.get());
  }

  public static PromotionViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new PromotionViewModel_Factory(repoProvider);
  }

  public static PromotionViewModel newInstance(AppRepository repo) {
    return new PromotionViewModel(repo);
  }
}
