/*
 * Builds a CallLogViewModel for Dagger from a call log repository and an ApiCalls. The factory
 * keeps a provider for each, and get asks both for their values and hands them to newInstance.
 */
package com.misarel.call.calllog;

import com.norroria.flynetwork.ApiCalls;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallLogViewModel_Factory implements Factory<CallLogViewModel> {
  private final Provider<CallLogRepository> callLogRepositoryProvider;

  private final Provider<ApiCalls> apiCallsProvider;

  public CallLogViewModel_Factory(Provider<CallLogRepository> callLogRepositoryProvider,
      Provider<ApiCalls> apiCallsProvider) {
    this.callLogRepositoryProvider = callLogRepositoryProvider;
    this.apiCallsProvider = apiCallsProvider;
  }

  @Override
  public CallLogViewModel get() {
    // The providers are asked again on every get. Any sharing of the repository between view
    // models depends on how the graph binds it.
    return newInstance(callLogRepositoryProvider.get(), apiCallsProvider.get());
  }

  public static CallLogViewModel_Factory create(Provider<CallLogRepository> callLogRepositoryProvider,
      Provider<ApiCalls> apiCallsProvider) {
    return new CallLogViewModel_Factory(callLogRepositoryProvider, apiCallsProvider);
  }

  /**
   * newInstance lets code that already holds both values build the view model without providers.
   */
  public static CallLogViewModel newInstance(CallLogRepository callLogRepository, ApiCalls apiCalls) {
    return new CallLogViewModel(callLogRepository, apiCalls);
  }
}
