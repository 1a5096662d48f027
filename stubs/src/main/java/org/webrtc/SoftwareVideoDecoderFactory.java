/*
 * Stand-in for org.webrtc.SoftwareVideoDecoderFactory of the native WebRTC engine.
 */
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
