/*
 * Stand-in for org.webrtc.VideoSource of the native WebRTC engine: records the output format asked for.
 */
package org.webrtc;

public class VideoSource extends MediaSource {
    private final boolean isScreencast;
    private int width;
    private int height;
    private int fps;

    /**
     * Drops every frame, unlike WebRTC's observer, which feeds captured frames into the native
     * source.
     */
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
        }
    };

    public VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
