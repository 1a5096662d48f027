/*
 * Run on the UI thread when a user's connection quality changes during a connected call: hands the
 * quality to CallEventsManager, which tells the app's listener.
 */
package com.norroria.flycall.webrtc

import com.norroria.flycall.call.utils.CallEventsManager
import com.norroria.flycall.webrtc.api.ConnectionQuality

internal class CallQualityChangedTask(
    private val userJid: String,
    private val connectionQuality: ConnectionQuality
) : () -> Unit {
    override fun invoke() {
        CallEventsManager.sendCallConnectionQualityStatus(userJid, connectionQuality)
    }
}
