/*
 * Groups through GroupManager, as the app calls it, against the chat server stand-in from a
 * registered, signed-in device: creating a group and reading back its profile and members.
 */
package com.norroria.api

import com.norroria.api.contacts.ProfileDetails
import com.norroria.flycommons.FlyConstants
import com.norroria.xmpp.chat.models.CreateGroupModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupManagerTest {

    private val env = SdkTestEnv()

    @Before
    fun setUp() {
        env.start("bob", "carol", "dave")
    }

    @After
    fun tearDown() = env.stop()

    /** Alice creates a group with bob and carol and the device syncs it from the server. */
    private fun createGroup(name: String = "Hikers"): String {
        val created = env.await { GroupManager.createGroup(name, mutableListOf(env.jid("bob"), env.jid("carol")), "", it) }
        assertTrue(created.data.toString(), created.success)
        val groupId = (created.data[FlyConstants.DATA] as CreateGroupModel).groupId
        val groupJid = "$groupId@mix.${env.domain}"
        assertTrue(env.await { GroupManager.getAllGroups(true, it) }.success)
        assertTrue(env.await { GroupManager.getGroupMembersList(true, groupJid, it) }.success)
        return groupJid
    }

    @Test
    fun aCreatedGroupIsOnTheServerAndItsProfileAndMembersComeBack() {
        val groupJid = createGroup()

        assertEquals(mapOf(env.jid("alice") to "o", env.jid("bob") to "m", env.jid("carol") to "m"),
            env.chat.groupMembers(groupJid.substringBefore("@")))
        val profile = env.await { GroupManager.getGroupProfile(groupJid, true, it) }
        assertTrue(profile.data.toString(), profile.success)
        assertEquals("Hikers", (profile.data[FlyConstants.DATA] as ProfileDetails).name)
        val members = env.await { GroupManager.getGroupMembersList(false, groupJid, it) }
        @Suppress("UNCHECKED_CAST")
        assertEquals(setOf("alice", "bob", "carol").map(env::jid).toSet(),
            (members.data[FlyConstants.DATA] as List<ProfileDetails>).map { it.jid }.toSet())
        assertTrue(GroupManager.isAdmin(groupJid, env.jid("alice")))
    }
}
