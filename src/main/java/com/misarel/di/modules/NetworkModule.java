/*
 * Dagger module of a REST client of the app's own, in the shape of the SDK's network module: base URLs,
 * OkHttp clients with and without the auth token, Retrofit and the ApiCalls made from it. The app's graph
 * doesn't include it (DaggerAppComponent takes ApiCalls from the SDK's component).
 */
package com.misarel.di.modules;

import android.content.Context;

import com.norroria.shadow.stetho.okhttp3.StethoInterceptor;
import com.misarel.network.UikitRequestTokenInterceptor;
import com.misarel.network.UikitTokenAuthenticator;
import com.norroria.R;
import com.norroria.flycommons.Prefs;
import com.norroria.flynetwork.ApiCalls;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import com.norroria.shadow.okhttp3.OkHttpClient;
import com.norroria.shadow.okhttp3.logging.HttpLoggingInterceptor;
import com.norroria.shadow.retrofit2.Retrofit;

@Module
public class NetworkModule {

    /**
     * Not scoped, so each injection reads the base URL from Prefs again and sees a value stored
     * after the graph was built.
     */
    @Provides
    String providesBaseUrl(Context context) {
        return Prefs.getString("com.norroria.base_url");
    }

    @Provides
    String providesBaseUrlForBackup(Context context) {
        // The backup domain comes from a string resource, not from Prefs.
        return context.getString(R.string.fly_backup_api_domain);
    }

    /**
     * One Stetho interceptor, shared by both clients below.
     */
    @Provides
    @Singleton
    StethoInterceptor providesNetworkInterceptor() {
        return new StethoInterceptor();
    }

    /**
     * Unscoped, so each client gets a fresh builder; a shared builder would carry the token
     * interceptor and authenticator into the client without authentication.
     */
    @Provides
    OkHttpClient.Builder providesOkHttpClientBuilder() {
        return new OkHttpClient.Builder();
    }

    @Provides
    Retrofit.Builder providesRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    @Provides
    @Singleton
    OkHttpClient providesOkhttpClientWithAuthentication(OkHttpClient.Builder okhttpBuilder,
            StethoInterceptor stethoInterceptor, HttpLoggingInterceptor loggingInterceptor,
            UikitRequestTokenInterceptor requestTokenInterceptor, UikitTokenAuthenticator tokenAuthenticator) {
        // Application interceptors run in the order added, so logging sees the request before the
        // token interceptor adds Authorization, while Stetho, as a network interceptor, sees the
        // final request. On a 401 the authenticator decides whether to retry, and redirects are
        // returned to the caller rather than followed.
        return okhttpBuilder.addNetworkInterceptor(stethoInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(requestTokenInterceptor)
                .authenticator(tokenAuthenticator)
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .followRedirects(false)
                .build();
    }

    @Provides
    @Singleton
    OkHttpClient providesOkhttpClientWithoutAuthentication(OkHttpClient.Builder okhttpBuilder,
            StethoInterceptor stethoInterceptor, HttpLoggingInterceptor loggingInterceptor) {
        // Same chain without the token interceptor and authenticator, and with timeouts of seconds
        // instead of five minutes.
        return okhttpBuilder.addNetworkInterceptor(stethoInterceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .followRedirects(false)
                .build();
    }

    @Provides
    @Singleton
    ApiCalls providesRApiCallsWithAuthentication(Retrofit retrofit) {
        // Retrofit builds an implementation of the ApiCalls interface, and the Singleton scope
        // keeps one per component.
        return retrofit.create(ApiCalls.class);
    }

    @Provides
    @Singleton
    ApiCalls providesApiCallsWithoutAuthentication(Retrofit retrofit) {
        return retrofit.create(ApiCalls.class);
    }

    @Provides
    UikitRequestTokenInterceptor providesRequestTokenInterceptor() {
        return new UikitRequestTokenInterceptor();
    }

    /**
     * Both token classes hold no state of their own, because each call reads the token from Prefs.
     */
    @Provides
    UikitTokenAuthenticator providesTokenAuthenticator() {
        return new UikitTokenAuthenticator();
    }
}
