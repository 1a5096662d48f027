/*
 * Media-session callback of a call: the session's media-button events (a headset button) answer a
 * ringing incoming call or hang up, as MediaButtonIntentReceiver does.
 */
package com.norroria.flycall.webrtc

import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent

class MediaSessionCallback(private val context: Context) : MediaSessionCompat.Callback() {

    override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
        @Suppress("DEPRECATION")
        val event = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return false
        return handleHeadsetButton(context, event) || super.onMediaButtonEvent(mediaButtonEvent)
    }
}
