/*
 * Stand-in for org.webrtc.MediaSource of the native WebRTC engine.
 */
package org.webrtc;

public class MediaSource {
    public void dispose() {
    }
}
