/*
 * Builds WithdrawViewModel instances for Dagger. Each get call takes the AppRepository from the
 * stored provider and passes it to the constructor.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithdrawViewModel_Factory implements Factory<WithdrawViewModel> {
  private final Provider<AppRepository> repoProvider;

  public WithdrawViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public WithdrawViewModel get() {
    // The provider is asked again on every call, and a new WithdrawViewModel is constructed each
    // time.
    return newInstance(repoProvider.get());
  }

  public static WithdrawViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new WithdrawViewModel_Factory(repoProvider);
  }

  /**
   * Static entry point that builds one instance directly from a given repository, without any
   * provider.
   */
  public static WithdrawViewModel newInstance(AppRepository repo) {
    return new WithdrawViewModel(repo);
  }
}
