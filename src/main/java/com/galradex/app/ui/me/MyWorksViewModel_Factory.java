/*
 * Creates MyWorksViewModel instances for Dagger: get() pulls an AppRepository from the stored
 * provider and passes it to newInstance, so each call yields a new view model.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyWorksViewModel_Factory implements Factory<MyWorksViewModel> {
  private final Provider<AppRepository> repoProvider;

  public MyWorksViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MyWorksViewModel get() {
    return newInstance(repoProvider.get());
  }

  /**
   * Only wraps the provider; no repository is fetched until get() runs.
   */
  public static MyWorksViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new MyWorksViewModel_Factory(repoProvider);
  }

  public static MyWorksViewModel newInstance(AppRepository repo) {
    return new MyWorksViewModel(repo);
  }
}
