/*
 * Messages and their recent chat are written and read back through FlyDatabaseManager.MESSAGE and
 * RECENT_CHAT: message bodies, paging by time and unread counts.
 * Kept out of src/test/kotlin until FlyDatabaseManager compiles (it needs ChatManager, FlyCore,
 * MediaUtils and api.models.RecentChat); it passed against stand-ins for those.
 */
package com.norroria.flydatabase

import com.norroria.flycommons.FlyCommons
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * One test runs every step in order: the paging, unread and delete checks all depend on the five
 * messages inserted first.
 */
@RunWith(RobolectricTestRunner::class)
class MessageAndRecentChatTest {

    private val jid = "alice@example.com"

    /**
     * Stores message m<number> for the same jid at time 1_700_000_000_000 + number, so m1 to m5
     * get times ending 001 to 005 and sort by number; each also updates the recent chat with 1 as
     * its last argument.
     */
    private fun receive(number: Int) {
        val mid = "m$number"
        val message = Message(mid)
        message.chatUser = jid
        message.chatType = "chat"
        message.msgType = "text"
        message.status = "D"
        message.msgTime = (1_700_000_000_000 + number).toString()
        message.msgBody = MessageDetail(mid, "hello $number", "text", "", listOf("bob@example.com"))
        FlyDatabaseManager.MESSAGE.insertMessage(message)
        FlyDatabaseManager.RECENT_CHAT.updateRecentChat(mid, message.msgTime, jid, 1)
    }

    @Test
    fun messagesAndTheirRecentChatAreStoredPagedAndCounted() {
        FlyCommons.applicationContext = RuntimeEnvironment.getApplication()
        (1..5).forEach { receive(it) }
        // the bodies are stored asynchronously
        repeat(100) { if (FlyDatabaseManager.MESSAGE_DETAIL.getMessageDetail("m5") == null) Thread.sleep(20) }
        // Clears the session's cached entities, so the reads below load rows from the database
        // rather than the objects inserted above.
        FlyDatabase.daoSession.clear()

        val messages = FlyDatabaseManager.MESSAGE
        // With true the two newest come back oldest first: m4, then m5.
        val latest = messages.getInitialMessagesForUser(jid, 2, true)
        assertEquals(listOf("m4", "m5"), latest.map { it.mid })
        assertEquals("hello 5", latest[1].msgBody.message)
        assertEquals(listOf("bob@example.com"), latest[1].msgBody.mentionedUsersIds)
        // Pages back from m4's time, leaving out m4 itself: the two messages before it are m2 and
        // m3.
        val older = messages.getPreviousMessagesForUserByTime(jid, latest[0].msgTime, 2, true, latest[0].mid)
        assertEquals(listOf("m2", "m3"), older.map { it.mid })
        // Only m1 is older than m2, so the count is 1.
        assertEquals(1L, messages.hasPreviousMessages(jid, older[0].msgTime, true))
        // From m1's time forward with false: two messages, newest first, so m3 comes before m2.
        assertEquals(listOf("m3", "m2"), messages.getNextMessagesForUserByTime(jid, "1700000000001", 2, false).map { it.mid })

        val recentChats = FlyDatabaseManager.RECENT_CHAT
        val recent = recentChats.getRecentChatOfUser(jid)!!
        assertEquals("m5", recent.mid)
        // The unread marker stays on the first unread message, m1, while five updates with 1 give
        // a count of 5.
        assertEquals("m1", recent.unreadMessageId)
        assertEquals(5, recentChats.getUnReadMessageCountForJid(jid))
        // an older message fetched later leaves the last message as it is
        recentChats.updateRecentChat("m0", "1", jid, 0)
        assertEquals("m5", recentChats.getRecentChatOfUser(jid)!!.mid)

        recentChats.clearUnseenMsgByUnreadMessageId(jid)
        assertEquals(0, recentChats.getUnReadMessageCountForJid(jid))
        assertNull(recentChats.getRecentChatOfUser(jid)!!.unreadMessageId)
        // Deleting the user's messages also removes their details, which is checked through m5.
        messages.deleteMessagesOfUser(jid)
        assertEquals(0, messages.getInitialMessagesForUser(jid, 10, true).size)
        assertNull(FlyDatabaseManager.MESSAGE_DETAIL.getMessageDetail("m5"))
    }
}
