/*
 * Groups through GroupManager, as the app calls it, against the chat server stand-in from a
 * registered, signed-in device: creating a group and reading back its profile and members, adding
 * and removing members, making and revoking an admin, leaving and deleting, renaming, changing its
 * image and muting it.
 */
package com.norroria.api

import com.norroria.api.contacts.ContactManager
import com.norroria.api.contacts.ProfileDetails
import com.norroria.flycommons.exception.FlyException
import java.io.File
import com.norroria.flycommons.FlyConstants
import com.norroria.xmpp.chat.models.CreateGroupModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each test gets a fresh SdkTestEnv. Alice is the signed-in device user and creates every group.
 * Roles come back from the chat server as "o" for an admin and "m" for a member.
 */
@RunWith(RobolectricTestRunner::class)
class GroupManagerTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own chat server. The
     * API server is shared across the whole run by SdkTestEnv's companion.
     */
    private val env = SdkTestEnv()

    @Before
    fun setUp() {
        // Bob, carol and dave are registered on both servers. createGroup only adds bob and carol,
        // which leaves dave free to be added in anAdminAddsAndRemovesMembers.
        env.start("bob", "carol", "dave")
    }

    @After
    fun tearDown() = env.stop()

    /** Alice creates a group with bob and carol and the device syncs it from the server. */
    private fun createGroup(name: String = "Hikers"): String {
        // env.await runs the main looper until the callback answers. The third argument, an empty
        // string, is passed as it stands.
        val created = env.await { GroupManager.createGroup(name, mutableListOf(env.jid("bob"), env.jid("carol")), "", it) }
        assertTrue(created.data.toString(), created.success)
        val groupId = (created.data[FlyConstants.DATA] as CreateGroupModel).groupId
        val groupJid = "$groupId@mix.${env.domain}"
        // The local checks made later, such as isAdmin and isMemberOfGroup, read the device's
        // copy. So the groups and then this group's members are fetched first, with true as the
        // first argument.
        assertTrue(env.await { GroupManager.getAllGroups(true, it) }.success)
        assertTrue(env.await { GroupManager.getGroupMembersList(true, groupJid, it) }.success)
        return groupJid
    }

    @Test
    fun aCreatedGroupIsOnTheServerAndItsProfileAndMembersComeBack() {
        val groupJid = createGroup()

        // The creator comes back as "o" and the two invited users as "m". This map is read
        // straight from the chat server, not from the device.
        assertEquals(mapOf(env.jid("alice") to "o", env.jid("bob") to "m", env.jid("carol") to "m"),
            env.chat.groupMembers(groupJid.substringBefore("@")))
        val profile = env.await { GroupManager.getGroupProfile(groupJid, true, it) }
        assertTrue(profile.data.toString(), profile.success)
        assertEquals("Hikers", (profile.data[FlyConstants.DATA] as ProfileDetails).name)
        // Unlike the call in createGroup, this one passes false. The list it returns must still
        // hold all three members.
        val members = env.await { GroupManager.getGroupMembersList(false, groupJid, it) }
        @Suppress("UNCHECKED_CAST")
        assertEquals(setOf("alice", "bob", "carol").map(env::jid).toSet(),
            (members.data[FlyConstants.DATA] as List<ProfileDetails>).map { it.jid }.toSet())
        assertTrue(GroupManager.isAdmin(groupJid, env.jid("alice")))
    }

    /**
     * This returns the chat server's member map keyed by full JID. Tests write into it to change
     * what the server holds, as makingAdminFailsWhenTheServerRefusesIt does.
     */
    private fun serverMembers(groupJid: String) = env.chat.groupMembers(groupJid.substringBefore("@"))

    @Test
    fun anAdminAddsAndRemovesMembers() {
        val groupJid = createGroup()

        val add = env.await { GroupManager.addUsersToGroup(groupJid, mutableListOf(env.jid("dave")), it) }
        assertTrue(add.data.toString(), add.success)
        assertEquals("m", serverMembers(groupJid)[env.jid("dave")])
        // The members are fetched again before isMemberOfGroup, because that check reads the
        // device's copy, which does not yet list dave.
        assertTrue(env.await { GroupManager.getGroupMembersList(true, groupJid, it) }.success)
        assertTrue(GroupManager.isMemberOfGroup(groupJid, env.jid("dave")))

        val remove = env.await { GroupManager.removeMemberFromGroup(groupJid, env.jid("bob"), it) }
        assertTrue(remove.data.toString(), remove.success)
        assertFalse(serverMembers(groupJid).containsKey(env.jid("bob")))
    }

    @Test
    fun anAdminMakesAMemberAdminAndRevokesIt() {
        val groupJid = createGroup()

        // awaitAction gives back (success, message). The message is used as the assertion text, so
        // a failure shows the server's reason.
        val make = env.awaitAction { GroupManager.makeAdmin(groupJid, env.jid("bob"), it) }
        assertTrue(make.second, make.first)
        assertEquals("o", serverMembers(groupJid)[env.jid("bob")])
        // The device learns of bob's new role only through this refresh, and isAdmin depends on
        // it.
        assertTrue(env.await { GroupManager.getGroupMembersList(true, groupJid, it) }.success)
        assertTrue(GroupManager.isAdmin(groupJid, env.jid("bob")))

        val revoke = env.awaitAction { GroupManager.revokeAdmin(groupJid, env.jid("bob"), it) }
        assertTrue(revoke.second, revoke.first)
        assertEquals("m", serverMembers(groupJid)[env.jid("bob")])
    }

    @Test
    fun makingAdminFailsWhenTheServerRefusesIt() {
        val groupJid = createGroup()
        // Alice is now a plain member on the server but still an admin on the device, so her
        // request to promote bob is refused by the server.
        serverMembers(groupJid)[env.jid("alice")] = "m" // another admin demoted alice on the server

        val make = env.awaitAction { GroupManager.makeAdmin(groupJid, env.jid("bob"), it) }
        assertFalse(make.second, make.first)
        // Bob must still be a member and not an admin after the refusal.
        assertEquals("m", serverMembers(groupJid)[env.jid("bob")])
    }

    @Test
    fun aMemberLeavesThenDeletesTheGroupButNotBefore() {
        val groupJid = createGroup()

        // A group cannot be deleted while alice is still in it; the call fails with error code
        // 808. It succeeds only after she has left.
        val early = env.await { GroupManager.deleteGroup(groupJid, it) }
        assertFalse(early.success)
        assertEquals(808, (early.error as FlyException).errorCode)

        // The named argument is needed because leaveFromGroup takes other parameters ahead of the
        // callback, and this call leaves them at their defaults.
        val leave = env.await { GroupManager.leaveFromGroup(groupJid, flyCallback = it) }
        assertTrue(leave.data.toString(), leave.success)
        assertFalse(serverMembers(groupJid).containsKey(env.jid("alice")))
        assertFalse(GroupManager.isMemberOfGroup(groupJid, env.jid("alice")))

        val delete = env.await { GroupManager.deleteGroup(groupJid, it) }
        assertTrue(delete.data.toString(), delete.success)
        // A successful delete also drops the group's profile from the device.
        assertNull(ContactManager.getProfileDetails(groupJid))
    }

    @Test
    fun anAdminRenamesTheGroupChangesItsImageAndMutesIt() {
        val groupJid = createGroup()

        val rename = env.awaitAction { GroupManager.updateGroupName(groupJid, "Climbers", it) }
        assertTrue(rename.second, rename.first)
        // The chat server's group profile holds the name at index 0 and the image token at index
        // 1.
        assertEquals("Climbers", env.chat.groupProfile(groupJid.substringBefore("@"))[0])

        // The 2048 bytes are a repeating byte pattern. Only their presence matters, not any real
        // image format.
        val image = File(env.context.cacheDir, "group.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val change = env.awaitAction { GroupManager.updateGroupProfileImage(groupJid, image, it) }
        assertTrue(change.second, change.first)
        val token = env.chat.groupProfile(groupJid.substringBefore("@"))[1]
        // The token the chat server stored for the group must name a file that was uploaded to the
        // API server's media.
        assertTrue(env.api.media.containsKey(token))

        // Muting is checked only on the device. The call takes no callback, so it is asserted at
        // once.
        GroupManager.updateGroupMuteStatus(groupJid, true)
        assertTrue(ChatManager.isMuted(groupJid))
    }
}
