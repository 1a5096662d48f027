/*
 * Stand-in for org.webrtc.VideoEncoderFactory of the native WebRTC engine.
 */
package org.webrtc;

public interface VideoEncoderFactory {
}
