/*
 * Supplies an OkHttpClient.Builder obtained from NetworkModule with no other inputs, rejecting a
 * null result before it reaches any consumer.
 */
package com.misarel.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.norroria.shadow.okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesOkHttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  public NetworkModule_ProvidesOkHttpClientBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  /**
   * Each call invokes the module method again; this factory keeps no builder of its own.
   */
  @Override
  public OkHttpClient.Builder get() {
    return providesOkHttpClientBuilder(module);
  }

  /**
   * Stores the module only; the builder is not requested until get is called.
   */
  public static NetworkModule_ProvidesOkHttpClientBuilderFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesOkHttpClientBuilderFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns a null builder.
   */
  public static OkHttpClient.Builder providesOkHttpClientBuilder(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesOkHttpClientBuilder());
  }
}
