/*
 * Makes a new TokenStore from the Context the provider returns; no instance is kept here, so each
 * get call constructs another one.
 */
package com.galradex.app.data.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenStore_Factory implements Factory<TokenStore> {
  private final Provider<Context> ctxProvider;

  public TokenStore_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public TokenStore get() {
    return newInstance(ctxProvider.get());
  }

  public static TokenStore_Factory create(Provider<Context> ctxProvider) {
    return new TokenStore_Factory(ctxProvider);
  }

  public static TokenStore newInstance(Context ctx) {
    return new TokenStore(ctx);
  }
}
