/*
 * Builds TopupViewModel instances for Dagger. Each get call takes the AppRepository from the
 * stored provider and passes it to the constructor.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopupViewModel_Factory implements Factory<TopupViewModel> {
  private final Provider<AppRepository> repoProvider;

  public TopupViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public TopupViewModel get() {
    // The provider is asked again on every call, and a new TopupViewModel is constructed each
    // time.
    return newInstance(repoProvider.get());
  }

  public static TopupViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new TopupViewModel_Factory(repoProvider);
  }

  /**
   * Static entry point that builds one instance from a given repository, without any provider.
   */
  public static TopupViewModel newInstance(AppRepository repo) {
    return new TopupViewModel(repo);
  }
}
