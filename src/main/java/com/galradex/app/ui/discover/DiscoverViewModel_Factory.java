/*
 * Builds DiscoverViewModel instances for the Dagger graph. The factory keeps providers for an
 * AppRepository and an Android Context. Each get call reads both and passes them to newInstance,
 * which calls the view model's constructor. Nothing is cached in this class, so each call asks
 * both providers again.
 */
package com.galradex.app.ui.discover;

import android.content.Context;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DiscoverViewModel_Factory implements Factory<DiscoverViewModel> {
  private final Provider<AppRepository> repoProvider;

  private final Provider<Context> ctxProvider;

  public DiscoverViewModel_Factory(Provider<AppRepository> repoProvider,
      Provider<Context> ctxProvider) {
    this.repoProvider = repoProvider;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public DiscoverViewModel get() {
    // Arguments follow the constructor's order: repository first, then context.
    return newInstance(repoProvider.get(), ctxProvider.get());
  }

  public static DiscoverViewModel_Factory create(Provider<AppRepository> repoProvider,
      Provider<Context> ctxProvider) {
    return new DiscoverViewModel_Factory(repoProvider, ctxProvider);
  }

  public static DiscoverViewModel newInstance(AppRepository repo, Context ctx) {
    return new DiscoverViewModel(repo, ctx);
  }
}
