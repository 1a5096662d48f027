/*
 * Stand-in for org.webrtc.CameraEnumerator of the native WebRTC engine: a front camera "0" and a back
 * camera "1" whose capturers report opening and a first frame when started.
 */
package org.webrtc;

import android.content.Context;

/**
 * Names two fixed cameras whatever the device has, unlike WebRTC's enumerators; capturers deliver
 * no frames, only events.
 */
public class CameraEnumerator {
    private static final String FRONT = "0";
    private static final String BACK = "1";

    public String[] getDeviceNames() {
        return new String[] {FRONT, BACK};
    }

    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    public boolean isBackFacing(String deviceName) {
        return BACK.equals(deviceName);
    }

    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraVideoCapturer() {
            private String camera = deviceName;

            @Override
            public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
            }

            @Override
            public void startCapture(int width, int height, int framerate) {
                if (eventsHandler != null) {
                    eventsHandler.onCameraOpening(camera);
                    eventsHandler.onFirstFrameAvailable();
                }
            }

            @Override
            public void stopCapture() {
                if (eventsHandler != null) eventsHandler.onCameraClosed();
            }

            @Override
            public void changeCaptureFormat(int width, int height, int framerate) {
            }

            @Override
            public void dispose() {
            }

            @Override
            public boolean isScreencast() {
                return false;
            }

            @Override
            public void switchCamera(CameraSwitchHandler handler) {
                switchCamera(handler, FRONT.equals(camera) ? BACK : FRONT);
            }

            @Override
            public void switchCamera(CameraSwitchHandler handler, String cameraName) {
                // Any name is taken; WebRTC reports unknown ones through onCameraSwitchError.
                camera = cameraName;
                if (handler != null) handler.onCameraSwitchDone(isFrontFacing(cameraName));
            }
        };
    }
}
