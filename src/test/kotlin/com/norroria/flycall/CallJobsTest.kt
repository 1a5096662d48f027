/*
 * Voice and video calls through CallManager, with alice on the SDK and bob, the other side, on a
 * plain chat connection plus a scripted signalling and video-room peer (CallPeer); the chat, API,
 * socket.io signalling and Janus stand-ins run on loopback and reach the SDK through its own
 * settings (the call servers come in the config of alice's registration).
 */
package com.norroria.flycall

import android.Manifest
import android.app.Application
import com.norroria.api.ChatTestEnvironment
import com.norroria.flycall.call.utils.CameraPosition
import com.norroria.flycall.webrtc.WebRtcCallService
import com.norroria.flycall.webrtc.api.CallActionListener
import com.norroria.flycall.call.joincall.JoinCallListener
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycall.webrtc.api.JoinCallActionListener
import com.norroria.flycommons.Error
import org.webrtc.VideoTrack
import com.norroria.stubs.JanusServerStub
import com.norroria.stubs.SignalServerStub
import com.norroria.shadow.xmpp.smack.ConnectionConfiguration
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnectionConfiguration
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.xmpp.call.GroupCallExtension
import com.norroria.xmpp.call.IQGroupCall
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class CallJobsTest {

    private val env = ChatTestEnvironment()
    /**
     * bob is set up in setUp, because his CallPeer needs the call servers' URLs and his jid from
     * env.
     */
    private lateinit var bob: CallPeer
    private lateinit var bobChat: XMPPTCPConnection
    /**
     * Null until the first start of the call service, then reused, so later intents reach the same
     * service instance.
     */
    private var service: ServiceController<WebRtcCallService>? = null

    @Before
    fun setUp() {
        env.api.callServers += mapOf("signalServerDomain" to signal.url, "callRoutingServer" to janus.url,
            "stuns" to listOf("stun:127.0.0.1:3478"), "turns" to emptyList<Any>())
        // The audio, phone, camera, Bluetooth and notification permissions are granted up front,
        // so permission checks in the call code find them granted.
        shadowOf(env.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.POST_NOTIFICATIONS)
        // The order matters: the SDK starts, alice registers and connects, bob's chat connection
        // opens, and only then is his call peer made.
        env.startSdk()
        env.registerAndConnect()
        bobChat = env.connectBob()
        bob = CallPeer(env.bob, signal.url, janus.url)
    }

    @After
    fun tearDown() {
        // bob's sockets are closed before the environment stops, while its servers are still up.
        bob.close()
        env.stop()
    }

    companion object {
        // one signalling and one video-room server for the class: the SDK's signalling client is a
        // singleton that keeps the address it was first made with
        private lateinit var signal: SignalServerStub
        private lateinit var janus: JanusServerStub

        @JvmStatic @BeforeClass
        fun startCallServers() {
            // Made once before any test; every test reuses the same URLs.
            signal = SignalServerStub()
            janus = JanusServerStub()
        }

        @JvmStatic @AfterClass
        fun stopCallServers() {
            signal.close()
            janus.close()
        }
    }

    /**
     * Android's part: the call service the SDK starts gets the intents it is started with, if the manifest
     * declares it, and may be in the foreground only with a type the manifest gives it.
     */
    private fun runCallService() {
        val app = shadowOf(env.context as Application)
        // Drains every service start the shadow has recorded and returns when there are none left.
        while (true) {
            val intent = app.nextStartedService ?: return
            // Starts of other services are dropped without being run.
            if (intent.component?.className != WebRtcCallService::class.java.name) continue
            // The manifest's entry for the service; getServiceInfo throws if the manifest does not
            // declare it.
            val declared = env.context.packageManager.getServiceInfo(intent.component!!, 0)
            // The first intent creates the service; later intents are sent to the same controller.
            val controller = service ?: Robolectric.buildService(WebRtcCallService::class.java, intent).create().also { service = it }
            // Delivers the intent through onStartCommand, with flags 0 and start id 1.
            controller.withIntent(intent).startCommand(0, 1)
            val type = controller.get().foregroundServiceType
            // `type and declared == type` holds only if every bit of the running type is declared;
            // for example, type 0b110 with declared 0b010 gives 0b010 and fails.
            assertEquals("foreground service type $type", type, type and declared.foregroundServiceType)
        }
    }

    /**
     * Each poll first runs any pending service starts, so conditions that depend on the call
     * service can become true.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = env.waitFor(what) { runCallService(); condition() }

    /**
     * Each result is added to the list; tests then check that all results, or the only one, are
     * true.
     */
    private fun listener(results: MutableList<Boolean>) = object : CallActionListener {
        override fun onResponse(isSuccess: Boolean, flyException: com.norroria.flycommons.exception.FlyException?) {
            results += isSuccess
        }
    }

    /** bob gets alice's call on his chat connection; its room. */
    private fun bobGetsTheCall(callType: String): String {
        // Waits for a stanza on bob's chat connection that carries the call extension, then reads
        // it as a GroupCallExtension.
        val call = env.bobReceives("the call") { it.getExtensionElement("mediacall", "urn:xmpp:call") != null }
            .getExtensionElement("mediacall", "urn:xmpp:call") as GroupCallExtension
        assertEquals("CALLING", call.callStatus)
        assertEquals(callType, call.callType)
        return call.roomId
    }

    @Test
    fun aVoiceCallIsReceivedAnsweredAndEnded() {
        val results = mutableListOf<Boolean>()
        CallManager.makeVoiceCall(env.bob, arrayOf(), listener(results))
        // Runs the call service that makeVoiceCall asked to start.
        runCallService()
        val room = bobGetsTheCall("audio")

        // bob joins the signalling room with status RECEIVED, then sends RECEIVED, which alice's
        // side shows as Ringing.
        bob.joinRoom(room, "audio", "RECEIVED")
        bob.send(room, "RECEIVED")
        waitFor("bob ringing") { CallManager.getCallStatus(env.bob) == "Ringing" }
        // ATTENDED and then bob's published media are what make the call connected on alice's
        // side.
        bob.send(room, "ATTENDED")
        bob.publish(room)
        waitFor("the call connected") { CallManager.isCallConnected() }
        // Every response the listener got for the call was a success.
        assertTrue(results.all { it })

        CallManager.disconnectCall()
        // The hang-up must reach bob as an ENDED message before the SDK is checked for having no
        // ongoing call.
        waitFor("bob told the call ended") { bob.messages("ENDED").isNotEmpty() }
        waitFor("the call over") { !CallManager.isOnGoingCall() }
    }

    /** bob calls alice: his video room and signalling room, then the call to alice through the chat server; the room. */
    private fun bobCalls(callType: String): String {
        val room = bob.createRoom()
        // bob publishes video only for a video call.
        bob.publish(room, callType == "video")
        bob.joinRoom(room, callType)
        // The room link comes from the last "created" event, so the code waits for at least one.
        waitFor("bob's room") { bob.received("created").isNotEmpty() }
        val link = bob.received("created").last().getString("roomLink")
        // The call time is currentTimeMillis times 1000, and nextResultOrThrow blocks until the
        // chat server answers the IQ, throwing on an error or no answer.
        bobChat.createStanzaCollectorAndSend(IQGroupCall(room, "", callType, "onetoone", (System.currentTimeMillis() * 1000).toString(),
            "0", "0", "CALLING", env.bob, link, listOf(env.alice), emptyList(), "bob", "")).nextResultOrThrow<IQ>()
        return room
    }

    @Test
    fun anIncomingVoiceCallIsAnsweredThenEndedByTheCaller() {
        val room = bobCalls("audio")
        // alice joining bob's signalling room is the sign that her side is ringing.
        waitFor("alice's phone ringing in bob's room") { bob.received("joined").isNotEmpty() }
        assertEquals("incoming_call", CallManager.getCallDirection())

        val results = mutableListOf<Boolean>()
        // Only one response is expected for the answer, and it must be true.
        CallManager.answerCall(listener(results))
        waitFor("alice attended") { bob.messages("ATTENDED").isNotEmpty() }
        waitFor("the call connected") { CallManager.isCallConnected() }
        assertEquals(listOf(true), results)

        // The caller ends the call: he sends ENDED and then leaves the room.
        bob.send(room, "ENDED", JSONObject().put("callType", "audio"))
        bob.exit(room)
        waitFor("the call over") { !CallManager.isCallConnected() && !CallManager.isOnGoingCall() }
    }

    @Test
    fun aDeclinedCallTellsTheCallerBusy() {
        bobCalls("audio")
        waitFor("alice's phone ringing in bob's room") { bob.received("joined").isNotEmpty() }

        // Declining must reach bob as a BUSY message and must leave alice with no ongoing call.
        CallManager.declineCall()

        waitFor("bob told alice declined") { bob.messages("BUSY").isNotEmpty() }
        waitFor("no call left") { !CallManager.isOnGoingCall() }
    }

    @Test
    fun aCallToAnEngagedUserEnds() {
        CallManager.makeVoiceCall(env.bob, arrayOf(), listener(mutableListOf()))
        runCallService()
        val room = bobGetsTheCall("audio")

        // bob answers with ENGAGED in place of RECEIVED or ATTENDED, and the SDK must end the
        // call.
        bob.send(room, "ENGAGED", JSONObject().put("callType", "audio"))

        waitFor("the call ended") { !CallManager.isOnGoingCall() }
    }

    /** alice calls bob and he answers; the call's room once it is connected. */
    private fun connectedCall(callType: String): String {
        // Video calls use makeVideoCall and everything else uses makeVoiceCall; either way, bob
        // then answers the same way.
        if (callType == "video") CallManager.makeVideoCall(env.bob, arrayOf(), listener(mutableListOf()))
        else CallManager.makeVoiceCall(env.bob, arrayOf(), listener(mutableListOf()))
        runCallService()
        val room = bobGetsTheCall(callType)
        // bob accepts with RECEIVED, then ATTENDED naming the call type, then publishes media to
        // match that type.
        bob.joinRoom(room, callType, "RECEIVED")
        bob.send(room, "ATTENDED", JSONObject().put("callType", callType))
        bob.publish(room, callType == "video")
        waitFor("the call connected") { CallManager.isCallConnected() }
        return room
    }

    private fun hangUp() {
        CallManager.disconnectCall()
        waitFor("the call over") { !CallManager.isOnGoingCall() }
    }

    @Test
    fun aVideoCallIsConnected() {
        connectedCall("video")

        // After a video call connects, it counts as an ongoing video call with call type "video".
        assertTrue(CallManager.isOnGoingVideoCall())
        assertEquals("video", CallManager.getCallType())
        hangUp()
    }

    @Test
    fun mutedAudioAndVideoAreToldToTheOtherSide() {
        connectedCall("video")

        CallManager.muteAudio(true)
        // Only a message whose payload has isMute true counts, not any AUDIO_MUTE message.
        waitFor("bob told alice's audio is muted") { bob.messages("AUDIO_MUTE").any { it.getJSONObject("payload").getBoolean("isMute") } }
        CallManager.muteVideo(true)
        waitFor("bob told alice's video is muted") { bob.messages("VIDEO_MUTE").any { it.getJSONObject("payload").getBoolean("isMute") } }
        assertTrue(CallManager.isAudioMuted() && CallManager.isVideoMuted())
        hangUp()
    }

    @Test
    fun theCameraIsSwitched() {
        connectedCall("video")
        // The camera starts at the front.
        assertEquals(CameraPosition.FrontCamera, CallManager.getCurrentCameraPosition())

        CallManager.switchCamera()

        waitFor("the back camera") { CallManager.getCurrentCameraPosition() == CameraPosition.BackCamera }
        hangUp()
    }

    @Test
    fun aVoiceCallIsSwitchedToVideo() {
        val room = connectedCall("audio")

        CallManager.requestVideoCallSwitch()
        // alice's request reaches bob as CALL_CONVERSION with isRequest true, and the outgoing
        // request stays pending until bob answers.
        waitFor("bob asked to switch") { bob.messages("CALL_CONVERSION").any { it.getJSONObject("payload").getBoolean("isRequest") } }
        assertTrue(CallManager.isOutgoingCallConversionRequestAvailable())
        // bob's response accepts the switch to video.
        bob.send(room, "CALL_CONVERSION_RESPONSE", JSONObject().put("isRequest", true).put("callType", "video"))

        // The pending request must be cleared and the call type must be video.
        waitFor("a video call") { !CallManager.isOutgoingCallConversionRequestAvailable() && CallManager.getCallType() == "video" }
        hangUp()
    }

    /** carol, a third user, on a plain chat connection; the calls she gets go to the inbox. */
    private fun connectCarol(inbox: MutableCollection<GroupCallExtension>): XMPPTCPConnection {
        env.api.addUser("carol", "carol-secret")
        env.chat.addUser("carol", "carol-secret")
        val carol = XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain(env.domain).setHost("localhost")
            .setPort(env.chat.port).setUsernameAndPassword("carol", "carol-secret").setResource("phone")
            .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build())
        // The filter passes only stanzas with the call extension, so the cast in the listener
        // cannot fail.
        carol.addAsyncStanzaListener({ inbox += it.getExtensionElement("mediacall", "urn:xmpp:call") as GroupCallExtension },
            { it.getExtensionElement("mediacall", "urn:xmpp:call") != null })
        // The listener is added before login, so no call stanza arriving after login is missed.
        carol.connect().login()
        return carol
    }

    @Test
    fun aUserIsInvitedToTheCall() {
        val carolInbox = java.util.concurrent.LinkedBlockingQueue<GroupCallExtension>()
        val carol = connectCarol(carolInbox)
        val room = connectedCall("audio")

        val results = mutableListOf<Boolean>()
        CallManager.inviteUsersToOngoingCall(arrayListOf("carol@${env.domain}"), listener(results))

        // A match needs the call's room and carol in its invite list, not just any call stanza.
        waitFor("carol invited") { carolInbox.any { it.roomId == room && "carol@${env.domain}" in it.inviteUsers } }
        assertTrue(results.none { !it })
        carol.disconnect()
        hangUp()
    }

    @Test
    fun aCallIsJoinedByItsLink() {
        val room = bob.createRoom()
        bob.publish(room, true)
        bob.joinRoom(room, "video")
        waitFor("bob's room") { bob.received("created").isNotEmpty() }
        val link = bob.received("created").last().getString("roomLink")
        env.api.meetRooms[link] = mapOf("roomId" to room, "behaviour" to "call") // the backend knows the call's link
        val outcomes = mutableListOf<Any>()
        val action = object : JoinCallActionListener {
            override fun onSuccess() { outcomes += "ok" }
            override fun onFailure(error: Error) { outcomes += error }
        }

        // Join-by-link is set up before its listener is set and before subscribing.
        CallManager.setupJoinCallViaLink()
        var users = emptyList<String>()
        CallManager.setJoinCallEventsListener(object : JoinCallListener {
            override fun onUsersUpdated(usersList: List<String>) { users = usersList }
            override fun onLocalTrack(videoTrack: VideoTrack?) {}
            override fun onSubscribeSuccess() { outcomes += "subscribed" }
            override fun onError(reason: Error) { outcomes += reason }
        })
        CallManager.subscribeCallEvents(link, "alice", action)
        waitFor("the call's users") { "subscribed" in outcomes }
        // Subscribing by the link lists the users already in the call, here only bob.
        assertEquals(listOf(env.bob), users)

        CallManager.joinCall(action)
        // alice must join bob's room with joinMode "link" and not "call".
        waitFor("alice in bob's room by the link") { bob.received("joined").any { it.getString("joinMode") == "link" } }
        waitFor("the call connected") { CallManager.isCallConnected() }
        assertTrue(outcomes.none { it is Error })
        hangUp()
        // Cleaned up after the call has ended.
        CallManager.cleanUpJoinCallViaLink()
    }

    @Test
    fun aGroupVoiceCallReachesTheGroupAndConnects() {
        val carolInbox = java.util.concurrent.LinkedBlockingQueue<GroupCallExtension>()
        val carolChat = connectCarol(carolInbox)
        val carol = "carol@${env.domain}"
        // The group is created with bob and carol as members; the await returns the callback's
        // result.
        val created = env.await { com.norroria.api.GroupManager.createGroup("Hikers", mutableListOf(env.bob, carol), "", it) }
        assertTrue(created.data.toString(), created.success)
        // The group's jid is its id followed by "@mix." and the chat domain.
        val group = "${(created.data[com.norroria.flycommons.FlyConstants.DATA] as com.norroria.xmpp.chat.models.CreateGroupModel).groupId}@mix.${env.domain}"
        // The groups and the member list are fetched before the call is made, and both must
        // succeed.
        assertTrue(env.await { com.norroria.api.GroupManager.getAllGroups(true, it) }.success)
        val members = env.await { com.norroria.api.GroupManager.getGroupMembersList(true, group, it) }
        assertTrue(members.data.toString(), members.success)
        val results = mutableListOf<Boolean>()

        CallManager.makeGroupVoiceCall(arrayListOf(env.bob, carol), group, arrayOf(), listener(results))
        runCallService()
        val call = env.bobReceives("the group call") { it.getExtensionElement("mediacall", "urn:xmpp:call") != null }
            .getExtensionElement("mediacall", "urn:xmpp:call") as GroupCallExtension
        // The call must go out as a one-to-many audio call for this group.
        assertEquals(listOf("onetomany", group, "audio"), listOf(call.callMode, call.groupId, call.callType))

        bob.joinRoom(call.roomId, "audio", "RECEIVED")
        bob.send(call.roomId, "ATTENDED", JSONObject().put("callType", "audio"))
        bob.publish(call.roomId)
        waitFor("the group call connected") { CallManager.isCallConnected() }
        // carol's own connection must also get a call for the same room.
        waitFor("carol called too") { carolInbox.any { it.roomId == call.roomId } }
        // use closes carol's peer when the block ends, including after a failed assertion.
        CallPeer(carol, signal.url, janus.url).use { carolPeer ->
            carolPeer.joinRoom(call.roomId, "audio", "RECEIVED")
            carolPeer.send(call.roomId, "ATTENDED", JSONObject().put("callType", "audio"))
            carolPeer.publish(call.roomId)
            // The call must count both bob and carol as connected.
            waitFor("bob and carol in the call") { CallManager.getCallConnectedUsersList().containsAll(listOf(env.bob, carol)) }
            assertTrue(results.all { it })
            hangUp()
        }
        carolChat.disconnect()
    }

    @Test
    fun anUnansweredCallIsMadeAgain() {
        CallManager.makeVoiceCall(env.bob, arrayOf(), listener(mutableListOf()))
        runCallService()
        val first = bobGetsTheCall("audio")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31)) // the ring timeout
        // After the ring timeout, bob must no longer be among the call's users.
        waitFor("bob timed out") { env.bob !in CallManager.getCallUsersList() }

        CallManager.makeCallAgain()
        runCallService()
        // Only a call stanza with status CALLING is taken, so other call stanzas to bob are
        // skipped.
        val again = env.bobReceives("the call again") {
            (it.getExtensionElement("mediacall", "urn:xmpp:call") as? GroupCallExtension)?.callStatus == "CALLING"
        }.getExtensionElement("mediacall", "urn:xmpp:call") as GroupCallExtension
        // Calling again must use a new room.
        assertTrue(again.roomId != first)
        hangUp()
    }
}
