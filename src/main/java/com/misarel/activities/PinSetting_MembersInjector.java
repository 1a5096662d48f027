/*
 * Dagger members injector that sets PinSetting's apiCalls field. For each injectMembers call it
 * takes a value from the stored provider and assigns it.
 */
package com.misarel.activities;

import com.norroria.flynetwork.ApiCalls;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinSetting_MembersInjector implements MembersInjector<PinSetting> {
  private final Provider<ApiCalls> apiCallsProvider;

  public PinSetting_MembersInjector(Provider<ApiCalls> apiCallsProvider) {
    this.apiCallsProvider = apiCallsProvider;
  }

  public static MembersInjector<PinSetting> create(Provider<ApiCalls> apiCallsProvider) {
    return new PinSetting_MembersInjector(apiCallsProvider);
  }

  @Override
  public void injectMembers(PinSetting instance) {
    injectApiCalls(instance, apiCallsProvider.get());
  }

  public static void injectApiCalls(PinSetting instance, ApiCalls apiCalls) {
    // A direct field write, so the field must not be private.
    instance.apiCalls = apiCalls;
  }
}
