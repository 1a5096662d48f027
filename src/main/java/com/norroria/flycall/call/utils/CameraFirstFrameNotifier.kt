/*
 * Adapts a camera first-frame listener into a no-argument function that forwards every call.
 */
package com.norroria.flycall.call.utils

internal class CameraFirstFrameNotifier(private val onCameraFirstFrameListener : CallMediaManager.OnCameraFirstFrameListener) : () -> Unit {
    override fun invoke() {
        onCameraFirstFrameListener.onCameraFirstFrameAvailable()
    }
}
