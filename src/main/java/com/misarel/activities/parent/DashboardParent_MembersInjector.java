/*
 * Dagger members injector that sets DashboardParent's dashboardViewModelFactory field. A provider
 * is stored when the injector is built, and each injectMembers call reads it once and assigns the
 * result through the static setter.
 */
package com.misarel.activities.parent;

import com.misarel.di.factory.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardParent_MembersInjector implements MembersInjector<DashboardParent> {
  private final Provider<AppViewModelFactory> dashboardViewModelFactoryProvider;

  public DashboardParent_MembersInjector(
      Provider<AppViewModelFactory> dashboardViewModelFactoryProvider) {
    this.dashboardViewModelFactoryProvider = dashboardViewModelFactoryProvider;
  }

  public static MembersInjector<DashboardParent> create(
      Provider<AppViewModelFactory> dashboardViewModelFactoryProvider) {
    return new DashboardParent_MembersInjector(dashboardViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DashboardParent instance) {
    // Only this single field is filled here.
    injectDashboardViewModelFactory(instance, dashboardViewModelFactoryProvider.get());
  }

  public static void injectDashboardViewModelFactory(DashboardParent instance,
      AppViewModelFactory dashboardViewModelFactory) {
    instance.dashboardViewModelFactory = dashboardViewModelFactory;
  }
}
