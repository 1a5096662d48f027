/*
 * Deleting and clearing through the SDK's public API against the chat server stand-in: a message
 * deleted for me (online and offline), a message deleted for everyone (recalled at bob), a chat
 * cleared, all conversations cleared, and a message forwarded to several users.
 */
package com.norroria.api

import com.norroria.flycommons.ChatTypeEnum
import com.norroria.xmpp.FlyXMPP
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each test starts from alice signed in with bob connected, sends messages to bob through the SDK,
 * then deletes, clears or forwards them and checks the local store, the recent chats or what bob
 * receives.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteAndClearTest {

    private lateinit var env: ChatTestEnvironment

    @Before
    fun setUp() {
        env = ChatTestEnvironment()
        env.aliceWithBob()
    }

    @After
    fun tearDown() = env.stop()

    @Test
    fun aMessageDeletedForMeIsGoneFromTheDevice() {
        // Two messages, so that after the newer one is deleted the recent chat must fall back to
        // the older one.
        val kept = env.sendToBob("one")
        val deleted = env.sendToBob("two")

        assertTrue(env.awaitAction { ChatManager.deleteMessagesForMe(env.bob, listOf(deleted), DeleteChatType.chat, false, it) })

        assertNull(FlyMessenger.getMessageOfId(deleted))
        assertEquals(kept, FlyCore.getRecentChatOf(env.bob)!!.lastMessageId)
    }

    @Test
    fun aMessageDeletedForMeOfflineIsGoneAndTheCallerIsAnswered() {
        val deleted = env.sendToBob("two")
        // Alice is taken offline first, so the delete runs without a connection; the caller is
        // still answered and the message is still removed locally.
        ChatManager.disconnect()
        env.waitFor("offline") { !FlyXMPP.isConnectedAndAuthenticated() }

        assertTrue(env.awaitAction { ChatManager.deleteMessagesForMe(env.bob, listOf(deleted), DeleteChatType.chat, false, it) })

        assertNull(FlyMessenger.getMessageOfId(deleted))
    }

    @Test
    fun aClearedChatHasNoMessages() {
        val mid = env.sendToBob("one")

        assertTrue(env.awaitAction { ChatManager.clearChat(env.bob, ChatTypeEnum.chat, false, it) })

        assertNull(FlyMessenger.getMessageOfId(mid))
    }

    @Test
    fun aMessageDeletedForEveryoneIsRecalledAtBob() {
        val mid = env.sendToBob("oops")
        // The recall is only tried once the message is acknowledged.
        env.waitFor("acknowledged") { FlyMessenger.getMessageOfId(mid)!!.messageStatus == MessageStatus.ACKNOWLEDGED }

        assertTrue(env.awaitAction { ChatManager.deleteMessagesForEveryone(env.bob, listOf(mid), DeleteChatType.chat, false, it) })

        // Bob receives a stanza carrying a recall element in the urn:xmpp:receipts namespace.
        env.bobReceives("recall of $mid") { it.getExtensionElement("recall", "urn:xmpp:receipts") != null }
        assertTrue(FlyMessenger.getMessageOfId(mid)!!.isMessageRecalled)
    }

    @Test
    fun allConversationsAreCleared() {
        val mid = env.sendToBob("one")

        assertTrue(env.awaitAction { ChatManager.clearAllConversation(it) })

        assertNull(FlyMessenger.getMessageOfId(mid))
        // The recent chats stay listed, but none keeps a last message id.
        assertTrue(ChatManager.getRecentChats().all { it.mid == null })
    }

    @Test
    fun aMessageIsForwardedToSeveralUsers() {
        val mid = env.sendToBob("pass it on")
        val carol = "carol@${env.domain}"
        // Carol exists only on the chat server and never connects, so the check for her is the
        // recent chat entry on alice's side.
        env.chat.addUser("carol", "carol-secret")

        assertTrue(env.awaitAction { ChatManager.forwardMessagesToMultipleUsers(listOf(mid), listOf(env.bob, carol), it) })

        // The forwarded copy reaches bob under a new id, not the id of the original message.
        env.bobReceives("forwarded message") { it.stanzaId != mid && it.body != null }
        assertTrue(ChatManager.getRecentChats().any { it.jid == carol })
    }
}
