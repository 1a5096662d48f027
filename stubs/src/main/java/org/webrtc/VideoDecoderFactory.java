/*
 * Stand-in for org.webrtc.VideoDecoderFactory of the native WebRTC engine.
 */
package org.webrtc;

public interface VideoDecoderFactory {
}
