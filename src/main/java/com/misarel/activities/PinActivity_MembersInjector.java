/*
 * Sets PinActivity's apiCalls for Dagger. The constructor or create keeps a provider, and
 * injectMembers asks it for an ApiCalls and hands that to a public static setter. The setter
 * assigns the Kotlin lateinit field directly.
 */
package com.misarel.activities;

import com.norroria.flynetwork.ApiCalls;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinActivity_MembersInjector implements MembersInjector<PinActivity> {
  private final Provider<ApiCalls> apiCallsProvider;

  public PinActivity_MembersInjector(Provider<ApiCalls> apiCallsProvider) {
    this.apiCallsProvider = apiCallsProvider;
  }

  public static MembersInjector<PinActivity> create(Provider<ApiCalls> apiCallsProvider) {
    return new PinActivity_MembersInjector(apiCallsProvider);
  }

  @Override
  public void injectMembers(PinActivity instance) {
    injectApiCalls(instance, apiCallsProvider.get());
  }

  public static void injectApiCalls(PinActivity instance, ApiCalls apiCalls) {
    instance.apiCalls = apiCalls;
  }
}
