/*
 * Supplies the StethoInterceptor that NetworkModule builds; it needs only the module, with no
 * other dependencies, and rejects a null result.
 */
package com.misarel.di.modules;

import com.norroria.shadow.stetho.okhttp3.StethoInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesNetworkInterceptorFactory implements Factory<StethoInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvidesNetworkInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  /**
   * Calls the module method on every request; this factory holds no cached interceptor.
   */
  @Override
  public StethoInterceptor get() {
    return providesNetworkInterceptor(module);
  }

  /**
   * Only wraps the module; nothing is built until get runs.
   */
  public static NetworkModule_ProvidesNetworkInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesNetworkInterceptorFactory(module);
  }

  /**
   * A null interceptor from the module causes NullPointerException here.
   */
  public static StethoInterceptor providesNetworkInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesNetworkInterceptor());
  }
}
