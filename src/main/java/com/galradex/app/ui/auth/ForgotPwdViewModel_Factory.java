/*
 * Creates a ForgotPwdViewModel around the AppRepository that the stored provider returns, calling
 * that provider once per get, so each view model receives whatever repository it hands out.
 */
package com.galradex.app.ui.auth;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPwdViewModel_Factory implements Factory<ForgotPwdViewModel> {
  private final Provider<AppRepository> repoProvider;

  public ForgotPwdViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ForgotPwdViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static ForgotPwdViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new ForgotPwdViewModel_Factory(repoProvider);
  }

  /**
   * Static route used when the repository is already in hand.
   */
  public static ForgotPwdViewModel newInstance(AppRepository repo) {
    return new ForgotPwdViewModel(repo);
  }
}
