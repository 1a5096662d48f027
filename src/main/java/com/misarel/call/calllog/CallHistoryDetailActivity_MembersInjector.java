/*
 * Sets the two injected fields of a CallHistoryDetailActivity for Dagger: apiCalls and
 * dashboardViewModelFactory. The constructor or create keeps a provider for each field.
 * injectMembers asks each provider for its value and passes it to a public static setter that
 * writes the Kotlin lateinit field directly.
 */
package com.misarel.call.calllog;

import com.misarel.di.factory.AppViewModelFactory;
import com.norroria.flynetwork.ApiCalls;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallHistoryDetailActivity_MembersInjector implements MembersInjector<CallHistoryDetailActivity> {
  private final Provider<ApiCalls> apiCallsProvider;

  private final Provider<AppViewModelFactory> dashboardViewModelFactoryProvider;

  public CallHistoryDetailActivity_MembersInjector(Provider<ApiCalls> apiCallsProvider,
      Provider<AppViewModelFactory> dashboardViewModelFactoryProvider) {
    this.apiCallsProvider = apiCallsProvider;
    this.dashboardViewModelFactoryProvider = dashboardViewModelFactoryProvider;
  }

  public static MembersInjector<CallHistoryDetailActivity> create(Provider<ApiCalls> apiCallsProvider,
      Provider<AppViewModelFactory> dashboardViewModelFactoryProvider) {
    return new CallHistoryDetailActivity_MembersInjector(apiCallsProvider, dashboardViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CallHistoryDetailActivity instance) {
    // apiCalls is set first. If the dashboard factory's provider then throws, apiCalls is set
    // while dashboardViewModelFactory stays uninitialised.
    injectApiCalls(instance, apiCallsProvider.get());
    injectDashboardViewModelFactory(instance, dashboardViewModelFactoryProvider.get());
  }

  public static void injectApiCalls(CallHistoryDetailActivity instance, ApiCalls apiCalls) {
    instance.apiCalls = apiCalls;
  }

  public static void injectDashboardViewModelFactory(CallHistoryDetailActivity instance,
      AppViewModelFactory dashboardViewModelFactory) {
    instance.dashboardViewModelFactory = dashboardViewModelFactory;
  }
}
