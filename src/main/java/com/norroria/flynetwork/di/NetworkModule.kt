/*
 * Wires OkHttp clients, Retrofit instances and API interfaces into the shared DIContainer in two
 * stages. initialize registers the shared Gson, interceptors and authenticator. It then builds an
 * authenticated "auth" client and a token-free "open" client, and uses the open client to create
 * the config API and FlyConfigNetworkSdk. initializeBaseNetworkSdk reads the "auth" and "open"
 * clients and Gson back out of the container under the same keys, so it depends on initialize
 * having run first. It builds the main, open and backup APIs that feed FlyNetworkSdk.
 */
package com.norroria.flynetwork.di

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.norroria.R
import com.norroria.di.DIContainer
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.RequestTokenInterceptor
import com.norroria.flycommons.TokenAuthenticator
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.BackupApiCalls
import com.norroria.flynetwork.ConfigApiCalls
import com.norroria.flynetwork.FlyConfigNetworkSdk
import com.norroria.flynetwork.FlyNetworkSdk
import com.norroria.shadow.okhttp3.OkHttpClient
import com.norroria.shadow.okhttp3.logging.HttpLoggingInterceptor
import com.norroria.shadow.retrofit2.Retrofit
import com.norroria.shadow.retrofit2.converter.gson.GsonConverterFactory
import com.norroria.shadow.stetho.okhttp3.StethoInterceptor

import java.util.concurrent.TimeUnit

class NetworkModule(private val context: Context) {

    fun initialize() {
        initializeConfigNetworkSdk()
    }

    private fun initializeConfigNetworkSdk() {
        DIContainer.registerNamedInstance("configBaseUrl", context.getString(R.string.fly_config_api_domain))
        DIContainer.registerInstance(Retrofit.Builder::class.java, Retrofit.Builder())
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        DIContainer.registerInstance(HttpLoggingInterceptor::class.java, httpLoggingInterceptor)
        DIContainer.registerInstance(Gson::class.java, GsonBuilder().create())
        DIContainer.registerInstance(RequestTokenInterceptor::class.java, RequestTokenInterceptor())
        DIContainer.registerInstance(TokenAuthenticator::class.java, TokenAuthenticator())
        val stethoInterceptor = StethoInterceptor()
        DIContainer.registerInstance(StethoInterceptor::class.java, stethoInterceptor)
        val client = OkHttpClient.Builder()
        DIContainer.registerInstance(OkHttpClient.Builder::class.java, client)
        client.addNetworkInterceptor(DIContainer.getInstance(StethoInterceptor::class.java))
        // Application interceptors run in the order they are added, so logging sees each request
        // before RequestTokenInterceptor has changed it, while the Stetho network interceptor sees
        // what goes on the wire.
        client.addInterceptor(httpLoggingInterceptor)
        client.addInterceptor(DIContainer.getInstance(RequestTokenInterceptor::class.java))
        // OkHttp asks the authenticator for a new request when a response demands authentication,
        // such as a 401; returning null gives up.
        client.authenticator(DIContainer.getInstance(TokenAuthenticator::class.java))
        // Five-minute timeouts apply to every call through the authenticated client, far longer
        // than the open client's.
        client.connectTimeout(5, TimeUnit.MINUTES)
        client.readTimeout(5, TimeUnit.MINUTES)
        client.writeTimeout(5, TimeUnit.MINUTES)
        // Redirects are not followed, so a 3xx response reaches the caller as-is.
        client.followRedirects(false)
        // build snapshots the builder's settings; later changes to the builder do not alter this
        // "auth" client.
        DIContainer.registerNamedInstance("auth", client.build())

        // The open client has no token interceptor or authenticator; it allows 15 s to connect and
        // 10 s to read or write.
        val openClientBuilder = OkHttpClient.Builder()
        openClientBuilder.addInterceptor(httpLoggingInterceptor)
        openClientBuilder.addNetworkInterceptor(DIContainer.getInstance(StethoInterceptor::class.java))
        openClientBuilder.connectTimeout(15, TimeUnit.SECONDS)
        openClientBuilder.readTimeout(10, TimeUnit.SECONDS)
        openClientBuilder.writeTimeout(10, TimeUnit.SECONDS)
        openClientBuilder.followRedirects(false)
        val openClient = openClientBuilder.build()
        DIContainer.registerNamedInstance("open", openClient)

        // Config calls use the open client, so they carry no auth token, and the base URL comes
        // from a string resource. Retrofit rejects a base URL whose path does not end in '/'.
        val retrofit = Retrofit.Builder()
            .baseUrl(DIContainer.getNamedInstance("configBaseUrl", String::class.java))
            .client(openClient)
            .addConverterFactory(GsonConverterFactory.create(DIContainer.getInstance(Gson::class.java)))
            .build()
        DIContainer.registerNamedInstance("configRetrofit", retrofit)

        val configApiCalls = retrofit.create(ConfigApiCalls::class.java)
        DIContainer.registerInstance(ConfigApiCalls::class.java, configApiCalls)
        val flyConfigNetworkSdk = FlyConfigNetworkSdk(context, configApiCalls)
        DIContainer.registerInstance(FlyConfigNetworkSdk::class.java, flyConfigNetworkSdk)
    }

    fun initializeBaseNetworkSdk() {
        // The base URL is read from Prefs at the moment this method runs, so it must already be
        // stored under that key.
        DIContainer.registerNamedInstance("baseUrl", Prefs.getString("com.norroria.base_url"))
        DIContainer.registerNamedInstance("backup", context.getString(R.string.fly_backup_api_domain))

        val authRetrofit = Retrofit.Builder()
            .baseUrl(DIContainer.getNamedInstance("baseUrl", String::class.java))
            .client(DIContainer.getNamedInstance("auth", OkHttpClient::class.java))
            .addConverterFactory(GsonConverterFactory.create(DIContainer.getInstance(Gson::class.java)))
            .build()
        DIContainer.registerNamedInstance("authRetrofit", authRetrofit)

        val openRetrofit = Retrofit.Builder()
            .baseUrl(DIContainer.getNamedInstance("baseUrl", String::class.java))
            .client(DIContainer.getNamedInstance("open", OkHttpClient::class.java))
            .addConverterFactory(GsonConverterFactory.create(DIContainer.getInstance(Gson::class.java)))
            .build()
        DIContainer.registerNamedInstance("openRetrofit", openRetrofit)

        // Backup calls go to the backup domain but through the authenticated client, so they share
        // its token handling and long timeouts.
        val backupRetrofit = Retrofit.Builder()
            .baseUrl(DIContainer.getNamedInstance("backup", String::class.java))
            .client(DIContainer.getNamedInstance("auth", OkHttpClient::class.java))
            .addConverterFactory(GsonConverterFactory.create(DIContainer.getInstance(Gson::class.java)))
            .build()
        DIContainer.registerNamedInstance("backupRetrofit", backupRetrofit)

        // ApiCalls is registered twice: unnamed for the authenticated client, and under
        // "openApiCalls" for the open one.
        val apiCalls = authRetrofit.create(ApiCalls::class.java)
        DIContainer.registerInstance(ApiCalls::class.java, apiCalls)
        
        val openApiCalls = openRetrofit.create(ApiCalls::class.java)
        DIContainer.registerNamedInstance("openApiCalls", openApiCalls)

        val backupApiCalls = backupRetrofit.create(BackupApiCalls::class.java)
        DIContainer.registerInstance(BackupApiCalls::class.java, backupApiCalls)

        // Arguments are passed in the order open, authenticated, backup.
        val flyNetworkSdk = FlyNetworkSdk(context, openApiCalls, apiCalls, backupApiCalls)
        DIContainer.registerInstance(FlyNetworkSdk::class.java, flyNetworkSdk)
    }
}
