/*
 * Requests of the Janus gateway's JSON API over WebSocket: session create and keepalive, attach to
 * the video-room plugin, detach, and trickled ICE candidates.
 */
package com.norroria.flycall.call.janusvideoroom

import java.math.BigInteger
import java.security.SecureRandom
import org.json.JSONObject
import org.webrtc.IceCandidate

object Janus {

    private const val VIDEO_ROOM_PLUGIN = "janus.plugin.videoroom"
    /**
     * The 62 letters and digits transaction ids are drawn from.
     */
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    /**
     * Each character is picked uniformly from CHARS with SecureRandom; the default 12 characters
     * give 62^12 possible ids.
     */
    fun getRandomString(length: Int = 12): String =
        (1..length).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")

    /**
     * Carries no session_id because the session does not exist until Janus answers this request.
     */
    fun createSession(transaction: String): JSONObject =
        JSONObject().put("janus", "create").put("transaction", transaction)

    /**
     * Gets a fresh random transaction id rather than one passed in by the caller.
     */
    fun keepAlive(sessionId: BigInteger): JSONObject =
        JSONObject().put("janus", "keepalive").put("session_id", sessionId).put("transaction", getRandomString())

    fun attachToVideoRoomPlugin(transaction: String, sessionId: BigInteger): JSONObject =
        JSONObject().put("janus", "attach").put("plugin", VIDEO_ROOM_PLUGIN).put("transaction", transaction)
            .put("session_id", sessionId)

    fun detach(transaction: String, sessionId: BigInteger, handleId: BigInteger): JSONObject =
        JSONObject().put("janus", "detach").put("transaction", transaction).put("session_id", sessionId)
            .put("handle_id", handleId)

    /**
     * The candidate's SDP line, media id and media line index go in a nested candidate object.
     */
    fun trickleIceCandidate(sessionId: BigInteger, handleId: BigInteger, candidate: IceCandidate): JSONObject =
        trickle(
            sessionId, handleId, JSONObject().put("candidate", candidate.sdp).put("sdpMid", candidate.sdpMid)
                .put("sdpMLineIndex", candidate.sdpMLineIndex)
        )

    /**
     * A candidate object holding only completed true tells Janus that no more candidates follow
     * for this handle.
     */
    fun trickleIceCandidateComplete(sessionId: BigInteger, handleId: BigInteger): JSONObject =
        trickle(sessionId, handleId, JSONObject().put("completed", true))

    /**
     * Shared envelope for both trickle forms, addressed to one handle of one session.
     */
    private fun trickle(sessionId: BigInteger, handleId: BigInteger, candidate: JSONObject): JSONObject =
        JSONObject().put("janus", "trickle").put("candidate", candidate).put("transaction", getRandomString())
            .put("session_id", sessionId).put("handle_id", handleId)
}
