package com.norroria.flycall.webrtc.api

/**
 * Runnable to join call after connect
 */
internal class CallManagerHandleServerNotConnectedDuringJoinCallClosure(
    private val actionListener: JoinCallActionListener
) : Runnable {
    override fun run() {
        CallManager.joinCall(actionListener)
    }
}
