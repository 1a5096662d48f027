/*
 * Call helpers that need no call in progress: the ICE servers from the SDK's stored "stuns" and
 * "turns" settings, and the ENGAGED (busy) reply sent to a caller's room on the signal server
 * ("signalServerDomain") over a one-shot socket.io connection when no call client is running.
 */
package com.norroria.flycall.webrtc.api

import com.google.gson.Gson
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.Prefs
import com.norroria.shadow.socket.client.IO
import com.norroria.shadow.socket.client.Socket
import org.json.JSONArray
import org.json.JSONObject
import org.webrtc.PeerConnection

object WebRtcUtils {

    private const val TAG = "WebRtcUtils"

    /**
     * STUN URLs come from the "stuns" setting, a JSON array of strings. TURN servers come from
     * "turns", a JSON array of objects, and they follow the STUNs in the list. An empty setting
     * adds nothing, and malformed JSON throws a JSONException to the caller.
     */
    @JvmStatic
    fun getIceServers(): List<PeerConnection.IceServer> {
        val iceServers = ArrayList<PeerConnection.IceServer>()
        val stuns = Prefs.getString("stuns")
        if (stuns.isNotEmpty()) {
            val array = JSONArray(stuns)
            for (i in 0 until array.length()) {
                iceServers.add(PeerConnection.IceServer.builder(array.getString(i)).createIceServer())
            }
        }
        val turns = Prefs.getString("turns")
        if (turns.isNotEmpty()) {
            val array = JSONArray(turns)
            for (i in 0 until array.length()) {
                // Each TURN object is turned back into text and parsed by Gson into Turn, whose
                // server, user name and password build the entry.
                val turn = Gson().fromJson(array.getJSONObject(i).toString(), Turn::class.java)
                iceServers.add(
                    PeerConnection.IceServer.builder(turn.turnServer).setUsername(turn.turnUserName)
                        .setPassword(turn.turnPassword).createIceServer()
                )
            }
        }
        return iceServers
    }

    @JvmStatic
    fun sendEngagedPayload(roomId: String?, fromJid: String?, callType: String?) {
        // Null arguments become empty strings. The message sent is
        // {"from","type":"ENGAGED","room","payload":{"callType"}}.
        val payload = JSONObject().put("callType", callType.orEmpty())
        sendEngagedPayload(
            JSONObject().put("from", fromJid.orEmpty()).put("type", "ENGAGED").put("room", roomId.orEmpty())
                .put("payload", payload), false
        )
    }

    @JvmStatic
    fun sendEngagedPayload(jsonObject: JSONObject, isApiCall: Boolean) {
        // isApiCall only shows up in this log line; it changes nothing about the send.
        CallLogger.callLog(TAG, " #callflow  sendEngagedPayload isApiCall:$isApiCall $jsonObject")
        // Reconnection is off, so if the first connection attempt fails the message is not sent.
        val socket = IO.socket(Prefs.getString("signalServerDomain"), IO.Options().apply { reconnection = false })
        // once drops the listener after the first connect. The message is then emitted and the
        // socket closed, so each call opens and closes its own connection.
        socket.once(Socket.EVENT_CONNECT) {
            socket.emit("message", jsonObject)
            socket.disconnect()
        }
        // connect() runs after the listener is in place, so the connect event cannot arrive before
        // anything listens for it.
        socket.connect()
    }
}
