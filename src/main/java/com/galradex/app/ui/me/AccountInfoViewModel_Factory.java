/*
 * Creates AccountInfoViewModel instances for Dagger. get resolves an AppRepository from the stored
 * provider on every call and forwards it to newInstance, so no instance is cached or reused.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountInfoViewModel_Factory implements Factory<AccountInfoViewModel> {
  private final Provider<AppRepository> repoProvider;

  public AccountInfoViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public AccountInfoViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static AccountInfoViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new AccountInfoViewModel_Factory(repoProvider);
  }

  /**
   * Constructs the view model straight from a resolved repository, bypassing the provider.
   */
  public static AccountInfoViewModel newInstance(AppRepository repo) {
    return new AccountInfoViewModel(repo);
  }
}
