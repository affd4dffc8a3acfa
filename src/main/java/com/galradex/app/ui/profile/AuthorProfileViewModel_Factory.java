/*
 * Builds AuthorProfileViewModel instances for Dagger: the graph hands in a Provider of
 * AppRepository, and each get() asks that provider for a repository and passes it straight to the
 * view model constructor.
 */
package com.galradex.app.ui.profile;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthorProfileViewModel_Factory implements Factory<AuthorProfileViewModel> {
  private final Provider<AppRepository> repoProvider;

  public AuthorProfileViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public AuthorProfileViewModel get() {
    // Each call builds a new view model, and the repository is fetched here rather than when the
    // factory was constructed.
    return newInstance(repoProvider.get());
  }

  public static AuthorProfileViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new AuthorProfileViewModel_Factory(repoProvider);
  }

  public static AuthorProfileViewModel newInstance(AppRepository repo) {
    return new AuthorProfileViewModel(repo);
  }
}
