/*
 * The user's settings through FlyCore and ChatManager, as the app's settings screens call them,
 * against the stand-ins from a registered, signed-in device: busy status and its message, the
 * archive setting, the notification mute setting, the features the server enables, meta data, and
 * the summary of an unread group chat.
 */
package com.norroria.api

import com.norroria.flycommons.Features
import com.norroria.flycommons.FeaturesList
import com.norroria.flycommons.FlyConstants
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.models.Contact
import com.norroria.flycommons.models.MetaData
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Only alice is registered. Each test changes a setting, then checks either the server's record or
 * what the device reads back from it.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val env = SdkTestEnv()

    @Before
    fun setUp() {
        env.start()
    }

    @After
    fun tearDown() = env.stop()

    @Test
    fun busyStatusAndItsMessageAreKeptOnTheChatServer() {
        assertTrue(env.await { FlyCore.setMyBusyStatus("In a meeting", it) }.success)
        assertTrue(env.await { FlyCore.enableDisableBusyStatus(true, it) }.success)
        // The new busy message must also join the device's list of busy statuses.
        assertTrue(FlyCore.getBusyStatusList().any { it.statusText == "In a meeting" })

        // the device forgets them and reads them back from the server
        Prefs.save("com.norroria.is_busy_status_enabled", false)
        // With the flag false and the message empty on the device, the values read next can only
        // have come from the server.
        Prefs.save("user_busy_status", "")
        FlyCore.getBusySettingsStatusFromServer()
        // getBusySettingsStatusFromServer answers later, so the looper runs until the message is
        // filled in.
        env.idleUntil { FlyCore.getMyBusyStatus().isNotEmpty() }
        assertEquals("In a meeting", FlyCore.getMyBusyStatus())
        assertTrue(FlyCore.isBusyStatusEnabled())
    }

    @Test
    fun archiveSettingIsKeptOnTheChatServer() {
        assertTrue(env.await { FlyCore.enableDisableArchivedSettings(true, it) }.success)

        // The flag is reset on the device so that true can only come back from the server.
        Prefs.save("com.norroria.is_archived_settings_enabled", false)
        FlyCore.getArchivedSettingsStatusFromServer()
        env.idleUntil { FlyCore.isArchivedSettingsEnabled() }
        assertTrue(FlyCore.isArchivedSettingsEnabled())
    }

    @Test
    fun notificationMuteSettingReachesTheServer() {
        // No callback is passed. The looper runs until the device records the setting, and the API
        // server's user must then hold muteSetting 1.
        ChatManager.enableDisableMuteSettings(true)
        env.idleUntil { ChatManager.isMuteSettingsEnabled() }
        assertTrue(ChatManager.isMuteSettingsEnabled())
        assertEquals(1, env.api.users["alice"]!!.muteSetting)
    }

    @Test
    fun featuresTheServerDisablesAreUnavailable() {
        // Only groupChat is switched off on the API server. Features that are not listed, such as
        // image attachment, stay enabled.
        env.api.features["groupChat"] = false
        var received: Features? = null
        ChatManager.setAvailableFeaturesCallback(object : AvailableFeaturesCallback {
            override fun onUpdateAvailableFeatures(features: Features) { received = features }
        })
        FlyCore.getConfigurationSettings()
        env.idleUntil { received?.isGroupChatEnabled == false }
        // The features map is cleared once the callback has arrived. The API server is shared
        // across the run, so other tests see the defaults again.
        env.api.features.clear()
        assertFalse(ChatManager.validateFeatureAvailability(FeaturesList.GROUP_CHAT))
        assertTrue(ChatManager.validateFeatureAvailability(FeaturesList.IMAGE_ATTACHMENT))
    }

    @Test
    fun metaDataIsUpdatedAndReadBack() {
        assertTrue(env.await { ChatManager.updateMetaData(listOf(MetaData("team", "blue")), it) }.success)

        val read = env.await { ChatManager.getMetaData(it) }
        assertTrue(read.data.toString(), read.success)
        assertEquals(listOf(MetaData("team", "blue")), read.data[FlyConstants.DATA])
    }

    @Test
    fun unreadGroupChatIsSummarised() {
        val group = "team@mix.${env.domain}"
        FlyDatabaseManager.ROSTER.insertOrUpdateRoster(Contact().apply { jid = group; name = "Team"; isActiveType = "live_contact" }, "groupchat")
        (1..10).forEach { n ->
            FlyDatabaseManager.MESSAGE.insertMessage(Message("g$n").apply {
                // Every message is from bob in the same group and has status "D".
                chatUser = group; chatType = "groupchat"; msgType = "text"; status = "D"; groupChatSender = env.jid("bob")
                // The timestamps start at a base and add n, so g1 is the oldest and g10 the
                // newest.
                msgTime = (1_700_000_000_000 + n).toString()
                msgBody = MessageDetail("g$n", "point $n", "text", "", emptyList())
            })
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat("g$n", (1_700_000_000_000 + n).toString(), group, 1)
        }
        // The looper runs until g10, the last message inserted, has its detail stored, so the
        // summary sees all ten.
        env.idleUntil { FlyDatabaseManager.MESSAGE_DETAIL.getMessageDetail("g10") != null }

        ChatManager.fetchChatSummaryForUnReadGroupChat()
        env.idleUntil { ChatManager.getChatSummary(group).isNotEmpty() }
        // The summary must begin "10 messages from ", matching the ten unread messages inserted
        // above.
        assertTrue(ChatManager.getChatSummary(group), ChatManager.getChatSummary(group).startsWith("10 messages from "))
    }
}
