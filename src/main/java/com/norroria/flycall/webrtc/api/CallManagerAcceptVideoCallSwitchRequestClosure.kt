package com.norroria.flycall.webrtc.api

import com.norroria.FlyExtensions.TAG
import com.norroria.flycall.webrtc.CallAudioManager
import com.norroria.flycall.webrtc.CallLogger

/**
 * Switches the default audio device to the speaker phone after accepting a video call switch request
 */
internal object CallManagerAcceptVideoCallSwitchRequestClosure : () -> Unit {
    override fun invoke() {
        CallLogger.callLog(CallManager.TAG, " #callflow   #callaudiodevice  acceptVideoCallSwitchRequest setDefaultAudioDevice EARPIECE")
        CallAudioManager.getInstance(CallManager.applicationContext).setDefaultAudioDevice("Speaker Phone")
    }
}
