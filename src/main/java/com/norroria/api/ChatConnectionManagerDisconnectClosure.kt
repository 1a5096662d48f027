/*
 * Disconnects from the XMPP server if connected, and clears the held connection in every case.
 */
package com.norroria.api

import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.xmpp.FlyXMPP

internal class ChatConnectionManagerDisconnectClosure : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        if (FlyXMPP.isConnected()) {
            FlyXMPP.disconnect()
            // Copies the current resource preference into resource_old, only after a disconnect
            // has returned.
            SharedPreferenceManager.instance.storeString(
                "resource_old",
                SharedPreferenceManager.instance.getString(
                    "resource"
                )
            )
        }
        FlyXMPP.clearConnection()
    }
}
