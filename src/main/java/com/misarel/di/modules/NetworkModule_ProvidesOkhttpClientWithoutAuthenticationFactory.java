/*
 * Supplies an OkHttpClient without the token interceptor or authenticator by passing a client
 * builder, a Stetho interceptor and an HTTP logging interceptor to
 * NetworkModule.providesOkhttpClientWithoutAuthentication. The providers are only stored at
 * construction. Every get() asks them again and calls the module method again, so any sharing of
 * one client must come from outside this factory.
 */
package com.misarel.di.modules;

import com.norroria.shadow.stetho.okhttp3.StethoInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.norroria.shadow.okhttp3.OkHttpClient;
import com.norroria.shadow.okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvidesOkhttpClientWithoutAuthenticationFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> okhttpBuilderProvider;

  private final Provider<StethoInterceptor> stethoInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvidesOkhttpClientWithoutAuthenticationFactory(NetworkModule module,
      Provider<OkHttpClient.Builder> okhttpBuilderProvider,
      Provider<StethoInterceptor> stethoInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.okhttpBuilderProvider = okhttpBuilderProvider;
    this.stethoInterceptorProvider = stethoInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The arguments resolve left to right: builder, Stetho interceptor, then logging interceptor.
    // A failure in an earlier provider means the later ones are never asked.
    return providesOkhttpClientWithoutAuthentication(module, okhttpBuilderProvider.get(), stethoInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvidesOkhttpClientWithoutAuthenticationFactory create(NetworkModule module,
      Provider<OkHttpClient.Builder> okhttpBuilderProvider,
      Provider<StethoInterceptor> stethoInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvidesOkhttpClientWithoutAuthenticationFactory(module, okhttpBuilderProvider, stethoInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient providesOkhttpClientWithoutAuthentication(NetworkModule instance,
      OkHttpClient.Builder okhttpBuilder, StethoInterceptor stethoInterceptor,
      HttpLoggingInterceptor loggingInterceptor) {
    // A null return from the module method becomes a NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesOkhttpClientWithoutAuthentication(okhttpBuilder, stethoInterceptor, loggingInterceptor));
  }
}
