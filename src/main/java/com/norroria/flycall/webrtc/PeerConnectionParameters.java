/*
 * Holds the media settings for a WebRTC peer connection as plain mutable fields with getters and
 * setters, and builds a default set for a new call. getDefaultParameters decides between audio and
 * video from the current group call type and takes the video size from CallManager's width/height
 * adjuster. It fixes frame rate, codecs, bitrates and the audio-device flags to constants. Values
 * are copied in when the object is built, so a later change to the call type or the adjuster does
 * not reach an existing instance.
 */
package com.norroria.flycall.webrtc;

import com.norroria.flycall.call.utils.GroupCallUtils;
import com.norroria.flycall.webrtc.api.CallManager;

/**
 * Peer connection parameters.
 */
public class PeerConnectionParameters {
    /**
     * In the defaults this is true only when the call type is exactly "video"; any other string,
     * including a different letter case, gives an audio call.
     */
    private boolean isVideoCall;
    private boolean loopback;
    private int videoWidth;
    private int videoHeight;
    private int videoFps;
    private String videoCodec;
    private boolean videoCodecHwAcceleration;
    private int videoMaxBitrate;
    private int audioStartBitrate;
    private String audioCodec;
    /**
     * The defaults leave this field, disableBuiltInAGC and tracing at false because
     * getDefaultParameters never sets them.
     */
    private boolean noAudioProcessing;
    private boolean useOpenSLES;
    private boolean disableBuiltInAEC;
    private boolean disableBuiltInNS;
    private boolean disableBuiltInAGC;
    private boolean tracing;

    public boolean isNoAudioProcessing() {
        return this.noAudioProcessing;
    }

    public void setNoAudioProcessing(boolean noAudioProcessing) {
        this.noAudioProcessing = noAudioProcessing;
    }

    public boolean isDisableBuiltInAGC() {
        return disableBuiltInAGC;
    }

    public void setDisableBuiltInAGC(boolean disableBuiltInAGC) {
        this.disableBuiltInAGC = disableBuiltInAGC;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoFps() {
        return this.videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public int getVideoMaxBitrate() {
        return this.videoMaxBitrate;
    }

    public void setVideoMaxBitrate(int videoMaxBitrate) {
        this.videoMaxBitrate = videoMaxBitrate;
    }


    public boolean isVideoCall() {
        return this.isVideoCall;
    }

    public void setVideoCall(boolean iSVideoCall) {
        this.isVideoCall = iSVideoCall;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getVideoCodec() {
        return this.videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public boolean isVideoCodecHwAcceleration() {
        return this.videoCodecHwAcceleration;
    }

    public void setVideoCodecHwAcceleration(boolean videoCodecHwAcceleration) {
        this.videoCodecHwAcceleration = videoCodecHwAcceleration;
    }

    public int getAudioStartBitrate() {
        return this.audioStartBitrate;
    }

    public void setAudioStartBitrate(int audioStartBitrate) {
        this.audioStartBitrate = audioStartBitrate;
    }

    public String getAudioCodec() {
        return this.audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public boolean isDisableBuiltInAEC() {
        return this.disableBuiltInAEC;
    }

    public void setDisableBuiltInAEC(boolean disableBuiltInAEC) {
        this.disableBuiltInAEC = disableBuiltInAEC;
    }

    public boolean isDisableBuiltInNS() {
        return this.disableBuiltInNS;
    }

    public void setDisableBuiltInNS(boolean disableBuiltInNS) {
        this.disableBuiltInNS = disableBuiltInNS;
    }

    public boolean isLoopback() {
        return loopback;
    }

    public void setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    public boolean isUseOpenSLES() {
        return this.useOpenSLES;
    }

    public void setUseOpenSLES(boolean useOpenSLES) {
        this.useOpenSLES = useOpenSLES;
    }

    public boolean isTracing() {
        return this.tracing;
    }

    public void setTracing(boolean tracing) {
        this.tracing = tracing;
    }

    /**
     * GroupCallUtils.getCallType must return non-null here, since equals is called on its result.
     * Each call returns a fresh instance, so a caller can change it without affecting later
     * defaults.
     */
    public static PeerConnectionParameters getDefaultParameters() {
        PeerConnectionParameters peerConnectionParameters = new PeerConnectionParameters();
        // Video call enabled flag.
        peerConnectionParameters.isVideoCall = GroupCallUtils.getCallType().equals("video");

        // Disable loop back
        peerConnectionParameters.loopback = false;

        // Width and height both come from the adjuster, each called with argument 1, and are
        // stored as returned, with no further rounding or range check.
        peerConnectionParameters.videoWidth = CallManager.getVideoWidthHeightAdjuster().getVideoWidthConstraint(1);
        peerConnectionParameters.videoHeight = CallManager.getVideoWidthHeightAdjuster().getVideoHeightConstraint(1);
        // The frame rate stays at 24 whatever size was chosen above.
        peerConnectionParameters.videoFps = 24;
        peerConnectionParameters.videoCodec = "VP8";

        // Enable hardware acceleration
        peerConnectionParameters.videoCodecHwAcceleration = true;

        // start bitrate
        peerConnectionParameters.audioStartBitrate = 10;

        // Opus as an audio codec
        peerConnectionParameters.audioCodec = "opus";

        // use open sles
        peerConnectionParameters.useOpenSLES = true;

        // disable built in aec
        peerConnectionParameters.disableBuiltInAEC = false;

        // disable built in ns
        peerConnectionParameters.disableBuiltInNS = false;

        //bitrate
        peerConnectionParameters.videoMaxBitrate = 100;

        return peerConnectionParameters;
    }
}
