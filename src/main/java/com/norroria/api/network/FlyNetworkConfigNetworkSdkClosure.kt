/*
 * Singleton supplier that returns the FlyConfigNetworkSdk from ChatManager.networkComponent,
 * reading it on each call rather than caching it.
 */
package com.norroria.api.network

import com.norroria.api.ChatManager
import com.norroria.flynetwork.FlyConfigNetworkSdk

internal object FlyNetworkConfigNetworkSdkClosure : () -> FlyConfigNetworkSdk {
    override fun invoke(): FlyConfigNetworkSdk {
        return ChatManager.networkComponent.flyConfigNetworkSdk
    }
}
