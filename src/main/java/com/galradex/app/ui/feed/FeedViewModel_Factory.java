/*
 * Builds FeedViewModel objects for Dagger: each get call asks the stored provider for an
 * AppRepository and passes it to newInstance, so a new view model is made every time.
 */
package com.galradex.app.ui.feed;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedViewModel_Factory implements Factory<FeedViewModel> {
  private final Provider<AppRepository> repoProvider;

  public FeedViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public FeedViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static FeedViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new FeedViewModel_Factory(repoProvider);
  }

  /**
   * Takes a repository that is already resolved and skips the provider, so callers holding an
   * AppRepository can build the view model directly.
   */
  public static FeedViewModel newInstance(AppRepository repo) {
    return new FeedViewModel(repo);
  }
}
