/*
 * Video settings value: height and width can change, bitrate and fps cannot.
 */
package com.norroria.flycall.webrtc.models

data class SlowLinkResolution(var height: Int, var width: Int, val bitrate: Int, val fps: Int)
