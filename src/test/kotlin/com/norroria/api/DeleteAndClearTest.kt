/*
 * Deleting and clearing through the SDK's public API against the chat server stand-in: a message
 * deleted for me, a message deleted for everyone (recalled at bob), a chat cleared, all conversations
 * cleared, and a message forwarded to several users.
 */
package com.norroria.api

import com.norroria.api.chat.MessageComposer
import com.norroria.flycommons.ChatTypeEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeleteAndClearTest {

    private lateinit var env: ChatTestEnvironment

    @Before
    fun setUp() {
        env = ChatTestEnvironment()
        env.startSdk()
        env.registerAndConnect()
        env.fetchRegisteredUsers()
        env.connectBob()
    }

    @After
    fun tearDown() = env.stop()

    private fun send(text: String) = MessageComposer.composeTextMessage(env.bob, text, topicId = "").also {
        FlyMessenger.sendMessage(it)
        env.bobReceives("message ${it.mid}") { m -> m.stanzaId == it.mid && m.body != null }
    }.mid

    private fun awaitAction(start: (ChatActionListener) -> Unit): Boolean {
        var result: Boolean? = null
        start(ChatActionListener { isSuccess, _ -> result = isSuccess })
        env.waitFor("action") { result != null }
        return result!!
    }

    @Test
    fun aMessageDeletedForMeIsGoneFromTheDevice() {
        val kept = send("one")
        val deleted = send("two")

        assertTrue(awaitAction { ChatManager.deleteMessagesForMe(env.bob, listOf(deleted), DeleteChatType.chat, false, it) })

        assertNull(FlyMessenger.getMessageOfId(deleted))
        assertEquals(kept, FlyCore.getRecentChatOf(env.bob)!!.lastMessageId)
    }

    @Test
    fun aClearedChatHasNoMessages() {
        val mid = send("one")

        assertTrue(awaitAction { ChatManager.clearChat(env.bob, ChatTypeEnum.chat, false, it) })

        assertNull(FlyMessenger.getMessageOfId(mid))
    }

    @Test
    fun aMessageDeletedForEveryoneIsRecalledAtBob() {
        val mid = send("oops")
        env.waitFor("acknowledged") { FlyMessenger.getMessageOfId(mid)!!.messageStatus == MessageStatus.ACKNOWLEDGED }

        assertTrue(awaitAction { ChatManager.deleteMessagesForEveryone(env.bob, listOf(mid), DeleteChatType.chat, false, it) })

        env.bobReceives("recall of $mid") { it.getExtensionElement("recall", "urn:xmpp:receipts") != null }
        assertTrue(FlyMessenger.getMessageOfId(mid)!!.isMessageRecalled)
    }

    @Test
    fun allConversationsAreCleared() {
        val mid = send("one")

        assertTrue(awaitAction { ChatManager.clearAllConversation(it) })

        assertNull(FlyMessenger.getMessageOfId(mid))
        assertTrue(ChatManager.getRecentChats().all { it.mid == null })
    }

    @Test
    fun aMessageIsForwardedToSeveralUsers() {
        val mid = send("pass it on")
        val carol = "carol@${env.domain}"
        env.chat.addUser("carol", "carol-secret")

        assertTrue(awaitAction { ChatManager.forwardMessagesToMultipleUsers(listOf(mid), listOf(env.bob, carol), it) })

        env.bobReceives("forwarded message") { it.stanzaId != mid && it.body != null }
        assertTrue(ChatManager.getRecentChats().any { it.jid == carol })
    }
}
