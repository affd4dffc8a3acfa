/*
 * Supplies the OkHttpClient that NetworkModule.INSTANCE.provideLinkFortyClient builds, as a Dagger
 * Factory with no inputs. Every create call returns one shared factory object, yet each get call
 * asks the module again.
 */
package com.galradex.app.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideLinkFortyClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideLinkFortyClient();
  }

  public static NetworkModule_ProvideLinkFortyClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null from the module raises an error instead of being returned.
   */
  public static OkHttpClient provideLinkFortyClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLinkFortyClient());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideLinkFortyClientFactory INSTANCE = new NetworkModule_ProvideLinkFortyClientFactory();
  }
}
