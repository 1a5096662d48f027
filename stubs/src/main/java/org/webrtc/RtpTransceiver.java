/*
 * Stand-in for org.webrtc.RtpTransceiver of the native WebRTC engine.
 */
package org.webrtc;

public class RtpTransceiver {
    private final RtpReceiver receiver;

    public RtpTransceiver(RtpReceiver receiver) {
        this.receiver = receiver;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }
}
