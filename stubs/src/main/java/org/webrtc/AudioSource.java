/*
 * Stand-in for org.webrtc.AudioSource of the native WebRTC engine.
 */
package org.webrtc;

public class AudioSource extends MediaSource {
}
