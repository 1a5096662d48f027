/*
 * One remote participant of the current call: its jid, call status, caller device, mute and pause
 * flags and the sink its video is drawn through.
 */
package com.norroria.flycall.webrtc

class CallParticipant {
    var remoteUserJId: String? = null
    var remoteCallStatus: String? = null
    var remoteCallerDevice: String? = null
    var remoteAudioMuted = false
    var remoteVideoMuted = false
    var remoteVideoPaused: Boolean? = false
    var remoteVideoSink: ProxyVideoSink? = null
}
