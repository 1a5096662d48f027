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
import com.norroria.flycall.webrtc.WebRtcCallService
import com.norroria.flycall.webrtc.api.CallActionListener
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.stubs.JanusServerStub
import com.norroria.stubs.SignalServerStub
import com.norroria.xmpp.call.GroupCallExtension
import org.junit.After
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
    private val signal = SignalServerStub()
    private val janus = JanusServerStub()
    private lateinit var bob: CallPeer
    private var service: ServiceController<WebRtcCallService>? = null

    @Before
    fun setUp() {
        env.api.callServers += mapOf("signalServerDomain" to signal.url, "callRoutingServer" to janus.url,
            "stuns" to listOf("stun:127.0.0.1:3478"), "turns" to emptyList<Any>())
        shadowOf(env.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.POST_NOTIFICATIONS)
        env.startSdk()
        env.registerAndConnect()
        env.connectBob()
        bob = CallPeer(env.bob, signal.url, janus.url)
    }

    @After
    fun tearDown() {
        bob.close()
        env.stop()
        signal.close()
        janus.close()
    }

    /** Android's part: the call service the SDK starts gets the intents it is started with. */
    private fun runCallService() {
        val app = shadowOf(env.context as Application)
        while (true) {
            val intent = app.nextStartedService ?: return
            if (intent.component?.className != WebRtcCallService::class.java.name) continue
            val controller = service ?: Robolectric.buildService(WebRtcCallService::class.java, intent).create().also { service = it }
            controller.withIntent(intent).startCommand(0, 1)
        }
    }

    private fun waitFor(what: String, condition: () -> Boolean) = env.waitFor(what) { runCallService(); condition() }

    private fun listener(results: MutableList<Boolean>) = object : CallActionListener {
        override fun onResponse(isSuccess: Boolean, flyException: com.norroria.flycommons.exception.FlyException?) {
            results += isSuccess
        }
    }

    /** bob gets alice's call on his chat connection; its room. */
    private fun bobGetsTheCall(callType: String): String {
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
        runCallService()
        val room = bobGetsTheCall("audio")

        bob.joinRoom(room, "audio", "RECEIVED")
        bob.send(room, "RECEIVED")
        waitFor("bob ringing") { CallManager.getCallStatus(env.bob) == "Ringing" }
        bob.send(room, "ATTENDED")
        bob.publish(room)
        waitFor("the call connected") { CallManager.isCallConnected() }
        assertTrue(results.all { it })

        CallManager.disconnectCall()
        waitFor("bob told the call ended") { bob.messages("ENDED").isNotEmpty() }
        waitFor("the call over") { !CallManager.isOnGoingCall() }
    }
}
