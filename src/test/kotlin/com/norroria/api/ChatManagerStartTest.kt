/*
 * Starting the SDK as an app does, against the stand-ins: ChatSdkInitProvider runs ChatManager.init,
 * ChatSDK.Builder sets the base URL and licence key, the licence check guards an unregistered device,
 * ChatManager.initializeSDK reports the licence the server refuses; a user registers through
 * FlyNetwork, is connected, and logs out.
 */
package com.norroria.api

import com.norroria.flycommons.FlyConstants
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.FlyXMPP
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatManagerStartTest {

    private lateinit var env: ChatTestEnvironment

    @Before
    fun setUp() {
        env = ChatTestEnvironment()
        env.startSdk()
    }

    @After
    fun tearDown() = env.stop()

    @Test
    fun theSdkStartsFromItsProviderAndBuilderAndGuardsAnUnregisteredDevice() {
        assertTrue(ChatManager.isInitialised())
        assertEquals(env.api.baseUrl, Prefs.getString("com.norroria.base_url"))
        assertEquals(env.licenseKey, ChatManager.getLicenseKey())
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            fail("an unregistered device passed the licence check")
        } catch (e: FlyException) {
            assertEquals(799, e.errorCode)
        }
    }

    @Test
    fun initializeSdkReportsTheRefusedLicence() {
        val init = env.await { ChatManager.initializeSDK(env.licenseKey, it) }

        assertFalse(init.success)
        assertEquals(403, init.data[FlyConstants.HTTP_STATUS_CODE])
    }

    @Test
    fun logoutDisconnectsAndClearsTheDevicesSession() {
        env.registerAndConnect()

        assertTrue(env.await { FlyCore.logoutInitializedSdk(it) }.success)

        env.waitFor("disconnected") { !FlyXMPP.isConnected() }
        assertFalse(Prefs.getBoolean("is_logged_in"))
        assertEquals("", Prefs.getString("username"))
    }
}
