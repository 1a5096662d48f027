/*
 * Fills BottomSheetOtpFragment's injected field: injectMembers asks the provider for an ApiCalls
 * on every call and hands it to injectApiCalls, which writes the fragment's field directly.
 */
package com.misarel.fragments;

import com.norroria.flynetwork.ApiCalls;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BottomSheetOtpFragment_MembersInjector implements MembersInjector<BottomSheetOtpFragment> {
  private final Provider<ApiCalls> apiCallsProvider;

  public BottomSheetOtpFragment_MembersInjector(Provider<ApiCalls> apiCallsProvider) {
    this.apiCallsProvider = apiCallsProvider;
  }

  public static MembersInjector<BottomSheetOtpFragment> create(Provider<ApiCalls> apiCallsProvider) {
    return new BottomSheetOtpFragment_MembersInjector(apiCallsProvider);
  }

  @Override
  public void injectMembers(BottomSheetOtpFragment instance) {
    injectApiCalls(instance, apiCallsProvider.get());
  }

  public static void injectApiCalls(BottomSheetOtpFragment instance, ApiCalls apiCalls) {
    // The direct write works because a Kotlin lateinit property exposes its backing field with the
    // setter's visibility.
    instance.apiCalls = apiCalls;
  }
}
