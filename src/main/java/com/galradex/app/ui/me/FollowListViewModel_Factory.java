/*
 * Builds FollowListViewModel instances for Dagger from two providers. Each get call resolves an
 * AppRepository and then a SavedStateHandle and passes both to newInstance, so every view model
 * receives whatever each provider returns at that moment. The arguments must stay in constructor
 * order, repository first and saved state second.
 */
package com.galradex.app.ui.me;

import androidx.lifecycle.SavedStateHandle;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowListViewModel_Factory implements Factory<FollowListViewModel> {
  private final Provider<AppRepository> repoProvider;

  /**
   * Second dependency, read again on every get rather than captured once.
   */
  private final Provider<SavedStateHandle> savedStateProvider;

  public FollowListViewModel_Factory(Provider<AppRepository> repoProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    this.repoProvider = repoProvider;
    this.savedStateProvider = savedStateProvider;
  }

  @Override
  public FollowListViewModel get() {
    return newInstance(repoProvider.get(), savedStateProvider.get());
  }

  public static FollowListViewModel_Factory create(Provider<AppRepository> repoProvider,
      Provider<SavedStateHandle> savedStateProvider) {
    return new FollowListViewModel_Factory(repoProvider, savedStateProvider);
  }

  /**
   * Direct constructor path for callers that already hold both the repository and the saved state
   * handle.
   */
  public static FollowListViewModel newInstance(AppRepository repo, SavedStateHandle savedState) {
    return new FollowListViewModel(repo, savedState);
  }
}
