/*
 * Creates the OkHttpClient through NetworkModule.INSTANCE.provideOkHttp, feeding it the TokenStore
 * taken from the provider given at construction; get reads that provider each time it runs.
 */
package com.galradex.app.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<TokenStore> tokenStoreProvider;

  public NetworkModule_ProvideOkHttpFactory(Provider<TokenStore> tokenStoreProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttp(tokenStoreProvider.get());
  }

  public static NetworkModule_ProvideOkHttpFactory create(Provider<TokenStore> tokenStoreProvider) {
    return new NetworkModule_ProvideOkHttpFactory(tokenStoreProvider);
  }

  /**
   * Same path without a provider; a null from the module raises an error rather than being passed
   * on.
   */
  public static OkHttpClient provideOkHttp(TokenStore tokenStore) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttp(tokenStore));
  }
}
