/*
 * Stands in for the call-signalling server (socket.io 1.x, Engine.IO protocol 3) that the call SDK's
 * flycall/webrtc/SocketIOClient reaches at its "signalServerDomain" setting: an HTTP server on
 * 127.0.0.1 speaking Engine.IO's long-polling transport (handshake with a sid and no upgrades,
 * ping/pong, text or binary payloads) and socket.io's event packets. On connect a socket gets its
 * "id". It keeps rooms with their members: "createAndJoinRoom" makes a room and answers "created",
 * or adds the member, answers "join" with the room's peers and tells the others "joined";
 * "message" is relayed to the room's other members (a member's status follows the call states it
 * sends); "exit" and a closed socket take the member out and tell the others; "subscribeRoom"
 * answers "subscribed" with the peers of the room a call link names, or "failure". Web login: a web
 * page waits with the token its QR code shows; a phone's "qrlogin" for that token is kept as the
 * page's login and answered "loginStatus" 200, for any other token 500.
 */
package com.norroria.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class SignalServerStub : AutoCloseable {

    class Session(val sid: String) {
        val outbox = LinkedBlockingQueue<String>()
        @Volatile var open = true
    }

    class Member(val sid: String, val jid: String, var status: String, val joinMode: String,
                 var isAudioMute: Boolean, var isVideoMute: Boolean, val userDetails: JSONObject) {
        fun toJson() = JSONObject().put("id", sid).put("jid", jid).put("status", status).put("joinMode", joinMode)
            .put("isAudioMute", isAudioMute).put("isVideoMute", isVideoMute).put("userDetails", userDetails)
    }

    class Room(val id: String, val link: String, val behaviour: String) {
        val members = ConcurrentHashMap<String, Member>()
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50)
    /**
     * Sessions stay here until the client closes them. An Engine.IO server drops a session whose
     * pings stop for longer than pingInterval plus pingTimeout.
     */
    val sessions = ConcurrentHashMap<String, Session>()
    val rooms = ConcurrentHashMap<String, Room>()
    /** every event a socket emitted, with its data, for what a test wants to see sent */
    val received = java.util.concurrent.CopyOnWriteArrayList<Pair<String, JSONObject>>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.executor = Executors.newCachedThreadPool { Thread(it, "signal-stub").apply { isDaemon = true } }
        server.createContext("/socket.io/") { exchange -> runCatching { serve(exchange) }.onFailure { it.printStackTrace() }; exchange.close() }
        server.start()
    }

    override fun close() {
        // Closing puts only a noop in each open session's outbox, not the close packet that an
        // Engine.IO server sends to its clients when it shuts down.
        sessions.values.forEach { it.open = false; it.outbox.offer("6") }
        server.stop(0)
    }

    fun members(room: String): List<String> = rooms[room]?.members?.values?.map { it.jid }.orEmpty()

    private fun serve(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=", "") }
        val sid = query["sid"]
        if (sid == null) return handshake(exchange)
        val session = sessions[sid] ?: return respond(exchange, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}")
        if (exchange.requestMethod == "POST") {
            val body = exchange.requestBody.readBytes()
            decodePayload(body).forEach { onPacket(session, it) }
            respond(exchange, 200, "ok")
        } else {
            // A poll with nothing to send is answered here with a noop after 20 seconds. An
            // Engine.IO server keeps the poll open until it has a packet, or until the session
            // ends or upgrades.
            val first = session.outbox.poll(20, TimeUnit.SECONDS) ?: "6"
            val packets = mutableListOf(first)
            session.outbox.drainTo(packets)
            respond(exchange, 200, packets.joinToString("") { "${it.length}:$it" })
        }
    }

    private fun handshake(exchange: HttpExchange) {
        val session = Session(UUID.randomUUID().toString().replace("-", "").take(20))
        sessions[session.sid] = session
        val open = "0" + JSONObject().put("sid", session.sid).put("upgrades", JSONArray())
            .put("pingInterval", 25000).put("pingTimeout", 60000)
        session.outbox.offer("40")
        emit(session, "id", session.sid)
        respond(exchange, 200, "${open.length}:$open")
    }

    private fun respond(exchange: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "text/plain; charset=UTF-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** An Engine.IO 3 payload: "<length>:<packet>..." as text, or binary frames <0|1><digits>0xFF<data>. */
    private fun decodePayload(body: ByteArray): List<String> {
        val packets = mutableListOf<String>()
        if (body.isNotEmpty() && (body[0].toInt() == 0 || body[0].toInt() == 1)) {
            var i = 0
            while (i < body.size) {
                val isString = body[i++].toInt() == 0
                var length = 0
                while (body[i].toInt() and 0xff != 0xff) length = length * 10 + body[i++]
                i++
                val data = body.copyOfRange(i, i + length)
                i += length
                packets += if (isString) String(data, Charsets.UTF_8) else String(data, Charsets.ISO_8859_1)
            }
            return packets
        }
        val text = String(body, Charsets.UTF_8)
        var i = 0
        while (i < text.length) {
            val colon = text.indexOf(':', i)
            val length = text.substring(i, colon).toInt()
            packets += text.substring(colon + 1, colon + 1 + length)
            i = colon + 1 + length
        }
        return packets
    }

    private fun onPacket(session: Session, packet: String) {
        when (packet.firstOrNull()) {
            '1' -> closeSession(session)
            '2' -> session.outbox.offer("3" + packet.substring(1))
            '4' -> onSocketIoPacket(session, packet.substring(1))
        }
    }

    private fun onSocketIoPacket(session: Session, packet: String) {
        when (packet.firstOrNull()) {
            '1' -> closeSession(session)
            '2' -> {
                var i = 1
                while (i < packet.length && packet[i].isDigit()) i++
                val ackId = packet.substring(1, i)
                val args = JSONArray(packet.substring(i))
                val event = args.getString(0)
                val data = args.opt(1).let { if (it is String) runCatching { JSONObject(it) }.getOrNull() else it }
                if (data is JSONObject) {
                    received += event to data
                    onEvent(session, event, data)
                }
                if (ackId.isNotEmpty()) session.outbox.offer("43$ackId[]")
            }
        }
    }

    private fun emit(session: Session, event: String, data: Any) {
        if (session.open) session.outbox.offer("42" + JSONArray().put(event).put(data))
    }

    private fun emitToOthers(room: Room, exceptSid: String, event: String, data: JSONObject) =
        room.members.values.filter { it.sid != exceptSid }.forEach { member -> sessions[member.sid]?.let { emit(it, event, data) } }

    @Synchronized
    private fun onEvent(session: Session, event: String, data: JSONObject) {
        when (event) {
            "createAndJoinRoom" -> createAndJoinRoom(session, data)
            "message" -> relay(session, data)
            "exit" -> rooms[data.optString("room")]?.let { leave(it, session.sid, "exit") }
            "subscribeRoom" -> subscribeRoom(session, data)
            "qrlogin" -> qrLogin(session, data)
        }
    }

    // ---- web login by QR code ----

    /** The tokens of the web pages showing a QR code, not yet logged in. */
    val waitingWebPages: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The logins phones sent, by the web page's token: the phone's encrypted login data. */
    val webLogins = ConcurrentHashMap<String, String>()

    private fun qrLogin(session: Session, data: JSONObject) {
        val token = data.optString("public_key")
        if (waitingWebPages.remove(token)) {
            webLogins[token] = data.getString("id")
            emit(session, "loginStatus", JSONObject().put("statusCode", 200))
        } else {
            emit(session, "loginStatus", JSONObject().put("statusCode", 500).put("message", "QR code expired"))
        }
    }

    private fun createAndJoinRoom(session: Session, data: JSONObject) {
        val roomId = data.getString("room")
        val existing = rooms[roomId]
        val room = existing ?: Room(roomId, data.optString("roomLink").ifEmpty { newLink() }, data.optString("behaviour"))
            .also { rooms[roomId] = it }
        val jid = data.getString("jid")
        room.members.values.filter { it.jid == jid }.forEach { room.members.remove(it.sid) }
        val member = Member(session.sid, jid, data.optString("status"), data.optString("joinMode", "call"),
            data.optBoolean("isAudioMute"), data.optBoolean("isVideoMute"), data.optJSONObject("userDetails") ?: JSONObject())
        room.members[session.sid] = member
        val peers = JSONArray().also { list -> room.members.values.forEach { list.put(it.toJson()) } }
        val answer = JSONObject().put("room", roomId).put("id", session.sid).put("roomLink", room.link).put("peers", peers)
        if (existing == null) {
            emit(session, "created", answer)
        } else {
            emit(session, "join", answer)
            emitToOthers(room, session.sid, "joined", member.toJson().put("room", roomId))
        }
    }

    private fun relay(session: Session, data: JSONObject) {
        val room = rooms[data.optString("room")] ?: return
        val type = data.optString("type")
        room.members[session.sid]?.let { member ->
            val payload = data.optJSONObject("payload")
            when (type) {
                "ATTENDED", "RECEIVED", "ENDED", "BUSY" -> member.status = type
                "AUDIO_MUTE" -> member.isAudioMute = payload?.optBoolean("isMute") ?: member.isAudioMute
                "VIDEO_MUTE" -> member.isVideoMute = payload?.optBoolean("isMute") ?: member.isVideoMute
                "CALL_STATUS" -> member.status = if (payload?.optBoolean("isHold") == true) "HOLD" else "ATTENDED"
            }
        }
        emitToOthers(room, session.sid, "message", data)
    }

    private fun subscribeRoom(session: Session, data: JSONObject) {
        val link = data.optString("roomLink")
        val room = rooms[data.optString("room")] ?: rooms.values.firstOrNull { it.link == link }
        if (room == null || room.members.isEmpty()) {
            emit(session, "failure", JSONObject().put("errorCode", CALL_ENDED_ALREADY).put("roomLink", link))
            return
        }
        val peers = JSONArray().also { list -> room.members.values.forEach { list.put(it.toJson()) } }
        emit(session, "subscribed", JSONObject().put("room", room.id).put("roomLink", room.link).put("peers", peers))
    }

    private fun leave(room: Room, sid: String, event: String) {
        val member = room.members.remove(sid) ?: return
        emitToOthers(room, sid, event, JSONObject().put("room", room.id).put("jid", member.jid).put("id", sid))
        if (room.members.isEmpty()) rooms.remove(room.id)
    }

    @Synchronized
    private fun closeSession(session: Session) {
        session.open = false
        sessions.remove(session.sid)
        rooms.values.toList().forEach { leave(it, session.sid, "disconnected") }
        session.outbox.offer("6")
    }

    private fun newLink() = (1..3).joinToString("-") { n -> (1..(if (n == 2) 4 else 3)).map { ('a'..'z').random() }.joinToString("") }

    companion object {
        /** the SDK's Error.CALL_ENDED_ALREADY code */
        const val CALL_ENDED_ALREADY = 100642
    }
}
