/*
 * Produces BindManageViewModel instances for Dagger. Each get call pulls an AppRepository from the
 * stored provider and hands it to newInstance, so every call yields a separate view model.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BindManageViewModel_Factory implements Factory<BindManageViewModel> {
  private final Provider<AppRepository> repoProvider;

  public BindManageViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public BindManageViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static BindManageViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new BindManageViewModel_Factory(repoProvider);
  }

  /**
   * Builds the view model from a repository the caller already holds, without the provider.
   */
  public static BindManageViewModel newInstance(AppRepository repo) {
    return new BindManageViewModel(repo);
  }
}
