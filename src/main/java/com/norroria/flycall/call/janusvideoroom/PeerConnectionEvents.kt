/*
 * Events of PeerConnectionClient's peer connections, one connection a Janus handle: local SDP and
 * candidates, ICE states, stats, errors and the local and remote tracks.
 */
package com.norroria.flycall.call.janusvideoroom

import java.math.BigInteger
import org.webrtc.AudioTrack
import org.webrtc.IceCandidate
import org.webrtc.RTCStatsReport
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack

interface PeerConnectionEvents {
    fun onLocalDescription(sdp: SessionDescription, handleId: BigInteger)
    fun onIceCandidate(candidate: IceCandidate?, handleId: BigInteger)
    fun onIceCandidatesRemoved(candidates: Array<IceCandidate>)
    fun onIceConnected(connection: JanusConnection)
    fun onIceDisconnected(connection: JanusConnection)
    fun onIceFailed(connection: JanusConnection)
    fun onIceClosed(connection: JanusConnection)
    fun onPeerConnectionClosed()
    fun onPeerConnectionStatsReady(reports: RTCStatsReport, handleId: BigInteger)
    fun onPeerConnectionError(description: String)
    fun onRemoteVideoTrackAdded(connection: JanusConnection, videoTrack: VideoTrack)
    fun onRemoteAudioTrackAdded(connection: JanusConnection, audioTrack: AudioTrack)
    fun onLocalVideoTrack(videoTrack: VideoTrack)
}
