/*
 * SDP text edits made before a description is set: the SDP name of the chosen video codec, moving
 * a codec's payload types to the front of its media line, and a start bitrate for a codec (an
 * "x-google-start-bitrate" fmtp for video, "maxaveragebitrate" for audio).
 */
package com.norroria.flycall.call.utils

import com.norroria.flycall.webrtc.PeerConnectionParameters

object SdpHelper {

    @JvmStatic
    fun getSdpVideoCodecName(parameters: PeerConnectionParameters): String = when (parameters.videoCodec) {
        "VP9" -> "VP9"
        "H264", "H264 Baseline", "H264 High" -> "H264"
        else -> "VP8"
    }

    @JvmStatic
    fun preferCodec(sdpDescription: String, codec: String, isAudio: Boolean): String {
        val lines = sdpDescription.split("\r\n").toMutableList()
        val mLineIndex = lines.indexOfFirst { it.startsWith(if (isAudio) "m=audio " else "m=video ") }
        if (mLineIndex == -1) return sdpDescription
        val codecRegex = Regex("^a=rtpmap:(\\d+) $codec(/\\d+)+[\r]?$")
        val payloadTypes = lines.mapNotNull { codecRegex.find(it)?.groupValues?.get(1) }
        if (payloadTypes.isEmpty()) return sdpDescription
        val parts = lines[mLineIndex].split(" ")
        if (parts.size <= 3) return sdpDescription
        val rest = parts.drop(3).filterNot { it in payloadTypes }
        lines[mLineIndex] = (parts.take(3) + payloadTypes + rest).joinToString(" ")
        return lines.joinToString("\r\n")
    }

    @JvmStatic
    fun setStartBitrate(codec: String, isVideoCodec: Boolean, sdpDescription: String, bitrateKbps: Int): String {
        val lines = sdpDescription.split("\r\n").toMutableList()
        val codecRtpMap = lines.firstNotNullOfOrNull { Regex("^a=rtpmap:(\\d+) $codec(/\\d+)+[\r]?$").find(it) }
            ?: return sdpDescription
        val payloadType = codecRtpMap.groupValues[1]
        val parameter = if (isVideoCodec) "x-google-start-bitrate=$bitrateKbps" else "maxaveragebitrate=${bitrateKbps * 1000}"
        val fmtpIndex = lines.indexOfFirst { it.startsWith("a=fmtp:$payloadType ") }
        if (fmtpIndex != -1) {
            lines[fmtpIndex] = lines[fmtpIndex] + "; " + parameter
        } else {
            lines.add(lines.indexOf(codecRtpMap.value) + 1, "a=fmtp:$payloadType $parameter")
        }
        return lines.joinToString("\r\n")
    }
}
