/*
 * The media-button receiver of the call's media session: a headset button press answers a ringing
 * incoming call and hangs up any other call, through WebRtcCallService.
 */
package com.norroria.flycall.webrtc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.norroria.flycall.call.utils.GroupCallUtils

class MediaButtonIntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_MEDIA_BUTTON) return
        @Suppress("DEPRECATION")
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        if (handleHeadsetButton(context, event)) abortBroadcast()
    }
}

/** Acts on the release of a headset hook or play/pause key; true when the key was handled. */
internal fun handleHeadsetButton(context: Context, event: KeyEvent): Boolean {
    val isCallKey = event.keyCode == KeyEvent.KEYCODE_HEADSETHOOK || event.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
    if (!isCallKey || event.action != KeyEvent.ACTION_UP) return false
    val isRinging = GroupCallUtils.getCallDirection() == "incoming_call" && !GroupCallUtils.isCallAttended()
    WebRtcCallService.sendCallAction(context, if (isRinging) "ANSWER_CALL" else "LOCAL_HANGUP")
    return true
}
