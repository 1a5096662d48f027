/*
 * Recent chats through the SDK's public API against the stand-ins: the conversation alice starts
 * with bob is listed; it is archived on the chat server and made private; topics are created and
 * fetched from the REST server.
 */
package com.norroria.api

import com.norroria.api.chat.MessageComposer
import com.norroria.flycommons.FlyConstants
import com.norroria.flydatabase.model.ChatTagModel
import com.norroria.getData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * setUp sends one text message to bob, so every test starts with exactly one conversation.
 */
@RunWith(RobolectricTestRunner::class)
class RecentChatsTest {

    private lateinit var env: ChatTestEnvironment

    @Before
    fun setUp() {
        env = ChatTestEnvironment()
        env.startSdk()
        env.registerAndConnect()
        env.fetchRegisteredUsers()
        // The message is sent without waiting for delivery. The tests rely only on what the device
        // records for it.
        FlyMessenger.sendMessage(MessageComposer.composeTextMessage(env.bob, "hi bob", topicId = ""))
    }

    @After
    fun tearDown() = env.stop()

    @Test
    fun theConversationIsListedWithItsLastMessage() {
        // single fails if the list is empty or holds more than one chat.
        val recent = ChatManager.getRecentChats().single()
        assertEquals(env.bob, recent.jid)
        assertEquals("hi bob", FlyCore.getRecentChatOf(env.bob)!!.lastMessageContent)
    }

    @Test
    fun aChatIsArchivedOnTheServerAndUnarchived() {
        // Archiving and then unarchiving each go to the chat server. The recent chat's flag
        // follows each step.
        assertTrue(env.await { FlyCore.updateArchiveUnArchiveChat(env.bob, true, it) }.success)
        assertTrue(FlyCore.getRecentChatOf(env.bob)!!.isChatArchived)

        assertTrue(env.await { FlyCore.updateArchiveUnArchiveChat(env.bob, false, it) }.success)
        assertFalse(FlyCore.getRecentChatOf(env.bob)!!.isChatArchived)
    }

    @Test
    fun aPrivateChatIsListedApart() {
        // Marking a chat private is local and synchronous, so it is checked at once.
        ChatManager.setPrivateChat(env.bob, true)

        assertTrue(ChatManager.isPrivateChat(env.bob))
        assertEquals(listOf(env.bob), ChatManager.getPrivateChatList().map { it.jid })
    }

    @Test
    fun aTopicIsCreatedAndFetched() {
        val created = env.await { ChatManager.createTopic("Trip", emptyList(), it) }
        assertTrue(created.success)
        // Only one topic is created, so the API server's topic map holds exactly one id, which is
        // then fetched by id.
        val id = env.api.topics.keys.single()

        val fetched = env.await { ChatManager.getTopics(arrayListOf(id), it) }
        assertTrue(fetched.success)
        // The fetched data is checked only by its text containing the topic's name.
        assertTrue(fetched.data[FlyConstants.DATA].toString().contains("Trip"))
    }
}
