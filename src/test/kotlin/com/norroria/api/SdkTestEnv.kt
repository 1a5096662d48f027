/*
 * Shared set-up for the SDK's public-API tests: the REST API and chat server stand-ins on loopback,
 * a device already registered as "alice" (Prefs values the licence check and the clients read),
 * ChatManager.init as the app's Application calls it, and the chat connection signed in through
 * FlyXMPP the way ChatConnectionManager does. await() runs the main looper until a callback answers.
 */
package com.norroria.api

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.misarel.stubs.api.ApiServerStub
import com.misarel.stubs.keystore.AndroidKeyStoreStandIn
import com.norroria.di.DIContainer
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.shadow.xmpp.smack.ConnectionConfiguration
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.stubs.ChatServerStub
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.chat.models.ConnectionSettings
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

class SdkTestEnv {

    companion object {
        /**
         * One API server for the whole run: FlyNetwork keeps the REST client it first built (and its
         * base URL) for the life of the process, as it does in the app.
         */
        private val sharedApi by lazy { ApiServerStub("device-licence-key").start() }
    }

    val context: Context = RuntimeEnvironment.getApplication()
    val licenseKey = "device-licence-key"
    val domain = "chat.test"
    val api = sharedApi
    val chat = ChatServerStub(domain)

    class Result(val success: Boolean, val error: Throwable?, val data: HashMap<String, Any>)

    fun jid(user: String) = "$user@$domain"

    /** Registers the users on both servers and puts the device in alice's registered, signed-in state. */
    fun start(vararg others: String) = apply {
        AndroidKeyStoreStandIn.install()
        FlyCommons.initialize(context)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        (listOf("alice") + others).forEach { api.addUser(it, "$it-secret"); chat.addUser(it, "$it-secret") }
        Prefs.save("username", "alice")
        Prefs.save("password", "alice-secret")
        Prefs.save("licenseKey", licenseKey)
        Prefs.save("com.norroria.base_url", api.baseUrl)
        Prefs.save("i_vector", api.iv)
        Prefs.save("authToken", FlyUtils.encryptString(api.issueToken("alice"), FlyUtils.keyText("alice", 3)))
        Prefs.save("xmppDomain", domain)
        Prefs.save("xmppHost", "localhost")
        Prefs.save("xmppPort", chat.port)
        Prefs.save("is_logged_in", true)
        Prefs.save("sender_user_jid", jid("alice"))
        SharedPreferenceManager.instance.storeString("common_api_device_Id", "device-1")
        ChatManager.init(context)
        signIn()
    }

    /** Signs alice in as ChatConnectionManager.prepareXMPPConnection does (the stand-in speaks no TLS). */
    fun signIn() {
        FlyXMPP.initialize(ConnectionSettings().apply {
            xmppDomain = domain
            xmppHost = "localhost"
            xmppPort = chat.port
            userName = "alice"
            password = "alice-secret"
            xmppResource = "phone"
        })
        val connection = FlyXMPP::class.java.getDeclaredField("connection").apply { isAccessible = true }.get(FlyXMPP)
        ConnectionConfiguration::class.java.getDeclaredField("securityMode").apply { isAccessible = true }
            .set((connection as XMPPTCPConnection).configuration, ConnectionConfiguration.SecurityMode.disabled)
        ChatEventsManager.setupChatEventListeners()
        FlyXMPP.connect()
        FlyXMPP.login("alice", "alice-secret")
    }

    fun stop() {
        FlyXMPP.disconnect()
        FlyXMPP.clearConnection()
        chat.close()
        DIContainer.resetDIContainer()
    }

    /** Starts a call and runs the main looper until its callback answers. */
    fun await(start: (FlyCallback) -> Unit): Result {
        var result: Result? = null
        start { success, error, data -> result = Result(success, error, data) }
        idleUntil { result != null }
        return result ?: throw AssertionError("no callback")
    }

    /** Same for the SDK's ChatActionListener (action, success, message). */
    fun awaitAction(start: (ChatActionListener) -> Unit): Pair<Boolean, String?> {
        var result: Pair<Boolean, String?>? = null
        start(ChatActionListener { success, message -> result = success to message })
        idleUntil { result != null }
        return result ?: throw AssertionError("no callback")
    }

    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
