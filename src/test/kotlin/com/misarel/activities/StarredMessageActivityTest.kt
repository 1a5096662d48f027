/*
 * The starred messages screen opens with its graph members and takes a star off and deletes a message.
 */
package com.misarel.activities

import com.misarel.AppTestDevice
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StarredMessageActivityTest {

    private fun starred(): Boolean {
        // Clearing the session drops cached entities, so getMessage reads the stored row and sees
        // favourite changes made through other paths.
        FlyDatabase.daoSession.clear()
        // The !! fails the test if m1 is no longer stored.
        return FlyDatabaseManager.MESSAGE.getMessage("m1")!!.favourite
    }

    @Test
    fun aStarredMessageIsUnstarredAndDeleted() {
        AppTestDevice.registered()
        AppTestDevice.contact("bob", "Bob")
        val jid = "bob@${AppTestDevice.DOMAIN}"
        val message = Message("m1")
        message.chatUser = jid
        message.chatType = "chat"
        message.msgType = "text"
        message.status = "D"
        message.msgTime = "1700000000000"
        message.msgBody = MessageDetail("m1", "keep this", "text", "", emptyList())
        // The favourite flag is set by the following update, not on the Message itself.
        FlyDatabaseManager.MESSAGE.insertMessage(message)
        FlyDatabaseManager.MESSAGE.updateMessageFavouriteOrUnFavouriteStatus(listOf("m1"), true)
        // Checks the precondition so the later false can only come from the screen's action.
        assertTrue(starred())

        val activity = Robolectric.buildActivity(StarredMessageActivity::class.java).setup().get()
        assertNotNull(activity.dashboardViewModel)

        // Asserted right after the call, so the unstar must be written before onClickAction
        // returns.
        activity.onClickAction(jid, "m1")
        assertFalse(starred())
        activity.deleteMessage(jid, listOf("m1"))
        // Deletion is not checked at once: the main looper runs until the row is gone, for up to
        // 20 seconds.
        AppTestDevice.awaitMain { FlyDatabase.daoSession.clear(); FlyDatabaseManager.MESSAGE.getMessage("m1") == null }
        assertNull(FlyDatabaseManager.MESSAGE.getMessage("m1"))
    }
}
