/*
 * Builds VideoDetailViewModel instances for the Dagger graph. get pulls an AppRepository from the
 * stored provider on each call and hands it to newInstance, which calls the view model's
 * constructor. create is a static shortcut for the constructor, and newInstance builds a view
 * model directly from a repository.
 */
package com.galradex.app.ui.detail;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VideoDetailViewModel_Factory implements Factory<VideoDetailViewModel> {
  private final Provider<AppRepository> repoProvider;

  public VideoDetailViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public VideoDetailViewModel get() {
    // Reading the provider here, not at construction, defers resolving the repository until a view
    // model is requested.
    return newInstance(repoProvider.get());
  }

  public static VideoDetailViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new VideoDetailViewModel_Factory(repoProvider);
  }

  public static VideoDetailViewModel newInstance(AppRepository repo) {
    return new VideoDetailViewModel(repo);
  }
}
