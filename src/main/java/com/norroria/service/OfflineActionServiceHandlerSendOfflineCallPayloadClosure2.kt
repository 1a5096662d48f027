package com.norroria.service

import com.norroria.shadow.socket.emitter.Emitter

/**
 * Shared socket emitter listener that ignores every event and all of its arguments.
 */
internal object OfflineActionServiceHandlerSendOfflineCallPayloadClosure2 : Emitter.Listener {
    override fun call(vararg args: Any?) {
        //Do nothing
    }

}
