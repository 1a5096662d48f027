/*
 * A conversation's jobs through the SDK's public API against the stand-ins: typing status both
 * ways and bob's last seen, the chat's messages fetched page by page, a message starred and
 * unstarred, the chat muted, chat tags, and the connection closed and opened again.
 */
package com.norroria.api

import com.norroria.api.chat.FetchMessageListParams
import com.norroria.api.chat.FetchMessageListQuery
import com.norroria.api.chat.TypingEventListener
import com.norroria.api.contacts.ContactManager
import com.norroria.api.models.ChatMessage
import com.norroria.flycommons.ChatTypeEnum
import com.norroria.flydatabase.model.ChatTagModel
import com.norroria.getData
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.StanzaBuilder
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.shadow.xmpp.smackx.chatstates.ChatState
import com.norroria.shadow.xmpp.smackx.chatstates.packet.ChatStateExtension
import com.norroria.xmpp.FlyXMPP
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.jxmpp.jid.impl.JidCreate
import org.robolectric.RobolectricTestRunner

/**
 * Every test starts from alice signed in with her roster fetched and bob connected on his own chat
 * connection; each test sends through the SDK, checks what bob receives or what the SDK stores,
 * and stops the environment afterwards.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationTest {

    private lateinit var env: ChatTestEnvironment
    private lateinit var bob: XMPPTCPConnection

    @Before
    fun setUp() {
        env = ChatTestEnvironment()
        bob = env.aliceWithBob()
    }

    @After
    fun tearDown() = env.stop()

    /**
     * Turns the listener into a value by running the main looper until one of its methods answers;
     * a failure becomes a string, so the assertion shows its message.
     */
    private fun lastSeenOfBob(): String {
        var result: String? = null
        ContactManager.getRegisteredUserLastSeenTime(env.bob, object : ContactManager.LastSeenListener {
            override fun onSuccess(lastSeenTime: String) { result = lastSeenTime }
            override fun onFailure(message: String) { result = "failure: $message" }
        })
        env.waitFor("last seen") { result != null }
        return result!!
    }

    @Test
    fun typingGoesBothWaysAndBobsLastSeenFollowsHisConnection() {
        val typing = mutableListOf<Pair<String, String>>()
        ChatEventsManager.attachTypingEventListener(object : TypingEventListener {
            override fun setTypingStatus(singleOrGroupJid: String, userId: String, composing: String) { typing.add(singleOrGroupJid to composing) }
        })

        // Alice's typing reaches bob as a composing chat state in the chatstates namespace.
        ChatManager.sendTypingStatus(env.bob, ChatTypeEnum.chat)
        env.bobReceives("composing") { it.hasExtension("composing", "http://jabber.org/protocol/chatstates") }
        // Bob sends the same chat state to alice's bare jid, and the SDK's typing listener should
        // report it as coming from bob's jid.
        bob.sendStanza(StanzaBuilder.buildMessage().to(JidCreate.entityBareFrom(env.alice)).ofType(Message.Type.chat)
            .addExtension(ChatStateExtension(ChatState.composing)).build())
        env.waitFor("bob typing") { typing.contains(env.bob to "composing") }

        // The test expects "0" while bob is connected.
        assertEquals("0", lastSeenOfBob())
        bob.disconnect()
        // Waits 1100 ms after bob disconnects, so some time has passed before his last seen is
        // asked for again.
        Thread.sleep(1100)
        assertNotEquals("0", lastSeenOfBob())
    }

    @Test
    fun aChatsMessagesAreFetchedPageByPage() {
        // Three messages 5 ms apart, so their times differ and their order is defined; ids[0] is
        // the oldest.
        val ids = (1..3).map { env.sendToBob("message $it").also { Thread.sleep(5) } }
        // A limit of 2 splits the three messages into a page of two and a page of one.
        val query = FetchMessageListQuery(FetchMessageListParams().apply { chatJid = env.bob; limit = 2 })

        // Runs one load call and maps its result list to message ids.
        @Suppress("UNCHECKED_CAST")
        fun page(load: (com.norroria.flycommons.FlyCallback) -> Unit) =
            (env.await(load).data.getData() as List<ChatMessage>).map { it.messageId }

        // The first page holds the newest two, newest first: ids[2] then ids[1].
        assertEquals(listOf(ids[2], ids[1]), page { query.loadMessages(it) })
        // The previous page holds the one message left, ids[0].
        assertEquals(ids.take(1), page { query.loadPreviousMessages(it) })
    }

    @Test
    fun aMessageIsStarredAndUnstarred() {
        val mid = env.sendToBob("keep this")

        // Each change is awaited through its ChatActionListener, then read back from the local
        // store.
        assertTrue(env.awaitAction { ChatManager.updateFavouriteStatus(mid, env.bob, true, it) })
        assertTrue(FlyMessenger.getMessageOfId(mid)!!.isMessageStarred)

        assertTrue(env.awaitAction { ChatManager.updateFavouriteStatus(mid, env.bob, false, it) })
        assertFalse(FlyMessenger.getMessageOfId(mid)!!.isMessageStarred)
    }

    @Test
    fun aChatIsMutedOnTheServer() {
        ChatManager.updateChatMuteStatus(listOf(env.bob), true)

        env.waitFor("muted") { ChatManager.isMuted(env.bob) }
        assertTrue(env.api.users["alice"]!!.mutedChats.containsKey("bob"))
    }

    @Test
    fun chatTagsAreCreatedListedAndDeleted() {
        // One tag with a description and bob as a member, and a second with no description and no
        // members.
        val tag = ChatTagModel().apply { tagid = "t1"; tagname = "Family"; taginfo = "close family"; currentUserId = "alice"; memberidlist = arrayListOf(env.bob) }
        assertTrue(env.await { ChatManager.createOrUpdateChatTagdata(tag, it) }.success)
        val empty = ChatTagModel().apply { tagid = "t2"; tagname = "Work"; currentUserId = "alice"; order = 1 } // no members yet
        assertTrue(env.await { ChatManager.createOrUpdateChatTagdata(empty, it) }.success)

        @Suppress("UNCHECKED_CAST")
        fun tags() = (env.await { ChatManager.getChatTagdata(it, false) }.data.getData() as List<ChatTagModel>).map { it.tagname to it.taginfo }
        // The tag without a description comes back with null info.
        assertEquals(listOf("Family" to "close family", "Work" to null), tags())

        // Both tags are deleted in one call, after which the list is empty.
        assertTrue(env.await { ChatManager.deleteChatTag(arrayListOf("t1", "t2"), it) }.success)
        assertEquals(emptyList<Pair<String?, String?>>(), tags())
    }

    @Test
    fun theConnectionIsClosedAndOpenedAgain() {
        // The test waits until the connection is down before connecting again, so connect() starts
        // from a closed connection.
        ChatManager.disconnect()
        env.waitFor("alice signed out") { !FlyXMPP.isConnected() }

        assertTrue(ChatManager.connect())
        env.waitFor("alice signed in again") { FlyXMPP.isConnectedAndAuthenticated() }
        // Sending to bob and his receipt show the new connection carries messages.
        env.sendToBob("back again")
    }
}
