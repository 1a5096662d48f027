/*
 * Stands in for the Janus WebRTC gateway with its video-room plugin (the call SDK's
 * call/janusvideoroom/JanusWebSocketClient talks to it): a WebSocket server on 127.0.0.1 speaking
 * Janus's JSON API. It keeps sessions, plugin handles and rooms with their publishers: "create"
 * and "attach" answer ids, the video-room "create" makes a room, "join" as publisher answers
 * "joined" with the room's other publishers and tells them of the new one, "configure" with an
 * offer answers with an SDP answer, "join" as subscriber answers with an SDP offer of the feed,
 * "start", "leave", "destroy", "detach", "trickle" and "keepalive" as Janus does. No media flows.
 */
package com.norroria.stubs

import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

class JanusServerStub : AutoCloseable {

    private class Connection(val socket: Socket) {
        private val out: OutputStream = socket.getOutputStream()

        @Synchronized
        fun send(json: JSONObject) {
            val payload = json.toString().toByteArray()
            out.write(0x81)
            when {
                payload.size < 126 -> out.write(payload.size)
                payload.size < 65536 -> { out.write(126); out.write(payload.size shr 8); out.write(payload.size and 0xff) }
                else -> { out.write(127); for (i in 7 downTo 0) out.write(((payload.size.toLong() shr (8 * i)) and 0xff).toInt()) }
            }
            out.write(payload)
            out.flush()
        }
    }

    class Handle(val id: Long, val sessionId: Long) {
        var room: String? = null
        var feedId: Long? = null
        var display: String? = null
        var isPublisher = false
    }

    private val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    private val ids = AtomicLong(1000)
    private val connections = CopyOnWriteArrayList<Socket>()
    private val sessionConnections = ConcurrentHashMap<Long, Connection>()
    val handles = ConcurrentHashMap<Long, Handle>()
    /** room id -> its publishing handles */
    val rooms = ConcurrentHashMap<String, CopyOnWriteArrayList<Handle>>()

    val url: String get() = "ws://127.0.0.1:${server.localPort}/"

    init {
        Thread({
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                connections += socket
                Thread({ serve(socket) }, "janus-stub-conn").apply { isDaemon = true }.start()
            }
        }, "janus-stub").apply { isDaemon = true }.start()
    }

    override fun close() {
        server.close()
        connections.forEach { runCatching { it.close() } }
    }

    fun publishers(room: String): List<String> = rooms[room].orEmpty().mapNotNull { it.display }

    private fun serve(socket: Socket) {
        runCatching {
            val input = DataInputStream(socket.getInputStream())
            val head = StringBuilder()
            while (!head.endsWith("\r\n\r\n")) head.append(input.readUnsignedByte().toChar())
            val key = Regex("(?i)Sec-WebSocket-Key: *(.+)\r\n").find(head)!!.groupValues[1].trim()
            val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
            socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\n" +
                "Connection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
            val connection = Connection(socket)
            while (true) {
                val b0 = input.readUnsignedByte()
                val b1 = input.readUnsignedByte()
                var length = (b1 and 0x7f).toLong()
                if (length == 126L) length = input.readUnsignedShort().toLong()
                else if (length == 127L) length = input.readLong()
                val mask = ByteArray(4).also { if (b1 and 0x80 != 0) input.readFully(it) }
                val payload = ByteArray(length.toInt()).also { input.readFully(it) }
                if (b1 and 0x80 != 0) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
                when (b0 and 0x0f) {
                    0x8 -> { socket.close(); return }
                    0x1 -> handle(connection, JSONObject(String(payload)))
                }
            }
        }
        runCatching { socket.close() }
    }

    private fun reply(type: String, request: JSONObject) =
        JSONObject().put("janus", type).put("transaction", request.optString("transaction"))
            .put("session_id", request.optLong("session_id"))

    private fun event(to: Handle, data: JSONObject, transaction: String? = null, jsep: JSONObject? = null) {
        val message = JSONObject().put("janus", "event").put("session_id", to.sessionId).put("sender", to.id)
            .put("plugindata", JSONObject().put("plugin", "janus.plugin.videoroom").put("data", data))
        transaction?.let { message.put("transaction", it) }
        jsep?.let { message.put("jsep", it) }
        sessionConnections[to.sessionId]?.send(message)
    }

    private fun publisherInfo(handle: Handle) = JSONObject().put("id", handle.feedId.toString()).put("display", handle.display)

    private fun handle(connection: Connection, request: JSONObject) {
        when (request.optString("janus")) {
            "create" -> {
                val id = ids.incrementAndGet()
                sessionConnections[id] = connection
                connection.send(reply("success", request).put("data", JSONObject().put("id", id)))
            }
            "attach" -> {
                // Any session_id is accepted here, even one that "create" never gave out. Janus
                // answers error 458 for a session it does not know.
                val handle = Handle(ids.incrementAndGet(), request.optLong("session_id"))
                handles[handle.id] = handle
                connection.send(reply("success", request).put("data", JSONObject().put("id", handle.id)))
            }
            "keepalive", "trickle" -> connection.send(reply("ack", request))
            "detach" -> {
                handles.remove(request.optLong("handle_id"))?.let(::leave)
                connection.send(reply("success", request))
            }
            "destroy" -> connection.send(reply("success", request))
            "message" -> videoRoom(connection, request)
        }
    }

    private fun videoRoom(connection: Connection, request: JSONObject) {
        val handle = handles[request.optLong("handle_id")] ?: return connection.send(reply("error", request)
            .put("error", JSONObject().put("code", 459).put("reason", "No such handle")))
        val body = request.getJSONObject("body")
        val transaction = request.optString("transaction")
        fun data(type: String) = JSONObject().put("videoroom", type).put("room", handle.room)
        when (body.optString("request")) {
            "create" -> {
                val room = body.optString("room").ifEmpty { ids.incrementAndGet().toString() }
                val known = rooms.putIfAbsent(room, CopyOnWriteArrayList()) != null
                val data = if (known) JSONObject().put("videoroom", "event").put("error_code", 427).put("error", "Room $room already exists")
                    else JSONObject().put("videoroom", "created").put("room", room).put("permanent", false)
                connection.send(reply("success", request).put("sender", handle.id)
                    .put("plugindata", JSONObject().put("plugin", "janus.plugin.videoroom").put("data", data)))
            }
            "join" -> {
                connection.send(reply("ack", request))
                val room = body.optString("room")
                val publishers = rooms[room] ?: return event(handle, JSONObject().put("videoroom", "event")
                    .put("error_code", 426).put("error", "No such room ($room)"), transaction)
                handle.room = room
                if (body.optString("ptype") == "publisher") {
                    handle.isPublisher = true
                    handle.feedId = ids.incrementAndGet()
                    handle.display = body.optString("display")
                    // This stub lists and announces publishers from the moment they join, before
                    // any offer. The video-room plugin lists and announces a publisher only once
                    // its media is set up.
                    val others = JSONArray().also { list -> publishers.forEach { list.put(publisherInfo(it)) } }
                    event(handle, data("joined").put("id", handle.feedId.toString()).put("publishers", others), transaction)
                    publishers += handle
                    publishers.filter { it !== handle }.forEach {
                        event(it, data("event").put("publishers", JSONArray().put(publisherInfo(handle))))
                    }
                } else {
                    val feed = body.optString("feed")
                    handle.feedId = feed.toLong()
                    // A feed that no publisher in the room has still gets an "attached" event with
                    // an offer here, and its display is null. The video-room plugin answers an
                    // error for a feed it does not know.
                    val publisher = publishers.firstOrNull { it.feedId.toString() == feed }
                    event(handle, data("attached").put("id", feed).put("display", publisher?.display), transaction,
                        JSONObject().put("type", "offer").put("sdp", sdp("offer")))
                }
            }
            "configure" -> {
                connection.send(reply("ack", request))
                val answer = request.optJSONObject("jsep")?.let { JSONObject().put("type", "answer").put("sdp", sdp("answer")) }
                event(handle, data("event").put("configured", "ok"), transaction, answer)
            }
            "start" -> {
                connection.send(reply("ack", request))
                event(handle, data("event").put("started", "ok"), transaction)
            }
            "leave" -> {
                connection.send(reply("ack", request))
                leave(handle)
                event(handle, data("event").put("leaving", "ok"), transaction)
            }
            "destroy" -> {
                // Destroying a room only drops it from the map here. Its participants get no
                // "destroyed" event, and their handles keep the room id, whereas the video-room
                // plugin tells a room's participants when it is destroyed.
                rooms.remove(body.optString("room"))
                connection.send(reply("success", request).put("sender", handle.id).put("plugindata",
                    JSONObject().put("plugin", "janus.plugin.videoroom").put("data", JSONObject().put("videoroom", "destroyed"))))
            }
        }
    }

    private fun leave(handle: Handle) {
        val publishers = handle.room?.let { rooms[it] } ?: return
        if (publishers.remove(handle)) {
            publishers.forEach { event(it, JSONObject().put("videoroom", "event").put("room", handle.room).put("leaving", handle.feedId.toString())) }
        }
    }

    private fun sdp(type: String) = "v=0\r\no=janus-stub ${ids.incrementAndGet()} 1 IN IP4 127.0.0.1\r\ns=$type\r\nt=0 0\r\n" +
        "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 127.0.0.1\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n"
}
