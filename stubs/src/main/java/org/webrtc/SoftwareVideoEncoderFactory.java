/*
 * Stand-in for org.webrtc.SoftwareVideoEncoderFactory of the native WebRTC engine.
 */
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
