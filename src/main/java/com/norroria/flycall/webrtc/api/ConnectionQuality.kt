package com.norroria.flycall.webrtc.api

/**
 * Connection quality levels for call monitoring
 */
enum class ConnectionQuality {
    GOOD,
    AVERAGE,
    POOR
}
