/*
 * Builds a LinkFortyRepository from a Context, a LinkFortyService and a TokenStore, reading each
 * provider only when get runs and passing the values straight to the constructor.
 * AppRepository_Factory and NetworkModule_ProvideOkHttpFactory also take a TokenStore provider, so
 * whether they share one store depends on how those providers are scoped.
 */
package com.galradex.app.data.repository;

import android.content.Context;

import com.galradex.app.data.api.LinkFortyService;
import com.galradex.app.data.api.TokenStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LinkFortyRepository_Factory implements Factory<LinkFortyRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<LinkFortyService> serviceProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public LinkFortyRepository_Factory(Provider<Context> contextProvider,
      Provider<LinkFortyService> serviceProvider, Provider<TokenStore> tokenStoreProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public LinkFortyRepository get() {
    // Argument order must match the constructor: context, then service, then token store.
    return newInstance(contextProvider.get(), serviceProvider.get(), tokenStoreProvider.get());
  }

  public static LinkFortyRepository_Factory create(Provider<Context> contextProvider,
      Provider<LinkFortyService> serviceProvider, Provider<TokenStore> tokenStoreProvider) {
    return new LinkFortyRepository_Factory(contextProvider, serviceProvider, tokenStoreProvider);
  }

  /**
   * Static path for callers holding the three values; they are passed through without any check
   * here.
   */
  public static LinkFortyRepository newInstance(Context context, LinkFortyService service,
      TokenStore tokenStore) {
    return new LinkFortyRepository(context, service, tokenStore);
  }
}
