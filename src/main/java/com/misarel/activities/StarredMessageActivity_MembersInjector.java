/*
 * Gives StarredMessageActivity its dashboard view model factory for Dagger. One stored provider is
 * asked for a factory at each injectMembers call. The public static setter writes it into the
 * Kotlin lateinit field.
 */
package com.misarel.activities;

import com.misarel.di.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StarredMessageActivity_MembersInjector implements MembersInjector<StarredMessageActivity> {
  private final Provider<AppViewModelFactory> dashboardViewModelFactoryProvider;

  public StarredMessageActivity_MembersInjector(Provider<AppViewModelFactory> dashboardViewModelFactoryProvider) {
    this.dashboardViewModelFactoryProvider = dashboardViewModelFactoryProvider;
  }

  public static MembersInjector<StarredMessageActivity> create(Provider<AppViewModelFactory> dashboardViewModelFactoryProvider) {
    return new StarredMessageActivity_MembersInjector(dashboardViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(StarredMessageActivity instance) {
    // dashboardViewModel is built lazily through this factory, so this field must be set before
    // that property is first read. BaseActivity.onCreate runs injection ahead of super.onCreate,
    // which satisfies that order.
    injectDashboardViewModelFactory(instance, dashboardViewModelFactoryProvider.get());
  }

  public static void injectDashboardViewModelFactory(StarredMessageActivity instance,
      AppViewModelFactory dashboardViewModelFactory) {
    instance.dashboardViewModelFactory = dashboardViewModelFactory;
  }
}
