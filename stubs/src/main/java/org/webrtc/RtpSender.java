/*
 * Stand-in for org.webrtc.RtpSender of the native WebRTC engine.
 */
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;

    public RtpSender(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
