/*
 * Creates UploadViewModel instances for Dagger. The repository and application providers are kept
 * from construction, and each get() call asks both for a value and hands them to newInstance,
 * which calls the constructor directly.
 */
package com.galradex.app.ui.upload;

import android.app.Application;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadViewModel_Factory implements Factory<UploadViewModel> {
  private final Provider<AppRepository> repoProvider;

  private final Provider<Application> appProvider;

  public UploadViewModel_Factory(Provider<AppRepository> repoProvider,
      Provider<Application> appProvider) {
    this.repoProvider = repoProvider;
    this.appProvider = appProvider;
  }

  @Override
  public UploadViewModel get() {
    // Both providers are asked on every call rather than once in the constructor.
    return newInstance(repoProvider.get(), appProvider.get());
  }

  public static UploadViewModel_Factory create(Provider<AppRepository> repoProvider,
      Provider<Application> appProvider) {
    return new UploadViewModel_Factory(repoProvider, appProvider);
  }

  public static UploadViewModel newInstance(AppRepository repo, Application application) {
    return new UploadViewModel(repo, application);
  }
}
