package com.norroria.flycall.webrtc.api

import android.app.PendingIntent

/**
 * Listener for call UI events
 */
interface CallUiListener {
    
    /**
     * Called when call UI should be shown
     */
    fun onShowCallUi(callAction: String?)

    val callAcceptPendingIntent : PendingIntent?
    val callAttendedPendingIntent: PendingIntent?
    val callNotAttendedPendingIntent: PendingIntent?
    val callConnectingPendingIntent: PendingIntent?
}
