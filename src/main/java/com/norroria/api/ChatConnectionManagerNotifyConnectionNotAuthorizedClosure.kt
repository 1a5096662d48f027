/*
 * Reports an authorization failure with code 401 to the init listener, if set, and to each chat
 * listener, then calls closeChatConnectionListener.
 */
package com.norroria.api

import com.norroria.flycommons.exception.FlyException

internal object ChatConnectionManagerNotifyConnectionNotAuthorizedClosure : () -> Unit {
    override fun invoke() {
        ChatConnectionManager.initializeConnectionListener?.onConnectionFailed(
            FlyException(
                "Authorization error!",
                401
            )
        )
        ChatConnectionManager.chatConnectionListeners.forEach {

            // Each listener gets its own FlyException instance, built with the same message and
            // code.
            it.onConnectionFailed(
                com.norroria.flycommons.exception.FlyException(
                    "Authorization error!",
                    401
                )
            )
        }
        ChatConnectionManager.closeChatConnectionListener()
    }
}
