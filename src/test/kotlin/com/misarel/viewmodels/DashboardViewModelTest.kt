/*
 * The dashboard lists the recent chats newest first, and a chat muted through the SDK is refreshed in
 * the list and in the user's selection.
 */
package com.misarel.viewmodels

import androidx.lifecycle.ViewModelProvider
import com.misarel.AppTestDevice
import com.misarel.activities.DashboardActivity
import com.norroria.api.ChatManager
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Fills the local database directly with received chats, then drives DashboardViewModel from a
 * real DashboardActivity and waits on the main looper for its LiveData.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardViewModelTest {

    /**
     * Stores one received text message from the user and points the user's recent chat at it, so
     * the dashboard finds the chat without any server; the jid is the user name at
     * AppTestDevice.DOMAIN, and the time is kept as a string of milliseconds.
     */
    private fun receive(user: String, mid: String, time: Long) {
        val jid = "$user@${AppTestDevice.DOMAIN}"
        AppTestDevice.contact(user, user)
        val message = Message(mid)
        message.chatUser = jid
        message.chatType = "chat"
        message.msgType = "text"
        message.status = "D"
        message.msgTime = time.toString()
        message.msgBody = MessageDetail(mid, "hi from $user", "text", "", emptyList())
        FlyDatabaseManager.MESSAGE.insertMessage(message)
        FlyDatabaseManager.RECENT_CHAT.updateRecentChat(mid, message.msgTime, jid, 1)
    }

    @Test
    fun recentChatsAreListedMutedAndSelected() {
        AppTestDevice.registered()
        receive("bob", "m1", 1_700_000_000_000)
        // Carol's message is 1000 ms later than bob's, so her chat is the newer one and is
        // expected first.
        receive("carol", "m2", 1_700_000_001_000)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val model = ViewModelProvider(activity, activity.dashboardViewModelFactory)[DashboardViewModel::class.java]

        model.getRecentChatList()
        AppTestDevice.awaitMain { model.recentChatList.value != null }
        val carol = "carol@${AppTestDevice.DOMAIN}"
        assertEquals(listOf(carol, "bob@${AppTestDevice.DOMAIN}"), model.recentChatList.value!!.map { it.jid })

        // Selects the first entry, which the assertion above shows is carol's chat.
        model.selectedRecentChats.add(model.recentChatAdapter[0])
        // The mute is stored through ChatManager first; the two view model calls then refresh the
        // list entry and the selected copy from it.
        ChatManager.updateChatMuteStatus(listOf(carol), true)
        model.onMuteStatusUpdated(listOf(carol))
        model.onMuteStatusUpdatedForSelectedRecentChats(listOf(carol))
        AppTestDevice.awaitMain { model.updateSelectedChat.value == true }

        // updateChatMute carries the position and jid of the refreshed entry: carol at index 0.
        assertEquals(0 to carol, model.updateChatMute.value)
        assertTrue(model.recentChatAdapter[0].isMuted)
        assertTrue(model.selectedRecentChats[0].isMuted)
    }
}
