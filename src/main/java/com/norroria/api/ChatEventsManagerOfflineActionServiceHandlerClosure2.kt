/*
 * Provider that returns the offline action service handler from the SDK component each time it is
 * invoked.
 */
package com.norroria.api

import com.norroria.service.OfflineActionServiceHandler

internal object ChatEventsManagerOfflineActionServiceHandlerClosure2 : () -> OfflineActionServiceHandler {
    override fun invoke(): OfflineActionServiceHandler {
        return ChatManager.getSdkComponent().getOfflineActionServiceHandler()
    }
}
