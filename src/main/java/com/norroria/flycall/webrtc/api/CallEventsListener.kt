/*
 * Callback interface for in-call events: speaking and audio level, video tracks, call status, mute
 * and call actions, most keyed by userJid.
 */
package com.norroria.flycall.webrtc.api

interface CallEventsListener {
    fun onUserStoppedSpeaking(userJid: String)
    fun onUserSpeaking(userJid: String, audioLevel: Int)
    fun onVideoTrackAdded(userJid : String)
    fun onLocalVideoTrackAdded()
    fun onCallStatusUpdated(callStatus: String, userJid : String)
    fun onMuteStatusUpdated(muteEvent: String, userJid : String)
    fun onCallAction(callAction: String, userJid : String)
}
