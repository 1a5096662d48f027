/*
 * Stand-in for org.webrtc.CapturerObserver of the native WebRTC engine.
 */
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
