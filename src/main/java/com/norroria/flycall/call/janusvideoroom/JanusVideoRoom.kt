/*
 * Requests of the Janus video-room plugin, each a "message" to one handle: create, join as
 * publisher or subscriber, publish an offer, start with an answer, configure the bitrate, leave
 * and destroy the room.
 */
package com.norroria.flycall.call.janusvideoroom

import java.math.BigInteger
import org.json.JSONObject
import org.webrtc.SessionDescription

object JanusVideoRoom {

    /**
     * Creates a non-permanent room; room and description are added only when non-empty, otherwise
     * the body has no such fields.
     */
    fun createRoom(transaction: String, sessionId: BigInteger, handleId: BigInteger, meetRoomId: String?, meetRoomLink: String?): JSONObject {
        val body = JSONObject().put("request", "create").put("permanent", false)
        if (!meetRoomId.isNullOrEmpty()) body.put("room", meetRoomId)
        if (!meetRoomLink.isNullOrEmpty()) body.put("description", meetRoomLink)
        return message(sessionId, handleId, body, transaction)
    }

    fun joinRoomAsPublisher(sessionId: BigInteger, handleId: BigInteger, roomId: String, display: String): JSONObject =
        message(sessionId, handleId, JSONObject().put("request", "join").put("ptype", "publisher").put("room", roomId).put("display", display))

    fun joinRoomAsSubscriber(sessionId: BigInteger, handleId: BigInteger, roomId: String, feedId: String): JSONObject =
        message(sessionId, handleId, JSONObject().put("request", "join").put("ptype", "subscriber").put("room", roomId).put("feed", feedId))

    /**
     * The offer goes in a jsep object beside the body, not inside it, with audio and video both
     * enabled.
     */
    fun publishMediaToRoom(sessionId: BigInteger, handleId: BigInteger, sdp: SessionDescription): JSONObject =
        message(sessionId, handleId, JSONObject().put("request", "configure").put("audio", true).put("video", true))
            .put("jsep", jsep(sdp))

    /**
     * The subscriber's answer is sent with a start request, again as a jsep object beside the
     * body.
     */
    fun createAnswerForSubscriber(sessionId: BigInteger, handleId: BigInteger, sdp: SessionDescription): JSONObject =
        message(sessionId, handleId, JSONObject().put("request", "start")).put("jsep", jsep(sdp))

    /**
     * Carries only the bitrate, with no jsep.
     */
    fun configureBitrate(sessionId: BigInteger, handleId: BigInteger, bitrate: Int): JSONObject =
        message(sessionId, handleId, JSONObject().put("request", "configure").put("bitrate", bitrate))

    fun leaveFromRoom(sessionId: BigInteger, handleId: BigInteger): JSONObject =
        message(sessionId, handleId, JSONObject().put("request", "leave"))

    /**
     * Like createRoom, this takes the caller's transaction id rather than a random one.
     */
    fun destroyRoom(transaction: String, sessionId: BigInteger, handleId: BigInteger, roomId: String): JSONObject =
        message(sessionId, handleId, JSONObject().put("request", "destroy").put("room", roomId), transaction)

    /**
     * canonicalForm gives the SDP type in lower case, such as "offer" or "answer".
     */
    private fun jsep(sdp: SessionDescription): JSONObject =
        JSONObject().put("type", sdp.type.canonicalForm()).put("sdp", sdp.description)

    /**
     * Every plugin request shares this envelope; createRoom and destroyRoom pass their own
     * transaction id, the rest get a fresh random one.
     */
    private fun message(sessionId: BigInteger, handleId: BigInteger, body: JSONObject, transaction: String = Janus.getRandomString()) =
        JSONObject().put("janus", "message").put("transaction", transaction).put("session_id", sessionId)
            .put("handle_id", handleId).put("body", body)
}
