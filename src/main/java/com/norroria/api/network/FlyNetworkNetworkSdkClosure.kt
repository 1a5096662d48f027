/*
 * Singleton supplier returning ChatManager.networkComponent.networkSdk, looked up afresh on every
 * invocation.
 */
package com.norroria.api.network

import com.norroria.api.ChatManager
import com.norroria.flynetwork.FlyNetworkSdk

internal object FlyNetworkNetworkSdkClosure : () -> FlyNetworkSdk {
    override fun invoke(): FlyNetworkSdk {
        return ChatManager.networkComponent.networkSdk
    }
}
