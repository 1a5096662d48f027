/*
 * Broadcast lists through BroadcastManager against the chat server stand-in: alice (the SDK) creates a
 * list, renames it and changes its members; a message she sends to the list reaches bob (a plain
 * chat connection) as a member.
 */
package com.norroria.api

import com.norroria.api.broadcast.BroadcastManager
import com.norroria.api.chat.MessageComposer
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BroadcastTest {

    private lateinit var env: ChatTestEnvironment
    private lateinit var bob: XMPPTCPConnection
    /**
     * Getters, because env is only assigned in setUp; a plain initialiser would read it before
     * then.
     */
    private val list get() = "friends@${env.domain}"
    private val carol get() = "carol@${env.domain}"

    @Before
    fun setUp() {
        // The order matters: the SDK is started before alice registers, and bob connects last, so
        // he is online before anything is sent.
        env = ChatTestEnvironment()
        env.startSdk()
        env.registerAndConnect()
        bob = env.connectBob()
    }

    @After
    fun tearDown() = env.stop()

    /**
     * A set, so the members' order on the server does not matter; null when the server has no such
     * list, which never equals an expected set.
     */
    private fun members() = env.chat.broadcastMembers(list)?.toSet()

    @Test
    fun aBroadcastListIsCreatedRenamedAndItsMembersChanged() {
        BroadcastManager.createBroadcast(list, "Friends", listOf(env.bob, carol))
        env.waitFor("the list on the server") { members() == setOf(env.bob, carol) }
        assertEquals("Friends", env.chat.broadcastName(list))

        // The rename and the removal are sent back to back and waited for together.
        BroadcastManager.updateBroadcastName(list, "Family")
        BroadcastManager.removeParticipantFromBroadcast(list, listOf(env.bob))
        env.waitFor("the list renamed without bob") { env.chat.broadcastName(list) == "Family" && members() == setOf(carol) }
        BroadcastManager.addUsersToBroadCast(list, listOf(env.bob))
        env.waitFor("bob back on the list") { members() == setOf(env.bob, carol) }
        assertEquals("Family", env.chat.broadcastName(list))
    }

    @Test
    fun aMessageSentToABroadcastListReachesItsMembers() {
        BroadcastManager.createBroadcast(list, "Friends", listOf(env.bob))
        env.waitFor("the list on the server") { members() == setOf(env.bob) }
        // Fetching the broadcasts gives the app a roster entry of type "broadcast" for the list,
        // which is awaited before the message is composed.
        BroadcastManager.getBroadcasts()
        env.waitFor("the list in the app") { FlyDatabaseManager.ROSTER.getRoster(list)?.rosterType == "broadcast" }

        val message = MessageComposer.composeTextMessage(list, "hello all", topicId = "")
        FlyMessenger.sendMessage(message)
        // Bob's copy carries alice's message id as its stanza id, which ties the delivery to this
        // send.
        env.bobReceives("the broadcast message") { it.stanzaId == message.mid && it.body != null }
        env.waitFor("acknowledged") { FlyMessenger.getMessageOfId(message.mid)!!.messageStatus == MessageStatus.ACKNOWLEDGED }
    }
}
