/*
 * Events of the Janus video room, from JanusWebSocketClient: room created, publisher joined,
 * remote SDP for publisher and subscriber handles, slow links, speaking, leaving and errors.
 */
package com.norroria.flycall.call.janusvideoroom

import java.math.BigInteger
import org.json.JSONObject

interface JanusRTCEventsListener {
    fun onRoomCreated(roomId: String, handleId: BigInteger)
    fun onPublisherJoined(handleId: BigInteger)
    fun onPublisherRemoteJsep(handleId: BigInteger, jsep: JSONObject)
    fun onSubscriberHandleRemoteJsep(handleId: BigInteger, jsep: JSONObject)
    fun onSlowLink(sender: BigInteger, currentBitrate: Int)
    fun onSpeaking(userJid: String, audioLevel: Double)
    fun onStoppedSpeaking(userJid: String, audioLevel: Double)
    fun onVideoRoomError(message: String)
    fun onLeaving(handleId: BigInteger)
    fun onUserLeft(userJid: String, status: Int)
    fun onRemoteIceCandidateReceived(sender: BigInteger, candidate: JSONObject)
    fun onSubscriberReceived(feedId: String, display: String)
}
