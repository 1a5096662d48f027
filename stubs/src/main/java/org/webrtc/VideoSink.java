/*
 * Stand-in for org.webrtc.VideoSink of the native WebRTC engine.
 */
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
