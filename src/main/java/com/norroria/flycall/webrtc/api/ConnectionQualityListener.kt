package com.norroria.flycall.webrtc.api

/**
 * Listener interface for call quality updates
 */
interface ConnectionQualityListener {
    fun onQualityUpdated(quality: ConnectionQuality)
}
