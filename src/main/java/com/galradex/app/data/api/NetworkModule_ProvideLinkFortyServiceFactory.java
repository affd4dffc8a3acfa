/*
 * Builds the LinkFortyService by taking an OkHttpClient and a Moshi from the two stored providers
 * on each get call and handing both to NetworkModule.INSTANCE.provideLinkFortyService. Which
 * client the first provider yields depends on how it was wired by the caller.
 */
package com.galradex.app.data.api;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideLinkFortyServiceFactory implements Factory<LinkFortyService> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  public NetworkModule_ProvideLinkFortyServiceFactory(Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public LinkFortyService get() {
    // Both providers are read again on every call, so any caching rests with them, not with this
    // factory.
    return provideLinkFortyService(clientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideLinkFortyServiceFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideLinkFortyServiceFactory(clientProvider, moshiProvider);
  }

  /**
   * Static entry for callers that already hold both inputs; a null result from the module is
   * rejected with an error.
   */
  public static LinkFortyService provideLinkFortyService(OkHttpClient client, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLinkFortyService(client, moshi));
  }
}
