/*
 * Stand-in for org.webrtc.Camera2Enumerator of the native WebRTC engine.
 */
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator extends CameraEnumerator {
    public Camera2Enumerator(Context context) {
    }

    public static boolean isSupported(Context context) {
        return true;
    }
}
