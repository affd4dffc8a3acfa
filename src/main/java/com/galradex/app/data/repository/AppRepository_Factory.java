/*
 * Assembles an AppRepository from three dependencies, each fetched from its own provider when get
 * is called and passed in the order ApiService, TokenStore, LinkFortyRepository. The factory keeps
 * no built instance, so every get call yields a new repository.
 */
package com.galradex.app.data.repository;

import com.galradex.app.data.api.ApiService;
import com.galradex.app.data.api.TokenStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppRepository_Factory implements Factory<AppRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<LinkFortyRepository> linkFortyProvider;

  public AppRepository_Factory(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<LinkFortyRepository> linkFortyProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.linkFortyProvider = linkFortyProvider;
  }

  @Override
  public AppRepository get() {
    // Java evaluates arguments left to right, so the ApiService is resolved first; an exception
    // from one provider stops construction before the later ones are read.
    return newInstance(apiProvider.get(), tokenStoreProvider.get(), linkFortyProvider.get());
  }

  public static AppRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<LinkFortyRepository> linkFortyProvider) {
    return new AppRepository_Factory(apiProvider, tokenStoreProvider, linkFortyProvider);
  }

  public static AppRepository newInstance(ApiService api, TokenStore store,
      LinkFortyRepository linkForty) {
    return new AppRepository(api, store, linkForty);
  }
}
