/*
 * Builds DanmakuViewModel instances for the Dagger graph. Each get call takes an AppRepository
 * from the stored provider and passes it to newInstance, which calls the constructor. Building the
 * factory through create or through the constructor gives the same result.
 */
package com.galradex.app.ui.components;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DanmakuViewModel_Factory implements Factory<DanmakuViewModel> {
  private final Provider<AppRepository> repoProvider;

  public DanmakuViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public DanmakuViewModel get() {
    // The provider is read on every call, so each view model gets whatever the provider hands back
    // at that moment.
    return newInstance(repoProvider.get());
  }

  public static DanmakuViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new DanmakuViewModel_Factory(repoProvider);
  }

  public static DanmakuViewModel newInstance(AppRepository repo) {
    return new DanmakuViewModel(repo);
  }
}
