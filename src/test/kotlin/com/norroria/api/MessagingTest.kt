/*
 * Messaging through the SDK's public API against the chat server stand-in: alice (the SDK) sends
 * a message composed by MessageComposer through FlyMessenger; bob's client receives it and answers
 * with delivered and seen receipts, which the SDK records as the message's status.
 */
package com.norroria.api

import com.norroria.api.chat.MessageComposer
import com.norroria.api.chat.MessageEventsListener
import com.norroria.api.models.ChatMessage
import com.norroria.flycommons.FlyUtils
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.StanzaBuilder
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.xmpp.chat.StatusExtension
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.jxmpp.jid.impl.JidCreate
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagingTest {

    private lateinit var env: ChatTestEnvironment
    private lateinit var bob: XMPPTCPConnection
    private val received = mutableListOf<ChatMessage>()

    @Before
    fun setUp() {
        env = ChatTestEnvironment()
        env.startSdk()
        env.registerAndConnect()
        env.fetchRegisteredUsers()
        bob = env.connectBob()
        ChatEventsManager.setupMessageEventListener(object : MessageEventsListener {
            override fun onMessageReceived(message: ChatMessage) { received.add(message) }
            override fun showOrUpdateOrCancelNotification(jid: String, chatMessage: ChatMessage?) {}
            override fun onUpdateBusyStatus(status: Boolean, message: String?) {}
        })
    }

    @After
    fun tearDown() = env.stop()

    private fun status(id: String) = FlyMessenger.getMessageOfId(id)!!.messageStatus

    private fun bobSendsReceipt(status: String, messageId: String) =
        bob.sendStanza(StanzaBuilder.buildMessage(FlyMessenger.generateMessageId()).to(JidCreate.entityBareFrom(env.alice))
            .ofType(Message.Type.chat).addExtension(StatusExtension(status, messageId, "")).build())

    private fun bobGets(id: String) = env.bobReceives("message $id") { it.stanzaId == id && it.body != null }

    @Test
    fun aTextMessageReachesBobAndIsDeliveredAndSeen() {
        val message = MessageComposer.composeTextMessage(env.bob, "hello bob", topicId = "")
        FlyMessenger.sendMessage(message)

        bobGets(message.mid)
        env.waitFor("acknowledged") { status(message.mid) == MessageStatus.ACKNOWLEDGED }
        bobSendsReceipt("delivered", message.mid)
        env.waitFor("delivered") { status(message.mid) == MessageStatus.DELIVERED }
        bobSendsReceipt("seen", message.mid)
        env.waitFor("seen") { status(message.mid) == MessageStatus.SEEN }
    }
}
