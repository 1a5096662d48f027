/*
 * The other side of a call in the call tests (one SDK runs per JVM): a user's socket.io connection
 * to the signalling stand-in (through the socket.io client library) and a Janus video-room session
 * over a WebSocket (java.net.http), doing by hand what the remote user's app does: create or join
 * the call's room, send call states, publish its media, leave.
 */
package com.norroria.flycall

import com.norroria.shadow.socket.client.IO
import com.norroria.shadow.socket.client.Socket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.WebSocket
import java.util.UUID
import java.util.concurrent.CompletionStage
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class CallPeer(val jid: String, signalUrl: String, janusUrl: String) : AutoCloseable {

    /** the socket.io events this user received, in order */
    val events = CopyOnWriteArrayList<Pair<String, JSONObject>>()
    @Volatile var socketId: String? = null
    private val socket: Socket = IO.socket(signalUrl, IO.Options().apply { reconnection = false })

    private val janusIn = LinkedBlockingQueue<JSONObject>()
    private val janus: WebSocket = HttpClient.newHttpClient().newWebSocketBuilder()
        .buildAsync(URI(janusUrl), object : WebSocket.Listener {
            private val text = StringBuilder()
            override fun onText(webSocket: WebSocket, data: CharSequence, last: Boolean): CompletionStage<*>? {
                text.append(data)
                if (last) { janusIn.add(JSONObject(text.toString())); text.setLength(0) }
                webSocket.request(1)
                return null
            }
        }).join()
    private var session = 0L
    private var handle = 0L

    init {
        socket.on("id") { socketId = it[0] as String }
        listOf("created", "join", "joined", "message", "exit", "disconnected", "subscribed", "failure").forEach { event ->
            socket.on(event) { args -> (args.getOrNull(0) as? JSONObject)?.let { events += event to it } }
        }
        socket.connect()
    }

    fun received(event: String) = events.filter { it.first == event }.map { it.second }

    fun messages(type: String) = received("message").filter { it.optString("type") == type }

    fun joinRoom(room: String, callType: String, status: String = "") {
        socket.emit("createAndJoinRoom", JSONObject().put("room", room).put("jid", jid).put("callType", callType)
            .put("status", status).put("joinMode", "call").put("isAudioMute", false).put("isVideoMute", callType == "audio")
            .put("userDetails", JSONObject().put("displayName", jid.substringBefore("@")).put("imageUrl", "")))
    }

    fun send(room: String, type: String, payload: JSONObject = JSONObject()) {
        socket.emit("message", JSONObject().put("from", socketId).put("type", type).put("room", room)
            .put("payload", payload.put("userJid", jid).put("callerDevice", "android")))
    }

    fun exit(room: String) = socket.emit("exit", JSONObject().put("room", room).put("from", socketId).put("jid", jid))

    /** A Janus request; the answer that carries its transaction (acks skipped). */
    private fun janus(request: JSONObject): JSONObject {
        val transaction = UUID.randomUUID().toString()
        if (session != 0L) request.put("session_id", session)
        if (handle != 0L) request.put("handle_id", handle)
        janus.sendText(request.put("transaction", transaction).toString(), true).join()
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            val reply = janusIn.poll(100, TimeUnit.MILLISECONDS) ?: continue
            if (reply.optString("transaction") == transaction && reply.optString("janus") != "ack") return reply
        }
        throw AssertionError("Janus gave $jid no answer to $request")
    }

    private fun videoRoom(body: JSONObject, jsep: JSONObject? = null) =
        janus(JSONObject().put("janus", "message").put("body", body).apply { jsep?.let { put("jsep", it) } })

    private fun attach() {
        if (session == 0L) session = janus(JSONObject().put("janus", "create")).getJSONObject("data").getLong("id")
        if (handle == 0L) handle = janus(JSONObject().put("janus", "attach").put("plugin", "janus.plugin.videoroom"))
            .getJSONObject("data").getLong("id")
    }

    /** Makes a video room, as a caller's app does before it calls; its id. */
    fun createRoom(): String {
        attach()
        return videoRoom(JSONObject().put("request", "create")).getJSONObject("plugindata").getJSONObject("data").getString("room")
    }

    /** Joins the video room as a publisher and publishes its media (an offer the room answers). */
    fun publish(room: String, video: Boolean = false) {
        attach()
        videoRoom(JSONObject().put("request", "join").put("room", room).put("ptype", "publisher").put("display", jid))
        val sdp = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=sendrecv\r\n" +
            (if (video) "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=sendrecv\r\n" else "")
        videoRoom(JSONObject().put("request", "configure").put("audio", true).put("video", video),
            JSONObject().put("type", "offer").put("sdp", sdp))
    }

    fun leaveVideoRoom() {
        videoRoom(JSONObject().put("request", "leave"))
    }

    override fun close() {
        socket.disconnect()
        socket.close()
        runCatching { janus.sendClose(WebSocket.NORMAL_CLOSURE, "").join() }
    }
}
