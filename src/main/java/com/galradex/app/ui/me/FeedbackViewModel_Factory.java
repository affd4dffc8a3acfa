/*
 * Builds FeedbackViewModel instances for Dagger. Each get call resolves an AppRepository from the
 * stored provider and hands it to newInstance, so each request returns a separate view model.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackViewModel_Factory implements Factory<FeedbackViewModel> {
  private final Provider<AppRepository> repoProvider;

  public FeedbackViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public FeedbackViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static FeedbackViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new FeedbackViewModel_Factory(repoProvider);
  }

  /**
   * Builds the view model from a repository already in hand, without the provider.
   */
  public static FeedbackViewModel newInstance(AppRepository repo) {
    return new FeedbackViewModel(repo);
  }
}
