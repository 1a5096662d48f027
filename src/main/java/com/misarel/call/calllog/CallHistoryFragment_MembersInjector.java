/*
 * Fills CallHistoryFragment's apiCalls and callLogsViewModelFactory for Dagger. The constructor or
 * create stores a provider for each field. injectMembers fetches the two values in order and
 * passes each to a public static setter, which writes the Kotlin lateinit field directly.
 */
package com.misarel.call.calllog;

import com.misarel.di.factory.AppViewModelFactory;
import com.norroria.flynetwork.ApiCalls;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallHistoryFragment_MembersInjector implements MembersInjector<CallHistoryFragment> {
  private final Provider<ApiCalls> apiCallsProvider;

  private final Provider<AppViewModelFactory> callLogsViewModelFactoryProvider;

  public CallHistoryFragment_MembersInjector(Provider<ApiCalls> apiCallsProvider,
      Provider<AppViewModelFactory> callLogsViewModelFactoryProvider) {
    this.apiCallsProvider = apiCallsProvider;
    this.callLogsViewModelFactoryProvider = callLogsViewModelFactoryProvider;
  }

  public static MembersInjector<CallHistoryFragment> create(Provider<ApiCalls> apiCallsProvider,
      Provider<AppViewModelFactory> callLogsViewModelFactoryProvider) {
    return new CallHistoryFragment_MembersInjector(apiCallsProvider, callLogsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CallHistoryFragment instance) {
    // This runs from the fragment's onAttach before super.onAttach, so both fields are set before
    // onCreateView. A throwing provider leaves the fields after it uninitialised.
    injectApiCalls(instance, apiCallsProvider.get());
    injectCallLogsViewModelFactory(instance, callLogsViewModelFactoryProvider.get());
  }

  public static void injectApiCalls(CallHistoryFragment instance, ApiCalls apiCalls) {
    instance.apiCalls = apiCalls;
  }

  public static void injectCallLogsViewModelFactory(CallHistoryFragment instance,
      AppViewModelFactory callLogsViewModelFactory) {
    instance.callLogsViewModelFactory = callLogsViewModelFactory;
  }
}
