/*
 * The offline action queue: a setting changed while the device is offline is kept as an offline
 * action and reaches the server when the chat connection returns.
 */
package com.norroria.api

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.norroria.xmpp.FlyXMPP
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class OfflineActionTest {

    private val env = ChatTestEnvironment()

    @After
    fun tearDown() = env.stop()

    private fun network(internet: Boolean) {
        val connectivity = env.context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { if (internet) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @Test
    fun actionTakenOfflineReachesTheServerWhenTheConnectionReturns() {
        env.startSdk()
        env.registerAndConnect()
        ChatManager.disconnect()
        env.waitFor("alice signed out") { !FlyXMPP.isConnected() }
        network(internet = false)

        ChatManager.enableDisableMuteSettings(true)
        assertTrue(ChatManager.isMuteSettingsEnabled())
        assertEquals(0, env.api.users["alice"]!!.muteSetting)

        network(internet = true)
        ChatManager.connect()
        env.waitFor("the mute setting on the server") { env.api.users["alice"]!!.muteSetting == 1 }
    }
}
