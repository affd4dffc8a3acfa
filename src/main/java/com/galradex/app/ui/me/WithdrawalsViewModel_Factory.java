/*
 * Builds WithdrawalsViewModel instances for Dagger. Each get call takes the AppRepository from the
 * stored provider and passes it to the constructor.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithdrawalsViewModel_Factory implements Factory<WithdrawalsViewModel> {
  private final Provider<AppRepository> repoProvider;

  public WithdrawalsViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public WithdrawalsViewModel get() {
    // The provider is asked again on every call, and a new WithdrawalsViewModel is constructed
    // each time.
    return newInstance(repoProvider.get());
  }

  public static WithdrawalsViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new WithdrawalsViewModel_Factory(repoProvider);
  }

  /**
   * Static entry point that builds one instance directly from a given repository, without going
   * through any provider.
   */
  public static WithdrawalsViewModel newInstance(AppRepository repo) {
    return new WithdrawalsViewModel(repo);
  }
}
