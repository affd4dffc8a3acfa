/*
 * Supplies ChangePasswordViewModel instances to Dagger. get fetches an AppRepository from the
 * stored provider on every call and passes it to newInstance, so each request gets a new view
 * model.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordViewModel_Factory implements Factory<ChangePasswordViewModel> {
  private final Provider<AppRepository> repoProvider;

  public ChangePasswordViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ChangePasswordViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static ChangePasswordViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new ChangePasswordViewModel_Factory(repoProvider);
  }

  /**
   * Direct constructor path for callers that already hold a repository; the provider is not
   * consulted.
   */
  public static ChangePasswordViewModel newInstance(AppRepository repo) {
    return new ChangePasswordViewModel(repo);
  }
}
