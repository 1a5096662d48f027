/*
 * Web login by QR code through FlyCore and WebLoginDataManager: the phone scans the code a web page
 * shows, logs the page in over the signalling socket (the socket.io stand-in) and logs its web
 * sessions out again through the REST API (the API stand-in).
 */
package com.norroria.api

import com.norroria.flycommons.FlyUtils
import com.norroria.stubs.SignalServerStub
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebLoginTest {

    private val env = ChatTestEnvironment()
    private val signal = SignalServerStub()

    @After
    fun tearDown() {
        env.stop()
        signal.close()
    }

    @Test
    fun aWebPageIsLoggedInByItsQrCodeAndItsSessionLoggedOut() {
        env.api.callServers += mapOf("signalServerDomain" to signal.url, "callRoutingServer" to signal.url,
            "stuns" to emptyList<Any>(), "turns" to emptyList<Any>())
        env.startSdk()
        env.registerAndConnect()
        // the web page waits with the token its QR code shows, encrypted with the licence key
        signal.waitingWebPages += "page-token"
        val qrCode = FlyUtils.encryptAPIString(JSONObject().put("token", "page-token").put("browser", "Firefox")
            .put("platform", "Linux").toString(), FlyUtils.keyText(env.licenseKey, 3))

        assertTrue(env.await { FlyCore.loginWebChatViaQRCode(qrCode, it) }.success)
        assertTrue(signal.webLogins.containsKey("page-token"))
        assertEquals(listOf("Firefox"), WebLoginDataManager.getWebLoginDetails().map { it.webBrowserName })

        assertTrue(env.await { WebLoginDataManager.logOutWebSessions(it) }.success)
        assertEquals(listOf("page-token"), env.api.loggedOutSessions)
        assertTrue(WebLoginDataManager.getWebLoginDetails().isEmpty())
    }
}
