/*
 * Builds the network dependency graph when constructed, then exposes its pieces by looking them up
 * in the shared DIContainer. The init block runs NetworkModule.initialize, which registers only
 * the config side. FlyNetworkSdk, ApiCalls and BackupApiCalls are registered by
 * NetworkModule.initializeBaseNetworkSdk, so that method has to have run before those accessors
 * are used.
 */
package com.norroria.flynetwork.di

import android.content.Context

import com.norroria.di.DIContainer
import com.norroria.flycall.webrtc.api.BaseCallLogManager
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.BackupApiCalls
import com.norroria.flynetwork.ConfigApiCalls
import com.norroria.flynetwork.FlyConfigNetworkSdk
import com.norroria.flynetwork.FlyNetworkSdk

import javax.inject.Named

class NetworkComponent(context: Context) {

    init {
        val networkModule = NetworkModule(context)
        networkModule.initialize()
    }

    /**
     * Has no backing field, so each read queries the container again.
     */
    val networkSdk: FlyNetworkSdk
        get() = DIContainer.getInstance(FlyNetworkSdk::class.java)

    internal val flyConfigNetworkSdk: FlyConfigNetworkSdk
        get() = DIContainer.getInstance(FlyConfigNetworkSdk::class.java)

    @Named("open")
    fun provideOpenApiCalls(): ApiCalls {
        // This key must match the name initializeBaseNetworkSdk registers; the unnamed ApiCalls
        // binding is the token-authenticated one.
        return DIContainer.getNamedInstance("openApiCalls", ApiCalls::class.java)
    }

    fun provideAuthApiCalls(): ApiCalls {
        return DIContainer.getInstance(ApiCalls::class.java)
    }

    fun provideBackupApiCalls(): BackupApiCalls {
        return DIContainer.getInstance(BackupApiCalls::class.java)
    }

    fun provideConfigApiCalls(): ConfigApiCalls {
        return DIContainer.getInstance(ConfigApiCalls::class.java)
    }


    fun injectCallLog(callLogManager: BaseCallLogManager) {
    }
}
