package com.norroria.api

import android.content.Intent
import com.norroria.flycall.webrtc.api.CallManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatEventsManagerIncomingCallPostClosure3(
    private val intent: Intent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Give a disconnecting call time to finish before starting the service.
        if (CallManager.isCallDisconnectingInProgress())
            delay(1500)
        ChatEventsManager.startForegroundServiceProcess(intent)
    }
}
