/*
 * Stand-in for org.webrtc.RTCStatsCollectorCallback of the native WebRTC engine.
 */
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
