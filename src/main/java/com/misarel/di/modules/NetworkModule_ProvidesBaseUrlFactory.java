/*
 * Supplies the base URL string by handing a Context, taken from its provider, to NetworkModule; a
 * null result is rejected.
 */
package com.misarel.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesBaseUrlFactory implements Factory<String> {
  private final NetworkModule module;

  /**
   * Queried on every get call, so the Context used is whatever the provider returns at that time.
   */
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvidesBaseUrlFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Computes the URL anew on each call; no value is kept between calls.
   */
  @Override
  public String get() {
    return providesBaseUrl(module, contextProvider.get());
  }

  public static NetworkModule_ProvidesBaseUrlFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvidesBaseUrlFactory(module, contextProvider);
  }

  /**
   * A null URL from the module raises NullPointerException instead of being injected.
   */
  public static String providesBaseUrl(NetworkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesBaseUrl(context));
  }
}
