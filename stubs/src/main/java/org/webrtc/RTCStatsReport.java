/*
 * Stand-in for org.webrtc.RTCStatsReport of the native WebRTC engine.
 */
package org.webrtc;

import java.util.Map;

/**
 * Lacks WebRTC's toString, which lists every stats object.
 */
public class RTCStatsReport {
    private final long timestampUs;
    private final Map<String, RTCStats> stats;

    public RTCStatsReport(long timestampUs, Map<String, RTCStats> stats) {
        this.timestampUs = timestampUs;
        this.stats = stats;
    }

    public long getTimestampUs() {
        return timestampUs;
    }

    public Map<String, RTCStats> getStatsMap() {
        return stats;
    }
}
