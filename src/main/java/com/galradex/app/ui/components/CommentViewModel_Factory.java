/*
 * Builds CommentViewModel instances for the Dagger graph. The constructor, or create, stores two
 * providers. Each get call pulls an AppRepository and a TokenStore from them and passes both to
 * newInstance, which calls the CommentViewModel constructor. Nothing is cached in this class, so
 * any sharing of the dependencies depends on how the providers are scoped.
 */
package com.galradex.app.ui.components;

import com.galradex.app.data.api.TokenStore;
import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CommentViewModel_Factory implements Factory<CommentViewModel> {
  private final Provider<AppRepository> repoProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public CommentViewModel_Factory(Provider<AppRepository> repoProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.repoProvider = repoProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public CommentViewModel get() {
    // Arguments follow the constructor's order: repository first, then token store.
    return newInstance(repoProvider.get(), tokenStoreProvider.get());
  }

  public static CommentViewModel_Factory create(Provider<AppRepository> repoProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new CommentViewModel_Factory(repoProvider, tokenStoreProvider);
  }

  public static CommentViewModel newInstance(AppRepository repo, TokenStore tokenStore) {
    return new CommentViewModel(repo, tokenStore);
  }
}
