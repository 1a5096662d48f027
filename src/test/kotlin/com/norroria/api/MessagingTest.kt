/*
 * Messaging through the SDK's public API against the chat server stand-in: alice (the SDK) sends
 * a message composed by MessageComposer through FlyMessenger; bob's client receives it and answers
 * with delivered and seen receipts, which the SDK records as the message's status. A text message
 * is copied to the clipboard as it was typed.
 */
package com.norroria.api

import com.norroria.api.chat.MessageComposer
import com.norroria.api.chat.MessageEventsListener
import com.norroria.api.models.ChatMessage
import com.norroria.flycommons.FlyUtils
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.StanzaBuilder
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.EditMessage
import com.norroria.utils.Utils
import com.norroria.xmpp.chat.ChatContentExtension
import com.norroria.xmpp.chat.StatusExtension
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.jxmpp.jid.impl.JidCreate
import org.robolectric.RobolectricTestRunner

/**
 * Alice is the SDK under test. Bob is a raw XMPP connection from ChatTestEnvironment, which sends
 * and reads stanzas directly in the SDK's wire format.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingTest {

    private lateinit var env: ChatTestEnvironment
    private lateinit var bob: XMPPTCPConnection
    /**
     * This holds every message the SDK hands to the app's listener. Tests find their own by
     * message id.
     */
    private val received = mutableListOf<ChatMessage>()

    @Before
    fun setUp() {
        env = ChatTestEnvironment()
        bob = env.aliceWithBob()
        // Only onMessageReceived records anything. The other two callbacks are required by the
        // interface and ignored here.
        ChatEventsManager.setupMessageEventListener(object : MessageEventsListener {
            override fun onMessageReceived(message: ChatMessage) { received.add(message) }
            override fun showOrUpdateOrCancelNotification(jid: String, chatMessage: ChatMessage?) {}
            override fun onUpdateBusyStatus(status: Boolean, message: String?) {}
        })
    }

    @After
    fun tearDown() = env.stop()

    /**
     * This reads the stored message by id. The !! makes the test fail at once if the SDK never
     * stored that id.
     */
    private fun status(id: String) = FlyMessenger.getMessageOfId(id)!!.messageStatus

    /**
     * A receipt is sent as a chat message from bob to alice with a fresh id of its own.
     * StatusExtension carries the status and the id of the message it answers.
     */
    private fun bobSendsReceipt(status: String, messageId: String) =
        bob.sendStanza(StanzaBuilder.buildMessage(FlyMessenger.generateMessageId()).to(JidCreate.entityBareFrom(env.alice))
            .ofType(Message.Type.chat).addExtension(StatusExtension(status, messageId, "")).build())

    /**
     * This waits until bob's connection gets a stanza with that id and a body. Requiring a body
     * skips any bodiless stanza that carries the same id.
     */
    private fun bobGets(id: String) = env.bobReceives("message $id") { it.stanzaId == id && it.body != null }


    /** Bob sends a text message in the SDK's format: encrypted JSON content and the chat content extension. */
    private fun bobSends(text: String): String {
        // The message id is both the stanza id and the key that the body is encrypted with.
        val id = FlyMessenger.generateMessageId()
        // The content is JSON such as {"message":"hi","message_type":"text"}. It is UTF-encoded
        // before being encrypted.
        val content = Utils.convertUtfEncodedText(JSONObject().put("message", text).put("message_type", "text").toString())
        bob.sendStanza(StanzaBuilder.buildMessage(id).to(JidCreate.entityBareFrom(env.alice)).ofType(Message.Type.chat)
            .setBody(FlyUtils.encryptString(content, id)).addExtension(ChatContentExtension("text", "", "", "", "{}", "", id)).build())
        return id
    }

    @Test
    fun aTextMessageReachesBobAndIsDeliveredAndSeen() {
        val message = MessageComposer.composeTextMessage(env.bob, "hello bob", topicId = "")
        FlyMessenger.sendMessage(message)

        // Receipts are sent only after bob has the message and the server has acknowledged it.
        // Each one then waits for its status before the next, so the three statuses are seen in
        // order.
        bobGets(message.mid)
        env.waitFor("acknowledged") { status(message.mid) == MessageStatus.ACKNOWLEDGED }
        bobSendsReceipt("delivered", message.mid)
        env.waitFor("delivered") { status(message.mid) == MessageStatus.DELIVERED }
        bobSendsReceipt("seen", message.mid)
        env.waitFor("seen") { status(message.mid) == MessageStatus.SEEN }
    }

    @Test
    fun aMessageFromBobReachesTheApp() {
        val id = bobSends("hello alice")

        // The wait ensures the message has arrived. single then also fails if it was passed to the
        // listener more than once.
        env.waitFor("the message at the app") { received.any { it.messageId == id } }
        assertEquals("hello alice", received.single { it.messageId == id }.messageTextContent)
        // For an incoming message, the chat user is the sender, bob.
        assertEquals(env.bob, FlyMessenger.getMessageOfId(id)!!.chatUserJid)
    }

    @Test
    fun locationContactReplyAndMentionMessagesReachBob() {
        // The first message is sent and received before the reply is composed, so the reply refers
        // to a message bob already holds.
        val first = MessageComposer.composeTextMessage(env.bob, "first", topicId = "").also { FlyMessenger.sendMessage(it) }
        bobGets(first.mid)
        val location = MessageComposer.composeLocationMessage(env.bob, 13.08, 80.27)
        val contact = MessageComposer.composeContactMessage(env.bob, "Carol", listOf("+919876543210"))
        val reply = MessageComposer.composeTextMessage(env.bob, "answer", replyMessageId = first.mid, topicId = "")
        val mention = MessageComposer.composeTextMessage(env.bob, "@bob look", mentionedUsersIds = listOf("bob"), topicId = "")
        val sent = listOf(location, contact, reply, mention).onEach { FlyMessenger.sendMessage(it) }.map { it.mid }
        // they may reach bob in any order
        val got = sent.map { env.bobReceives("the four messages") { m -> m.stanzaId in sent && m.body != null } }.associateBy { it.stanzaId }
        // the content bob's client reads: the body decrypted with the message id, as JSON
        fun bobReads(id: String) = JSONObject(Utils.getUtfDecodedText(FlyUtils.decryptString(got.getValue(id).body, id)))

        bobReads(location.mid).let {
            assertEquals("location", it.getString("message_type"))
            // A delta of 0.0 is used because the longitude is expected to pass through JSON
            // unchanged.
            assertEquals(80.27, it.getJSONObject("location").getDouble("longitude"), 0.0)
        }
        bobReads(contact.mid).let {
            assertEquals("Carol", it.getJSONObject("contact").getString("name"))
            assertEquals("+919876543210", it.getJSONObject("contact").getJSONArray("phone_number").getString(0))
        }
        assertEquals(first.mid, bobReads(reply.mid).getString("replyTo"))
        assertEquals("bob", bobReads(mention.mid).getJSONArray("mentionedUsersIds").getString(0))
    }

    @Test
    fun aTextMessageIsCopiedAsItWasTyped() {
        // The text contains "<" and ">", so the test shows the copy returns the raw text and not
        // any escaped form.
        val message = MessageComposer.composeTextMessage(env.bob, "if a<b and b>c", topicId = "").also { FlyMessenger.sendMessage(it) }

        ChatManager.copyTextMessages(listOf(message.mid))

        // Robolectric supplies this clipboard service, and copyTextMessages writes to it.
        val clipboard = env.context.getSystemService(android.content.ClipboardManager::class.java)!!
        assertEquals("if a<b and b>c", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun anEditedMessageReachesBobWithItsEditId() {
        val message = MessageComposer.composeTextMessage(env.bob, "helo", topicId = "").also { FlyMessenger.sendMessage(it) }
        bobGets(message.mid)
        // The test waits for the acknowledgement before editing. The edit is then composed from
        // the stored message read through FlyDatabaseManager.
        env.waitFor("acknowledged") { status(message.mid) == MessageStatus.ACKNOWLEDGED }

        val edited = MessageComposer.composeEditTextMessage(EditMessage(editedTextContent = "hello"), FlyDatabaseManager.MESSAGE.getMessage(message.mid)!!)
        FlyMessenger.sendMessage(edited)

        // The edit reaches bob under the original message id, which is also its decryption key.
        // The extension's editMessageId is what ties it to this particular edit.
        val stanza = bobGets(message.mid)
        assertEquals("hello", JSONObject(Utils.getUtfDecodedText(FlyUtils.decryptString(stanza.body, message.mid))).getString("message"))
        assertEquals(edited.editMessageId, (stanza.getExtensionElement("chatcontent", "urn:xmpp:content") as ChatContentExtension).editMessageId)
    }
}
