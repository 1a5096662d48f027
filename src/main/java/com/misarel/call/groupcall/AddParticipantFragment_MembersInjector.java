/*
 * Sets AddParticipantFragment's two injected fields from providers. The constructor, or create,
 * stores one provider per field, and each injectMembers call asks both providers for a value and
 * writes it straight into the fragment. The static inject methods each write a single field, so
 * the same assignment can run without a provider.
 */
package com.misarel.call.groupcall;

import com.misarel.di.factory.AppViewModelFactory;
import com.norroria.flynetwork.ApiCalls;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddParticipantFragment_MembersInjector implements MembersInjector<AddParticipantFragment> {
  private final Provider<AppViewModelFactory> callViewModelFactoryProvider;

  private final Provider<ApiCalls> apiCallsProvider;

  public AddParticipantFragment_MembersInjector(Provider<AppViewModelFactory> callViewModelFactoryProvider,
      Provider<ApiCalls> apiCallsProvider) {
    this.callViewModelFactoryProvider = callViewModelFactoryProvider;
    this.apiCallsProvider = apiCallsProvider;
  }

  public static MembersInjector<AddParticipantFragment> create(Provider<AppViewModelFactory> callViewModelFactoryProvider,
      Provider<ApiCalls> apiCallsProvider) {
    return new AddParticipantFragment_MembersInjector(callViewModelFactoryProvider, apiCallsProvider);
  }

  @Override
  public void injectMembers(AddParticipantFragment instance) {
    // The view model factory is set before the API calls. Each call asks the providers again, so
    // whether a repeat injection gets the same instances depends on how those providers are
    // scoped.
    injectCallViewModelFactory(instance, callViewModelFactoryProvider.get());
    injectApiCalls(instance, apiCallsProvider.get());
  }

  public static void injectCallViewModelFactory(AddParticipantFragment instance,
      AppViewModelFactory callViewModelFactory) {
    instance.callViewModelFactory = callViewModelFactory;
  }

  public static void injectApiCalls(AddParticipantFragment instance, ApiCalls apiCalls) {
    instance.apiCalls = apiCalls;
  }
}
