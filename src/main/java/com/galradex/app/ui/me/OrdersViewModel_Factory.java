/*
 * Creates OrdersViewModel instances for Dagger: get() pulls an AppRepository from the stored
 * provider and passes it to newInstance, so each call yields a new view model.
 */
package com.galradex.app.ui.me;

import com.galradex.app.data.repository.AppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrdersViewModel_Factory implements Factory<OrdersViewModel> {
  private final Provider<AppRepository> repoProvider;

  public OrdersViewModel_Factory(Provider<AppRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public OrdersViewModel get() {
    return newInstance(repoProvider.get());
  }

  /**
   * Only wraps the provider; no repository is fetched until get() runs.
   */
  public static OrdersViewModel_Factory create(Provider<AppRepository> repoProvider) {
    return new OrdersViewModel_Factory(repoProvider);
  }

  public static OrdersViewModel newInstance(AppRepository repo) {
    return new OrdersViewModel(repo);
  }
}
