/*
 * Stand-in for org.webrtc.AudioTrack of the native WebRTC engine.
 */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    public AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }

    public void setVolume(double volume) {
    }
}
