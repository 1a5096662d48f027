/*
 * Profiles and contacts through ContactManager and FlyCore, as the app calls them, against the
 * stand-ins from a registered, signed-in device: updating my profile and its image, a phone contact
 * without a vCard made live by a profile, another user's profile and last seen, the registered
 * users and friends list, blocking and unblocking, reporting (FlyNetwork.reportUserOrGroup with
 * the ReportUser the app builds) and deleting my account.
 */
package com.norroria.api

import com.norroria.api.contacts.ContactManager
import com.norroria.api.contacts.ProfileDetails
import com.norroria.api.network.FlyNetwork
import com.norroria.flycommons.FlyConstants
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flynetwork.model.moderation.ReportUser
import com.norroria.xmpp.chat.models.Profile
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Only bob is registered besides alice. Carol is used purely as a local roster entry and a chat
 * server profile.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileAndContactsTest {

    private val env = SdkTestEnv()

    @Before
    fun setUp() {
        env.start("bob")
    }

    @After
    fun tearDown() = env.stop()

    @Test
    fun myProfileAndImageAreUpdatedOnTheServers() {
        // The profile's mobile number is the username "alice", the name the servers know her by.
        val update = env.await { ContactManager.updateMyProfile(Profile().apply { name = "Alice A"; status = "Hiking"; mobileNumber = "alice" }, it) }
        assertTrue(update.data.toString(), update.success)

        // The image is 4096 bytes of a repeating pattern, written to the app's cache directory so
        // it can be uploaded.
        val image = File(env.context.cacheDir, "me.jpg").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val change = env.await { ContactManager.updateMyProfileImage(image, it) }
        assertTrue(change.data.toString(), change.success)
        // After the upload, the "profile_image" preference holds the token the API server
        // returned. That token must be a key in the server's media.
        assertTrue(env.api.media.containsKey(Prefs.getString("profile_image")))
    }

    @Test
    fun aPhoneContactWithoutAVcardBecomesLiveWithTheProfileStoredForHim() {
        // Bob becomes a phone contact ("local_contact") whose vCard is removed. That way only the
        // profile stored next can make him live.
        FlyDatabaseManager.ROSTER.insertRoster(env.jid("bob"), "chat", "local_contact", "none", 0)
        FlyDatabaseManager.VCARD.deleteVcard(env.jid("bob"))
        // Storing a profile for bob is enough to flip his roster entry to "live_contact".
        ContactManager.insertProfile(ProfileDetails().apply { jid = env.jid("bob"); nickName = "Bob" })
        assertEquals("live_contact", FlyDatabaseManager.ROSTER.getRoster(env.jid("bob"))!!.isActiveType)

        // the same through the profile the chat server sends for carol
        FlyDatabaseManager.ROSTER.insertRoster(env.jid("carol"), "chat", "local_contact", "none", 0)
        // The same change arrives through the callback the chat server drives. Carol's profile
        // carries nothing but her JID.
        ChatEventsManager.onProfileCallback(Profile().apply { jid = env.jid("carol") }, false, null, false)
        assertEquals("live_contact", FlyDatabaseManager.ROSTER.getRoster(env.jid("carol"))!!.isActiveType)
    }

    @Test
    fun anotherUsersProfileAndLastSeenComeFromTheServer() {
        val profile = env.await { ContactManager.getUserProfile(env.jid("bob"), true, it) }
        assertTrue(profile.data.toString(), profile.success)
        assertEquals(env.jid("bob"), (profile.data[FlyConstants.DATA] as ProfileDetails).jid)

        // Either callback sets lastSeen. A failure is stored with the prefix "failed: ", so the
        // assertion message shows the server's reason.
        var lastSeen: String? = null
        ContactManager.getRegisteredUserLastSeenTime(env.jid("bob"), object : ContactManager.LastSeenListener {
            override fun onSuccess(lastSeenTime: String) { lastSeen = lastSeenTime }
            override fun onFailure(message: String) { lastSeen = "failed: $message" }
        })
        // The main looper runs until one of the two callbacks has answered.
        env.idleUntil { lastSeen != null }
        assertFalse(lastSeen!!, lastSeen!!.startsWith("failed"))
    }

    @Test
    fun theRegisteredUsersAndTheFriendsListComeFromTheChatServer() {
        val registered = env.await { FlyCore.getRegisteredUsers(true, it) }
        // Bob is registered in setUp, so he must appear among the registered users.
        assertTrue(registered.data.toString(), (registered.data[FlyConstants.DATA] as List<*>).any { (it as ProfileDetails).jid == env.jid("bob") })
        val friends = env.await { FlyCore.getFriendsList(true, it) }
        assertTrue(friends.data.toString(), (friends.data[FlyConstants.DATA] as List<*>).any { (it as ProfileDetails).jid == env.jid("bob") })
    }

    @Test
    fun blockingAndUnblockingReachTheServerAndTheLists() {
        // Fetching bob's profile first gives the device a local record. Without it,
        // getProfileDetails below would return null and the !! would throw.
        assertTrue(env.await { ContactManager.getUserProfile(env.jid("bob"), true, it) }.success) // bob's profile, as the app shows it
        assertTrue(env.await { FlyCore.blockUser(env.jid("bob"), it) }.success)
        val iBlocked = env.await { FlyCore.getUsersIBlocked(true, it) }
        // The blocked list must be exactly bob, with nothing else in it.
        assertEquals(listOf(env.jid("bob")), iBlocked.data[FlyConstants.DATA])
        assertTrue(ContactManager.getProfileDetails(env.jid("bob"))!!.isBlocked)

        assertTrue(env.await { FlyCore.unblockUser(env.jid("bob"), it) }.success)
        assertEquals(emptyList<String>(), env.await { FlyCore.getUsersIBlocked(true, it) }.data[FlyConstants.DATA])
        assertFalse(ContactManager.getProfileDetails(env.jid("bob"))!!.isBlocked)
        // Only success is asserted for the users who blocked alice.
        assertTrue(env.await { FlyCore.getUsersWhoBlockedMe(true, it) }.success)
    }

    @Test
    fun aReportReachesTheModerationServer() {
        // An empty ReportUser is sent. The API server records each report as a pair whose first
        // item is the reporting user.
        assertTrue(env.await { FlyNetwork.reportUserOrGroup(ReportUser(), it) }.success)
        assertEquals("alice", env.api.reports.last().first)
    }

    @Test
    fun deletingMyAccountRemovesItFromTheServerAndClearsTheDevice() {
        // The two strings are passed as the reason and the message for the deletion.
        val delete = env.await { FlyCore.deleteAccount("moving", "bye", it) }

        assertTrue(delete.data.toString(), delete.success)
        assertFalse(env.api.users.containsKey("alice"))
        // Deleting also clears the saved username on the device.
        assertEquals("", Prefs.getString("username"))
    }
}
