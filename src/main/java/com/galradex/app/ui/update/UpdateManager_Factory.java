/*
 * Builds UpdateManager instances for Dagger: it keeps a Provider of AppRepository, and each get()
 * pulls a repository from it and passes it to the UpdateManager constructor.
 */
package com.galradex.app.ui.update;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateManager_Factory implements Factory<UpdateManager> {
  private final Provider<AppRepository> repoProvider;

  public UpdateManager_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public UpdateManager get() {
    // Each call produces a new manager, with the repository fetched at call time.
    return newInstance(repoProvider.get());
  }

  public static UpdateManager_Factory create(Provider<AppRepository> repoProvider) {
    return new UpdateManager_Factory(repoProvider);
  }

  public static UpdateManager newInstance(AppRepository repo) {
    return new UpdateManager(repo);
  }
}
