/*
 * Holds the string action names for remote audio and video mute and unmute; the annotation itself
 * is dropped at compile time.
 */
package com.norroria.flycall.webrtc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MuteEvent {

    String ACTION_REMOTE_AUDIO_MUTE = "REMOTE_AUDIO_MUTE";
    String ACTION_REMOTE_AUDIO_UN_MUTE = "REMOTE_AUDIO_UN_MUTE";
    String ACTION_REMOTE_VIDEO_MUTE = "REMOTE_VIDEO_MUTE";
    String ACTION_REMOTE_VIDEO_UN_MUTE = "REMOTE_VIDEO_UN_MUTE";
}
