/*
 * Stand-in for org.webrtc.DefaultVideoDecoderFactory of the native WebRTC engine.
 */
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
