/*
 * Supplies ApiCalls by passing a Retrofit, fetched from its provider, to NetworkModule's method;
 * the static helper does the work for both the instance path and direct callers, and rejects a
 * null result.
 */
package com.misarel.di.modules;

import com.norroria.flynetwork.ApiCalls;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.norroria.shadow.retrofit2.Retrofit;

public final class NetworkModule_ProvidesApiCallsWithoutAuthenticationFactory implements Factory<ApiCalls> {
  private final NetworkModule module;

  /**
   * Resolved lazily, only when get runs, not when the factory is created.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesApiCallsWithoutAuthenticationFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is cached here: every call fetches a Retrofit and invokes the module method again.
   */
  @Override
  public ApiCalls get() {
    return providesApiCallsWithoutAuthentication(module, retrofitProvider.get());
  }

  /**
   * Only stores its arguments; no Retrofit is requested until get is called.
   */
  public static NetworkModule_ProvidesApiCallsWithoutAuthenticationFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesApiCallsWithoutAuthenticationFactory(module, retrofitProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null, since a provided value may not
   * be null.
   */
  public static ApiCalls providesApiCallsWithoutAuthentication(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providesApiCallsWithoutAuthentication(retrofit));
  }
}
