/*
 * A no-argument function object that, on each invocation, returns the offline action service
 * handler from ChatManager's SDK component.
 */
package com.norroria.activities

import com.norroria.api.ChatManager
import com.norroria.service.OfflineActionServiceHandler

internal object FlyBaseActivityOfflineActionServiceHandlerClosure2 : () -> OfflineActionServiceHandler {
    override fun invoke(): OfflineActionServiceHandler {
        return ChatManager.getSdkComponent().getOfflineActionServiceHandler()
    }
}
