package com.norroria.flycall.webrtc.api

/**
 * Notifies the call logs listener that the call logs were updated
 */
internal object CallLogManagerFetchCallLogsFromServerClosure2 : () -> Unit {
    override fun invoke() {
        CallLogManager.callLogsListener?.onCallLogsUpdated()
    }
}
