/*
 * Stand-in for org.webrtc.DataChannel of the native WebRTC engine (no data channels are opened).
 */
package org.webrtc;

public class DataChannel {
    public String label() {
        return "";
    }
}
