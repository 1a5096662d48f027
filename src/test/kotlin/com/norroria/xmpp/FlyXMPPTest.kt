/*
 * The SDK's chat connection (FlyXMPP and XMPPController) against the chat server stand-in: two
 * users chat with receipts, typing and last seen; a message that fails to be handled does not stop
 * the later ones; a wrong password is refused; a dropped connection comes back.
 */
package com.norroria.xmpp

import com.norroria.flycommons.TypingStatus
import com.norroria.shadow.xmpp.smack.ConnectionConfiguration
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.StandardExtensionElement
import com.norroria.shadow.xmpp.smack.packet.StanzaBuilder
import com.norroria.shadow.xmpp.smack.sasl.SASLErrorException
import com.norroria.shadow.xmpp.smack.android.AndroidSmackInitializer
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.shadow.xmpp.smack.util.PacketParserUtils
import com.norroria.shadow.xmpp.smackx.chatstates.ChatState
import com.norroria.stubs.ChatServerStub
import com.norroria.xmpp.chat.listener.MessageListener
import com.norroria.xmpp.chat.listener.TypingStatusListener
import com.norroria.xmpp.chat.models.ConnectionSettings
import com.norroria.xmpp.chat.providers.RosterProvider
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.jxmpp.jid.impl.JidCreate
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlyXMPPTest {

    private val server = ChatServerStub("chat.test").apply {
        addUser("alice", "alice-secret")
        addUser("bob", "bob-secret")
    }
    /**
     * Both Alice's and Bob's recorders add to this one queue, so an event that either user fires
     * can satisfy await.
     */
    private val events = LinkedBlockingQueue<Pair<String, List<Any?>>>()

    @Before
    fun setUp() {
        AndroidSmackInitializer.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // FlyXMPP is an object shared by all tests, so its connection is dropped and cleared
        // before the server closes, letting the next test's initialize start over.
        FlyXMPP.disconnect()
        FlyXMPP.clearConnection()
        server.close()
    }

    private fun settings(user: String, password: String) = ConnectionSettings().apply {
        xmppDomain = "chat.test"
        xmppHost = "localhost"
        xmppPort = server.port
        userName = user
        this.password = password
        xmppResource = "phone"
    }

    /** The SDK has no setting for TLS and the stand-in speaks none: the test turns it off. */
    private fun withoutTls(connection: XMPPTCPConnection) {
        ConnectionConfiguration::class.java.getDeclaredField("securityMode").apply { isAccessible = true }
            .set(connection.configuration, ConnectionConfiguration.SecurityMode.disabled)
    }

    /** Alice signs in through FlyXMPP, the way ChatConnectionManager does. */
    private fun signInAlice(password: String = "alice-secret") {
        FlyXMPP.initialize(settings("alice", password))
        // The private connection field is read after initialize has created it and changed before
        // connect, so the connection opens without TLS.
        withoutTls(FlyXMPP::class.java.getDeclaredField("connection").apply { isAccessible = true }.get(FlyXMPP) as XMPPTCPConnection)
        FlyXMPP.setMessageListener(recorder(MessageListener::class.java))
        FlyXMPP.connect()
        // With a wrong password this call throws SASLErrorException, which
        // wrongPasswordIsNotAuthorised catches.
        FlyXMPP.login("alice", password)
    }

    /** Bob is a second user: his own XMPPController and connection. */
    private fun signInBob(): XMPPTCPConnection {
        val controller = XMPPController()
        val connection = controller.configureConnectionSettings(settings("bob", "bob-secret"))!!
        withoutTls(connection)
        controller.setMessageListener(recorder(MessageListener::class.java))
        controller.setTypingStatusListener(recorder(TypingStatusListener::class.java))
        // The listeners are attached before connect and login, so no stanza that arrives at
        // sign-in is missed.
        controller.setupXMPPMessageListener(connection)
        connection.connect().login()
        return connection
    }

    /**
     * The proxy answers hashCode, equals and toString itself, so the listener can be stored and
     * compared. Every other call is recorded with its arguments and returns null.
     */
    private fun <T> recorder(type: Class<T>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> type.simpleName
                else -> events.add(method.name to (args?.toList() ?: emptyList())).let { null }
            }
        })

    /**
     * Events with other names are taken off the queue and dropped, so an event passed over while
     * awaiting one name cannot be awaited later. Each poll waits up to 10 s and restarts after
     * every event it drops.
     */
    private fun await(name: String): List<Any?> {
        while (true) {
            val event = events.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no $name")
            if (event.first == name) return event.second
        }
    }

    @Test
    fun messageReachesTheOtherUserAndTheSenderGetsDeliveredAndSeenReceipts() {
        signInAlice()
        val bob = signInBob()

        bob.sendStanza(StanzaBuilder.buildMessage("m-1").to(JidCreate.entityBareFrom("alice@chat.test"))
            .ofType(Message.Type.chat).setBody("hello alice").build())
        // Index 0 is the first argument of onMessageReceived, the received Message.
        assertEquals("hello alice", (await("onMessageReceived")[0] as Message).body)

        // Alice sends the receipts for m-1 to Bob. Bob's listener records Alice's JID and the id
        // first; take(2) ignores any later arguments.
        FlyXMPP.getXMPPController().sendMessageDeliveredReceipt("m-1", "bob@chat.test", "", null)
        assertEquals(listOf("alice@chat.test", "m-1"), await("onMsgDeliveryReceived").take(2))
        FlyXMPP.getXMPPController().sendMessageReadReceipt("m-1", "bob@chat.test", "", null)
        assertEquals(listOf("alice@chat.test", "m-1"), await("onMsgSeenReceived").take(2))
    }

    @Test
    fun aMessageThatFailsToBeHandledDoesNotStopTheLaterOnes() {
        signInAlice()
        val bob = signInBob()
        val alice = JidCreate.entityBareFrom("alice@chat.test")

        // no call listener is set, so handling this call message throws
        bob.sendStanza(StanzaBuilder.buildMessage("c-1").to(alice).ofType(Message.Type.chat)
            .addExtension(StandardExtensionElement.builder("call", "urn:xmpp:call").addAttribute("call_id", "c1").build()).build())
        // Sent after the call message; if handling that message stopped the listener, this body
        // would never be recorded and await would time out.
        bob.sendStanza(StanzaBuilder.buildMessage("m-2").to(alice).ofType(Message.Type.chat).setBody("still here").build())

        assertEquals("still here", (await("onMessageReceived")[0] as Message).body)
    }

    @Test
    fun aRosterReplyListsOnlyItsItems() {
        val parser = PacketParserUtils.getParserFor("<query xmlns='jabber:iq:roster'>\n  <item jid='bob@chat.test' name='Bob' subscription='both'/>\n</query>")
        val roster = RosterProvider().parse(parser, parser.depth, null, null)!!.toXML().toString()
        // The parsed item must appear, and "{}" must not appear anywhere in the re-serialised
        // roster.
        assertTrue(roster, roster.contains("bob@chat.test") && !roster.contains("{}"))
    }

    @Test
    fun typingStatusAndLastSeenArrive() {
        signInAlice()
        val bob = signInBob()

        FlyXMPP.getXMPPController().sendChatTypingStatus("bob@chat.test", ChatState.composing)
        // Bob's listener receives Alice's JID and ChatState.composing mapped to
        // TypingStatus.COMPOSING.
        assertEquals(listOf("alice@chat.test", TypingStatus.COMPOSING), await("onChatTypingStatus"))

        // Idle time is 0 while Bob is online. The 1100 ms sleep after he disconnects lets at least
        // one whole second pass, so the idle time read afterwards is 1 or more.
        assertEquals(0L, FlyXMPP.getLastActivity("bob@chat.test")!!.idleTime)
        bob.disconnect()
        Thread.sleep(1100)
        assertTrue(FlyXMPP.getLastActivity("bob@chat.test")!!.idleTime >= 1)
    }

    @Test
    fun wrongPasswordIsNotAuthorised() {
        try {
            signInAlice("wrong")
            // The AssertionError from fail is not a SASLErrorException, so it escapes the catch
            // and fails the test if sign-in succeeds.
            fail("signed in with a wrong password")
        } catch (e: SASLErrorException) {
            assertEquals("not-authorized", e.saslFailure.saslErrorString)
        }
        assertTrue(!FlyXMPP.isAuthenticated())
    }

    @Test
    fun connectionComesBackAfterTheServerDropsIt() {
        signInAlice()
        FlyXMPP.enableAutomaticReconnection()

        server.dropConnections()
        // Both phases share one 20 s deadline. The first loop waits until the drop is noticed, and
        // the second until the connection is back. Without the first loop, the check could pass
        // before the drop was seen.
        val deadline = System.currentTimeMillis() + 20_000
        while (FlyXMPP.isConnectedAndAuthenticated() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        while (!FlyXMPP.isConnectedAndAuthenticated() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertTrue(FlyXMPP.isConnectedAndAuthenticated())
    }
}
