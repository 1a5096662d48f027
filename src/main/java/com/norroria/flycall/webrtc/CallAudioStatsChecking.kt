/*
 * Turns one WebRTC stats report into a POOR, NORMAL or GOOD rating for a handleId and passes it to
 * an optional callback. When userJid equals Prefs.getUserJID(), onStatsChecking gathers outgoing
 * figures and rates them with calculateOutboundsNetworkState. Otherwise it gathers incoming loss
 * and round-trip time and rates them with calculateNetworkState. callbackProcess then logs the
 * figures and notifies the callback.
 */
package com.norroria.flycall.webrtc

import com.norroria.flycommons.Prefs
import java.math.BigInteger
import org.webrtc.RTCStatsReport

object CallAudioStatsChecking {

    enum class NetworkState {
        POOR,
        NORMAL,
        GOOD
    }

    /**
     * Checks run in order, so POOR wins: loss 0.01 with rtt 600 is POOR, and loss 0.03 with rtt
     * 150 is NORMAL; rtt is expected in milliseconds.
     */
    private fun calculateNetworkState(packetLossRate: Double, rtt: Double): NetworkState {
        return when {
            packetLossRate > 0.05 || rtt > 500 -> NetworkState.POOR
            packetLossRate > 0.02 || rtt > 200 -> NetworkState.NORMAL
            else -> NetworkState.GOOD
        }
    }

    /**
     * Either condition alone gives GOOD, so rtt 50 is GOOD at any bandwidth; rtt 350 with 1000000
     * is NORMAL, while rtt 350 with exactly 700000 falls to POOR.
     */
    private fun calculateOutboundsNetworkState(rtt: Double, availableSendBandwidth: Double): NetworkState {
        return when {
            rtt < 100 || availableSendBandwidth >= 1500000 -> NetworkState.GOOD
            (rtt >= 100 && rtt < 300) || (availableSendBandwidth < 1500000 && availableSendBandwidth > 700000) -> NetworkState.NORMAL
            else -> NetworkState.POOR
        }
    }



    fun onStatsChecking(rtcStatsReport: RTCStatsReport, handleId: BigInteger, userJid: String, callback:NetworkQualityCallback?) {
        val statsMap = rtcStatsReport.statsMap
        var availableSendBandwidth = 0.0
        var outboundFrameRateSent = 0.0
        var nackCount = 0.0
        var rtt = 0.0

        // Sums of per-entry loss ratios, divided by the matching counts at the end to give an
        // average.
        var inboundPacketLossRate = 0.0
        var outboundsPacketLossRate = 0.0

        var inboundLostCount = 0
        var outboundLostCount = 0

        statsMap.entries.forEach { entry ->
            val stats = entry.value
            if (userJid == Prefs.getUserJID()) {
                if (stats.type == "outbound-rtp" && stats.members.containsKey("packetsSent")) {
                    val packetsSent = stats.members["packetsSent"]?.toString()?.toDoubleOrNull() ?: 0.0
                    val packetsLost = stats.members["packetsLost"]?.toString()?.toDoubleOrNull() ?: 0.0
                    // A stream with no packets sent adds 0 but still counts toward the average.
                    outboundsPacketLossRate += if (packetsSent > 0) packetsLost / packetsSent else 0.0
                    outboundLostCount++
                }

                // Bitrate, target bitrate and frame rate are read from any entry that has the
                // member, whatever its type, and a later entry overwrites an earlier one.
                if (stats.members.containsKey("availableOutgoingBitrate")) {
                    availableSendBandwidth = stats.members["availableOutgoingBitrate"]?.toString()?.toDoubleOrNull() ?: 0.0
                }
                if (stats.members.containsKey("targetBitrate")) {
                    // nackCount holds the targetBitrate member and is only logged.
                    nackCount = stats.members["targetBitrate"]?.toString()?.toDoubleOrNull() ?: 0.0
                }
                if (stats.members.containsKey("framesPerSecond")) {
                    outboundFrameRateSent = stats.members["framesPerSecond"]?.toString()?.toDoubleOrNull() ?: 0.0
                }
                if (stats.type == "candidate-pair" && stats.members.containsKey("currentRoundTripTime")) {
                    stats.members["currentRoundTripTime"]?.let {
                        // currentRoundTripTime is in seconds in WebRTC stats, so 0.25 becomes 250
                        // ms; with several candidate pairs, the last one read wins.
                        rtt = it.toString().toDouble() * 1000
                    }
                }
            } else {
                if (stats.type == "inbound-rtp" && stats.members.containsKey("packetsLost")) {
                    val packetsLost = stats.members["packetsLost"]
                    val packetsReceived = stats.members["packetsReceived"]

                    if (packetsLost != null && packetsReceived != null) {
                        val lostPacketsCount = packetsLost.toString().toDouble()
                        val receivedPacketsCount = packetsReceived.toString().toDouble()

                        if (receivedPacketsCount > 0) {
                            // Loss is measured against all packets: 5 lost and 95 received give
                            // 0.05.
                            inboundPacketLossRate += lostPacketsCount / (lostPacketsCount + receivedPacketsCount)
                        }
                    }
                    // The count rises even when a member is missing or nothing was received, so
                    // such entries pull the average toward 0: 0.05 and one empty entry average to
                    // 0.025.
                    inboundLostCount++
                }

                if (stats.type == "candidate-pair" && stats.members.containsKey("currentRoundTripTime")) {
                    stats.members["currentRoundTripTime"]?.let {
                        rtt = it.toString().toDouble() * 1000
                    }
                }
            }
        }
        // With no matching entries the count stays 0, and the rate is passed on as 0.0 rather than
        // divided by zero.
        callbackProcess(userJid, rtt, availableSendBandwidth,if(inboundLostCount > 0)inboundPacketLossRate/ inboundLostCount else inboundPacketLossRate, handleId, nackCount, outboundFrameRateSent, if(outboundLostCount > 0)outboundsPacketLossRate/ outboundLostCount else outboundsPacketLossRate,  callback)
    }

    private fun callbackProcess(userJId: String, rtt: Double, availableSendBandwidth: Double, packetLossRate: Double, handleId: BigInteger, nackCount: Double, outboundFrameRateSent: Double, outboundsPacketLossRate: Double, networkQualityCallback:NetworkQualityCallback?) {
        if (userJId == Prefs.getUserJID()) {
            // The outgoing rating uses only rtt and available bandwidth; the send loss rate is
            // only logged.
            val networkState = calculateOutboundsNetworkState(rtt, availableSendBandwidth)
            CallLogger.callQualityLog("callAudioStatsChecking---> OUTGOING----" +
                    "availableSendBandwidth: $availableSendBandwidth " +
                    "targetBitrate: $nackCount "+
                    "frameRateSent: $outboundFrameRateSent "+
                    "outboundPacketLossRate: $outboundsPacketLossRate "+
                    "rtt: $rtt " +
                    "networkState: $networkState")

            networkQualityCallback?.onNetworkQualityEvaluated(handleId, networkState)
        } else {
            // The incoming rating ignores bandwidth, which stays 0.0 on this path.
            val networkState = calculateNetworkState(packetLossRate, rtt)
            CallLogger.callQualityLog("callAudioStatsChecking---> INCOMING----" +
                    "packetLossRate: $packetLossRate " +
                    "rtt: $rtt " +
                    "networkState: $networkState")
            networkQualityCallback?.onNetworkQualityEvaluated(handleId, networkState)
        }
    }


    // Define a callback interface to notify when network quality is evaluated
    interface NetworkQualityCallback {
        fun onNetworkQualityEvaluated(handleId: BigInteger, networkState: NetworkState)
    }
}
