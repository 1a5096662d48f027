/*
 * The offline action queue through the SDK's public API: a message starred while the chat is
 * disconnected is kept as an offline action and reaches the chat server when the connection returns;
 * a chat archived while disconnected is queued and sent the same way; a chat muted while the device
 * has no internet reaches the API server the same way.
 */
package com.norroria.service

import android.net.ConnectivityManager
import com.norroria.api.ChatActionListener
import com.norroria.api.ChatManager
import com.norroria.api.ChatTestEnvironment
import com.norroria.api.FlyCore
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.testing.RegisteredDevice
import com.norroria.xmpp.FlyXMPP
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class OfflineActionQueueTest {

    private lateinit var env: ChatTestEnvironment

    @Before
    fun setUp() {
        env = ChatTestEnvironment()
        env.aliceWithBob()
    }

    @After
    fun tearDown() = env.stop()

    @Test
    fun aMessageStarredOfflineReachesTheServerWhenTheConnectionReturns() {
        // The id returned here is what the server's favourites for alice must equal once the star
        // has been sent.
        val mid = env.sendToBob("keep this")
        ChatManager.disconnect()
        // The test waits until FlyXMPP reports the chat connection down, so that the star below is
        // made while disconnected, which is the case under test.
        env.waitFor("alice signed out") { !FlyXMPP.isConnected() }

        // It stays null until the listener answers, so waitFor polls until the callback has run
        // whether it succeeded or not.
        var starred: Boolean? = null
        ChatManager.updateFavouriteStatus(mid, env.bob, true, ChatActionListener { ok, _ -> starred = ok })
        env.waitFor("starred") { starred != null }
        // The listener reports success even though the server has no star yet and one offline
        // action is stored: the star is queued, not sent.
        assertTrue(starred!!)
        assertEquals(setOf<String>(), env.chat.favouritesOf("alice"))
        assertEquals(1, FlyDatabaseManager.OFFLINE_ACTION.getOfflineActions().size)

        // After reconnecting, the first wait ends when the server holds the star and the second
        // when the stored action is gone; both must happen within waitFor's limits.
        assertTrue(ChatManager.connect())
        env.waitFor("star reaches the server") { env.chat.favouritesOf("alice") == setOf(mid) }
        env.waitFor("queue emptied") { FlyDatabaseManager.OFFLINE_ACTION.getOfflineActions().isEmpty() }
    }

    @Test
    fun aChatArchivedOfflineReachesTheServerWhenTheConnectionReturns() {
        env.sendToBob("hi")
        ChatManager.disconnect()
        env.waitFor("alice signed out") { !FlyXMPP.isConnected() }

        // Archiving answers with success while disconnected, like the star above.
        assertTrue(env.await { FlyCore.updateArchiveUnArchiveChat(env.bob, true, it) }.success)
        // single() also fails unless exactly one action is queued; its actionType is compared as
        // the literal string.
        assertEquals("com.contus.archive.chats", FlyDatabaseManager.OFFLINE_ACTION.getOfflineActions().single().actionType)

        assertTrue(ChatManager.connect())
        // An empty queue is the only sign here that the server took the archive; isUserArchived
        // then checks that the local state is still archived.
        env.waitFor("archive acknowledged by the server") { FlyDatabaseManager.OFFLINE_ACTION.getOfflineActions().isEmpty() }
        assertTrue(FlyCore.isUserArchived(env.bob))
    }

    @Test
    fun aChatMutedWithoutInternetReachesTheApiServerWhenTheConnectionReturns() {
        ChatManager.disconnect()
        env.waitFor("alice signed out") { !FlyXMPP.isConnected() }
        val connectivity = env.context.getSystemService(ConnectivityManager::class.java)!!
        // A fresh capabilities object lacks NET_CAPABILITY_INTERNET, which
        // RegisteredDevice.connectNetwork adds, so the SDK sees the device as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())

        // The mute applies locally at once, while the API server's mutedChats for alice stays
        // empty and one action is queued.
        ChatManager.updateChatMuteStatus(listOf(env.bob), true)
        assertTrue(ChatManager.isMuted(env.bob))
        assertEquals(1, FlyDatabaseManager.OFFLINE_ACTION.getOfflineActions().size)
        assertTrue(env.api.users["alice"]!!.mutedChats.isEmpty())

        // The internet capability must be back before connect, or the queued mute could not reach
        // the API server.
        RegisteredDevice.connectNetwork()
        assertTrue(ChatManager.connect())
        // The API stub keys mutedChats by each id in the request's userIds, so the key here is the
        // bare user id.
        env.waitFor("mute reaches the server") { env.api.users["alice"]!!.mutedChats.containsKey("bob") }
        env.waitFor("queue emptied") { FlyDatabaseManager.OFFLINE_ACTION.getOfflineActions().isEmpty() }
    }
}
