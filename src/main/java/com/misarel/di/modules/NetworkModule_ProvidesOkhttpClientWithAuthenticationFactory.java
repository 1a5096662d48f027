/*
 * Supplies an OkHttpClient for authenticated calls by handing a client builder, a Stetho
 * interceptor, an HTTP logging interceptor, a request-token interceptor and a token authenticator
 * to NetworkModule.providesOkhttpClientWithAuthentication. Building the factory, through the
 * constructor or create, only stores the module and the five providers, and nothing is resolved
 * then. Each get() asks every provider again, calls the module method again and rejects a null
 * result, so the factory keeps no client between calls.
 */
package com.misarel.di.modules;

import com.misarel.network.UikitRequestTokenInterceptor;
import com.misarel.network.UikitTokenAuthenticator;
import com.norroria.shadow.stetho.okhttp3.StethoInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.norroria.shadow.okhttp3.OkHttpClient;
import com.norroria.shadow.okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvidesOkhttpClientWithAuthenticationFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> okhttpBuilderProvider;

  private final Provider<StethoInterceptor> stethoInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<UikitRequestTokenInterceptor> requestTokenInterceptorProvider;

  private final Provider<UikitTokenAuthenticator> tokenAuthenticatorProvider;

  public NetworkModule_ProvidesOkhttpClientWithAuthenticationFactory(NetworkModule module,
      Provider<OkHttpClient.Builder> okhttpBuilderProvider,
      Provider<StethoInterceptor> stethoInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<UikitRequestTokenInterceptor> requestTokenInterceptorProvider,
      Provider<UikitTokenAuthenticator> tokenAuthenticatorProvider) {
    this.module = module;
    this.okhttpBuilderProvider = okhttpBuilderProvider;
    this.stethoInterceptorProvider = stethoInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.requestTokenInterceptorProvider = requestTokenInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates the arguments left to right, so the builder provider is asked first and the
    // authenticator provider last. If one provider throws, the providers after it are never asked
    // and the module method is not called.
    return providesOkhttpClientWithAuthentication(module, okhttpBuilderProvider.get(), stethoInterceptorProvider.get(), loggingInterceptorProvider.get(), requestTokenInterceptorProvider.get(), tokenAuthenticatorProvider.get());
  }

  /**
   * Builds the same object as the public constructor; it gives callers a static entry point that
   * takes the same six arguments in the same order.
   */
  public static NetworkModule_ProvidesOkhttpClientWithAuthenticationFactory create(NetworkModule module,
      Provider<OkHttpClient.Builder> okhttpBuilderProvider,
      Provider<StethoInterceptor> stethoInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<UikitRequestTokenInterceptor> requestTokenInterceptorProvider,
      Provider<UikitTokenAuthenticator> tokenAuthenticatorProvider) {
    return new NetworkModule_ProvidesOkhttpClientWithAuthenticationFactory(module, okhttpBuilderProvider, stethoInterceptorProvider, loggingInterceptorProvider, requestTokenInterceptorProvider, tokenAuthenticatorProvider);
  }

  public static OkHttpClient providesOkhttpClientWithAuthentication(NetworkModule instance,
      OkHttpClient.Builder okhttpBuilder, StethoInterceptor stethoInterceptor,
      HttpLoggingInterceptor loggingInterceptor,
      UikitRequestTokenInterceptor requestTokenInterceptor,
      UikitTokenAuthenticator tokenAuthenticator) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so get() never hands out null. The static form lets a caller that already holds the five
    // dependencies skip the providers.
    return Preconditions.checkNotNullFromProvides(instance.providesOkhttpClientWithAuthentication(okhttpBuilder, stethoInterceptor, loggingInterceptor, requestTokenInterceptor, tokenAuthenticator));
  }
}
