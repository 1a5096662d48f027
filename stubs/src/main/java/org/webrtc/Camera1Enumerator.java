/*
 * Stand-in for org.webrtc.Camera1Enumerator of the native WebRTC engine.
 */
package org.webrtc;

public class Camera1Enumerator extends CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }
}
