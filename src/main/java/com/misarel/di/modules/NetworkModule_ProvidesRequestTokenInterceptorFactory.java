/*
 * Supplies the request-token interceptor by calling NetworkModule.providesRequestTokenInterceptor
 * on each get(). It needs no other dependency, so only the module is stored.
 */
package com.misarel.di.modules;

import com.misarel.network.UikitRequestTokenInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesRequestTokenInterceptorFactory implements Factory<UikitRequestTokenInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvidesRequestTokenInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public UikitRequestTokenInterceptor get() {
    return providesRequestTokenInterceptor(module);
  }

  public static NetworkModule_ProvidesRequestTokenInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesRequestTokenInterceptorFactory(module);
  }

  public static UikitRequestTokenInterceptor providesRequestTokenInterceptor(NetworkModule instance) {
    // Fails with a NullPointerException if the module returns null, so the interceptor handed out
    // is never null.
    return Preconditions.checkNotNullFromProvides(instance.providesRequestTokenInterceptor());
  }
}
