/*
 * Supplies the ApiCalls object by resolving a Retrofit instance from its provider and passing it
 * to NetworkModule.providesRApiCallsWithAuthentication. A new Retrofit is requested and the module
 * method runs again on every get().
 */
package com.misarel.di.modules;

import com.norroria.flynetwork.ApiCalls;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.norroria.shadow.retrofit2.Retrofit;

public final class NetworkModule_ProvidesRApiCallsWithAuthenticationFactory implements Factory<ApiCalls> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesRApiCallsWithAuthenticationFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiCalls get() {
    return providesRApiCallsWithAuthentication(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvidesRApiCallsWithAuthenticationFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesRApiCallsWithAuthenticationFactory(module, retrofitProvider);
  }

  public static ApiCalls providesRApiCallsWithAuthentication(NetworkModule instance,
      Retrofit retrofit) {
    // Callers that already have a Retrofit can use this directly. A null ApiCalls from the module
    // becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesRApiCallsWithAuthentication(retrofit));
  }
}
