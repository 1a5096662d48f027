/*
 * Stands in for the chat service's REST API server (the endpoints of flynetwork/EndPoints.kt): an
 * HTTP server on 127.0.0.1 that keeps users and their auth tokens, profiles, contacts, uploaded media
 * files, backups, call logs, recent chats, topics, mute settings, meta data and enabled features in
 * memory and answers in the JSON shapes the SDK's models parse. Payloads the SDK encrypts or decrypts
 * use the SDK's own CryptLib scheme with the licence key the device was set up with. The licence
 * endpoint (license/details) refuses every licence.
 */
package com.misarel.stubs.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norroria.flycommons.CryptLib
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ApiServerStub(private val licenseKey: String) {

    class User(val username: String, var password: String, val mobileNumber: String) {
        val devices = mutableMapOf<String, String>()
        var profileImage = ""
        val contacts = linkedSetOf<String>()
        val callLogs = mutableListOf<Map<String, Any?>>()
        val recentChats = mutableListOf<Map<String, Any?>>()
        val mutedChats = mutableMapOf<String, Map<String, Any?>>()
        var muteSetting = 0
        var backup: ByteArray? = null
        var backupTime = ""
        val favouriteTopics = linkedSetOf<String>()
    }

    private class Reply(val code: Int, val body: ByteArray, val type: String = "application/json")

    val users = ConcurrentHashMap<String, User>()
    val media = ConcurrentHashMap<String, ByteArray>()
    val topics = ConcurrentHashMap<String, Map<String, Any?>>()
    /** The web login sessions (socket ids) logged out through users/sessions. */
    val loggedOutSessions = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val tokens = ConcurrentHashMap<String, Pair<String, Long>>()
    var tokenLifetimeMs = 10 * 60 * 1000L
    val iv = "5a2f6b9c1d3e4f70"
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/api/v1/"

    fun start() = apply {
        server.createContext("/") { exchange -> respond(exchange) }
        server.start()
    }

    fun stop() = server.stop(0)

    fun addUser(username: String, password: String, mobileNumber: String = username) =
        User(username, password, mobileNumber).also { users[username] = it }

    fun issueToken(username: String): String =
        UUID.randomUUID().toString().also { tokens[it] = username to System.currentTimeMillis() + tokenLifetimeMs }

    /** Ends every token now; the next authenticated call gets 401. */
    fun expireTokens() = tokens.replaceAll { _, v -> v.first to 0L }

    private fun respond(exchange: HttpExchange) {
        val reply = try {
            route(exchange)
        } catch (e: Exception) {
            json(500, 500, e.toString())
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    private fun json(code: Int, status: Int, message: String, data: Any? = null, bodyStatus: Any = status) =
        Reply(code, gson.toJson(mapOf("status" to bodyStatus, "message" to message, "data" to data)).toByteArray())

    private fun ok(message: String, data: Any? = null) = json(200, 200, message, data)

    private fun encrypt(text: String, key: String, iv: String) =
        CryptLib().encrypt(URLEncoder.encode(text, "UTF-8"), CryptLib.sha256(key.repeat(3), 32), iv)

    private fun decrypt(text: String, key: String, iv: String) =
        CryptLib().decrypt(text, CryptLib.sha256(key.repeat(3), 32), iv)

    private fun route(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.path.removePrefix("/api/v1/").trimEnd('/')
        val method = exchange.requestMethod
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = exchange.requestBody.readBytes()
        val jsonBody by lazy { JsonParser.parseString(String(body)) }

        when ("$method $path") {
            "GET license/details" -> return json(403, 403, "Invalid license key")
            "POST register" -> return register(jsonBody.asJsonObject)
            "POST sandbox/register" -> return register(jsonBody.asJsonObject)
            "POST login" -> return login(jsonBody.asJsonObject)
        }
        val user = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            ?.let { tokens[it] }?.takeIf { it.second > System.currentTimeMillis() }?.let { users[it.first] }
            ?: return json(401, 401, "Token expired")
        if (method == "GET" && path.startsWith("media/")) {
            val bytes = media[path.removePrefix("media/")] ?: return json(404, 404, "File not found")
            return Reply(200, bytes, "application/octet-stream")
        }
        return when ("$method $path") {
            "GET users/config" -> ok("Config", encrypt(gson.toJson(config()), user.username, "ddc0f15cc2c90fca"))
            "GET logout" -> { tokens.values.removeIf { it.first == user.username }; ok("Logout Success") }
            "DELETE users/sessions" -> { loggedOutSessions += jsonBody.asJsonArray.map { it.asString }; ok("Sessions logged out") }
            "PUT users/device" -> {
                val o = jsonBody.asJsonObject
                user.devices[o["deviceId"].asString] = o["deviceToken"].asString
                ok("Token updated")
            }
            "POST media", "POST backup" -> upload(exchange, body, user, path == "backup")
            "DELETE media" -> {
                val o = jsonBody.asJsonObject
                if (o["status"]?.asString == "profile") user.profileImage = ""
                o["fileTokens"]?.asJsonArray?.forEach { media.remove(it.asString) }
                ok("Deleted")
            }
            "POST media/forward" -> ok("Forwarded", jsonBody.asJsonObject["medias"].asJsonArray
                .associate { it.asJsonObject["msgId"].asString to it.asJsonObject["fileId"].asString })
            "GET backup/details" -> user.backup?.let { ok("Backup found", mapOf("size" to it.size, "lastUpdated" to user.backupTime)) }
                ?: json(200, 204, "No backup found")
            "GET backup/restore" -> user.backup?.let { Reply(200, it, "application/octet-stream") } ?: json(404, 404, "No backup found")
            "POST contacts/syncContactsNew", "POST contacts/syncContacts" -> syncContacts(jsonBody.asJsonObject, user)
            "GET contacts/userList" -> ok("User list", mapOf("totalPages" to 1, "totalRecords" to users.size - 1,
                "userList" to users.values.filter { it != user && it.username.contains(query["name"].orEmpty()) }
                    .map { mapOf("userId" to it.username, "nickName" to it.username, "mobileNumber" to it.mobileNumber, "image" to it.profileImage) }))
            "GET users/callLogs" -> if (user.callLogs.isEmpty()) json(200, 204, "No records found", bodyStatus = "204")
                else json(200, 200, "Call logs", mapOf("callLogs" to user.callLogs, "totalPages" to 1), "200")
            "POST users/callLogs" -> {
                jsonBody.asJsonObject["callLogs"].asJsonArray.forEach { user.callLogs.add(gson.fromJson(it, Map::class.java) as Map<String, Any?>) }
                ok("Call logs synced")
            }
            "PUT users/callLogs" -> { user.callLogs.add(gson.fromJson(jsonBody, Map::class.java) as Map<String, Any?>); ok("Call log saved") }
            "DELETE users/callLogs" -> {
                val ids = jsonBody.asJsonObject["roomIds"]?.asJsonArray?.map { it.asString }.orEmpty()
                user.callLogs.removeAll { ids.isEmpty() || it["callId"] in ids || it["roomId"] in ids }
                ok("Call logs deleted")
            }
            "POST users/delivered" -> delivered(jsonBody.asJsonObject, user)
            "GET chat/recent" -> ok("Recent chats", mapOf("totalPages" to 1, "totalRecords" to user.recentChats.size, "chatList" to user.recentChats))
            "GET users/muted" -> ok("Muted chats", mapOf("mutedChats" to user.mutedChats.values.toList(), "muteSettingStatus" to user.muteSetting))
            "POST users/mute" -> mute(jsonBody.asJsonObject, user)
            "POST chat/topic/create" -> {
                val id = UUID.randomUUID().toString()
                val topic = mapOf("topicId" to id, "topicName" to jsonBody.asJsonObject["topicName"]?.asString,
                    "metaData" to gson.fromJson(jsonBody.asJsonObject["metaData"], Map::class.java))
                topics[id] = topic
                ok("Topic created", topic)
            }
            "GET chat/topics" -> ok("Topics", mapOf("topics" to query["topicIds"].orEmpty().split(",").mapNotNull { topics[it] }))
            "POST users/deleteMyAccount" -> { users.remove(user.username); tokens.values.removeIf { it.first == user.username }; ok("Account deleted") }
            "POST moderation/feedback", "POST users/feedback" -> ok("Received")
            "POST moderation/report" -> { reports += user.username to jsonBody; ok("Reported") }
            "POST users/calls/createRoom" -> createMeetRoom(user)
            "GET users/calls/getRoomDetails" -> roomDetails(query["roomLink"].orEmpty())
            else -> settings(method, path, jsonBody, user) ?: json(404, 404, "Not found: $method $path")
        }
    }

    /** The reports received on moderation/report: who reported, and the body as sent. */
    val reports: MutableList<Pair<String, com.google.gson.JsonElement>> = java.util.Collections.synchronizedList(mutableListOf())

    // sdkmsg: the chat server the config names (a test points it at its chat server stand-in)
    var xmppDomain = "127.0.0.1"
    var xmppHost = "127.0.0.1"
    var xmppPort = 5222

    private fun config() = mapOf("xmppDomain" to xmppDomain, "xmppHost" to xmppHost, "xmppPort" to xmppPort.toString(),
        "iv" to iv, "ivProfile" to iv, "chatSummaryAiInterval" to 0, "callReconnectionTimeOut" to 30) + callServers + features

    private fun register(o: JsonObject): Reply {
        val fields = if (o.has("data")) JsonParser.parseString(decrypt(o["data"].asString, licenseKey, "ddc0f15cc2c90fca")).asJsonObject else o
        val mobile = fields["mobileNumber"].asString
        val user = users[mobile] ?: addUser(mobile, UUID.randomUUID().toString())
        val deviceId = fields["deviceId"].asString
        if (user.devices.isNotEmpty() && deviceId !in user.devices && fields["forceRegister"]?.asString != "true") {
            return json(403, 403, "You have reached maximum sessions allowed.")
        }
        user.devices.clear()
        user.devices[deviceId] = fields["deviceToken"]?.asString.orEmpty()
        val data = mapOf("username" to user.username, "password" to user.password, "token" to issueToken(user.username), "config" to config())
        return ok("Register Success", encrypt(gson.toJson(data), licenseKey, "ddc0f15cc2c90fca"))
    }

    private fun login(o: JsonObject): Reply {
        val user = users[o["username"]?.asString] ?: return json(400, 400, "User not found")
        val sent = o["password"].asString
        val password = if (sent == user.password) sent
            else runCatching { JsonParser.parseString(decrypt(sent, licenseKey, iv)).asJsonObject["password"].asString }.getOrNull()
        if (password != user.password) return json(400, 400, "Invalid credentials")
        return ok("Token refreshed", mapOf("token" to issueToken(user.username)))
    }

    private fun upload(exchange: HttpExchange, body: ByteArray, user: User, isBackup: Boolean): Reply {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=")
        val parts = String(body, Charsets.ISO_8859_1).split("--$boundary").drop(1).dropLast(1).associate { part ->
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1).orEmpty()
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
        val file = parts["file"] ?: return json(400, 400, "No file")
        if (isBackup) {
            user.backup = file
            user.backupTime = System.currentTimeMillis().toString()
            return ok("Backup uploaded")
        }
        val token = UUID.randomUUID().toString()
        media[token] = file
        if (parts["type"]?.let { String(it) } == "profile") user.profileImage = token
        return ok("File uploaded", mapOf("fileToken" to token, "fileTokenThumb" to ""))
    }

    private fun syncContacts(o: JsonObject, user: User): Reply {
        if (o["forceDelete"]?.asBoolean == true) user.contacts.clear()
        o["deleteContacts"]?.asJsonArray?.forEach { user.contacts.remove(it.asJsonObject["mobileNumber"]?.asString) }
        o["addContacts"]?.asJsonArray?.forEach { it.asJsonObject["mobileNumber"]?.asString?.let(user.contacts::add) }
        val live = users.values.filter { it.mobileNumber in user.contacts }
            .map { mapOf("mobileNumber" to it.mobileNumber, "name" to it.username, "jid" to "${it.username}@$xmppDomain") }
        return ok("Contacts synced", mapOf("liveContacts" to live))
    }

    private fun mute(o: JsonObject, user: User): Reply {
        val action = o["action"].asInt
        if (o["muteSetting"].asBoolean) {
            user.muteSetting = action
        } else {
            listOf("userIds" to "singlechat", "groupIds" to "groupchat").forEach { (key, type) ->
                o[key]?.asJsonArray?.forEach {
                    if (action == 1) user.mutedChats[it.asString] = mapOf("chatId" to it.asString, "chatType" to type,
                        "mutedOn" to System.currentTimeMillis().toString())
                    else user.mutedChats.remove(it.asString)
                }
            }
        }
        return ok("Mute status updated", mapOf("mutedChats" to user.mutedChats.values.toList(), "muteSettingStatus" to user.muteSetting))
    }

    // ---- settings: the features the licence enables (sent with users/config; a flag left out means
    // enabled), each user's meta data (users/getMetaData, users/updateMetaData) and the summary of a
    // group's unread messages (openai/chatSummary: how many messages from whom) ----

    val features = ConcurrentHashMap<String, Any>()
    val metaData = ConcurrentHashMap<String, MutableMap<String, String>>()

    private fun settings(method: String, path: String, jsonBody: com.google.gson.JsonElement, user: User): Reply? {
        val mine = metaData.getOrPut(user.username) { ConcurrentHashMap() }
        return when ("$method $path") {
            "GET users/getMetaData" -> ok("Meta data", mapOf("metaData" to mine))
            "PUT users/updateMetaData" -> {
                jsonBody.asJsonObject.entrySet().forEach { (key, value) -> mine[key] = value.asString }
                ok("Meta data updated", mapOf("metaData" to mine))
            }
            "POST openai/chatSummary" -> {
                val lines = jsonBody.asJsonObject["messages"].asJsonArray.map { it.asString }
                val senders = lines.map { it.substringBefore(":") }.distinct()
                ok("Summary", "${lines.size} messages from ${senders.joinToString(", ")}")
            }
            else -> null
        }
    }

    // ---- push (users/delivered): chat messages the backend holds for a user until the device
    // that got the push asks for them; the message content is as the sender's SDK encrypted it ----

    class HeldMessage(val messageId: String, val from: String, val to: String, val content: String,
                      val chatType: String = "chat", val time: String = (System.currentTimeMillis() * 1000).toString())

    val heldMessages = ConcurrentHashMap<String, HeldMessage>()
    val deliveredMessageIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun holdMessage(message: HeldMessage) { heldMessages[message.messageId] = message }

    private fun delivered(o: JsonObject, user: User): Reply {
        val held = heldMessages[o["messageId"].asString]?.takeIf { it.to.substringBefore("@") == user.username }
            ?: return json(200, 404, "Message not found", bodyStatus = "404")
        heldMessages.remove(held.messageId)
        deliveredMessageIds.add(held.messageId)
        val sender = users[held.from.substringBefore("@")]
        return json(200, 200, "Delivered", mapOf("messageId" to held.messageId, "messageContent" to held.content,
            "messageFrom" to held.from, "messageTo" to held.to, "chatType" to held.chatType, "messageTime" to held.time,
            "status" to "1", "carbon" to false,
            "vcardDetails" to mapOf("userName" to sender?.username, "nickName" to sender?.username, "mobileNumber" to sender?.mobileNumber)),
            bodyStatus = "200")
    }

    // ---- calls: the call servers the config names (signalServerDomain, callRoutingServer, stuns,
    // turns; a test points them at its signalling and video-room stand-ins) ----
    val callServers = mutableMapOf<String, Any>()

    // ---- calls: meet rooms made by users/calls/createRoom, kept by their link ----
    val meetRooms = ConcurrentHashMap<String, Map<String, Any?>>()

    private fun createMeetRoom(user: User): Reply {
        val roomId = UUID.randomUUID().toString()
        val room = mapOf("behaviour" to "meet", "roomId" to roomId, "roomLink" to roomId.take(11), "createdBy" to user.username)
        meetRooms[roomId.take(11)] = room
        return ok("Room created", room)
    }

    /** The room a call link names (meetRooms: rooms made here, and calls' links a test records). */
    private fun roomDetails(link: String): Reply {
        val room = meetRooms[link] ?: return json(400, 400, "Invalid call link")
        return ok("Room details", mapOf("roomId" to room["roomId"], "roomStatus" to (room["roomStatus"] ?: "active"), "behaviour" to room["behaviour"]))
    }
}
