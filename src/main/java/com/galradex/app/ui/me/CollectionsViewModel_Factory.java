/*
 * Creates CollectionsViewModel instances for Dagger. Every get call obtains an AppRepository from
 * the stored provider and forwards it to newInstance, so the factory itself holds no view model
 * state.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionsViewModel_Factory implements Factory<CollectionsViewModel> {
  private final Provider<AppRepository> repoProvider;

  public CollectionsViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CollectionsViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static CollectionsViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new CollectionsViewModel_Factory(repoProvider);
  }

  /**
   * Builds the view model from an already resolved repository, skipping the provider.
   */
  public static CollectionsViewModel newInstance(AppRepository repo) {
    return new CollectionsViewModel(repo);
  }
}
