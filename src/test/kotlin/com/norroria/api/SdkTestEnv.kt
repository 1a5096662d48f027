/*
 * Shared set-up for the SDK's public-API tests: the REST API and chat server stand-ins on loopback,
 * a device already registered as "alice" (Prefs values the licence check and the clients read),
 * ChatManager.init as the app's Application calls it, and the chat connection signed in through
 * FlyXMPP the way ChatConnectionManager does; built on RegisteredDevice's parts.
 */
package com.norroria.api

import android.content.Context
import com.misarel.stubs.api.ApiServerStub
import com.misarel.stubs.keystore.AndroidKeyStoreStandIn
import com.norroria.di.DIContainer
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.Prefs
import com.norroria.shadow.xmpp.smack.XMPPConnectionRegistry
import com.norroria.stubs.ChatServerStub
import com.norroria.testing.RegisteredDevice
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.chat.models.ConnectionSettings
import org.robolectric.RuntimeEnvironment

class SdkTestEnv {

    companion object {
        /**
         * One API server for the whole run: FlyNetwork keeps the REST client it first built (and its
         * base URL) for the life of the process, as it does in the app.
         */
        private val sharedApi by lazy { ApiServerStub(RegisteredDevice.LICENSE_KEY).start() }
    }

    val context: Context = RuntimeEnvironment.getApplication()
    val licenseKey = RegisteredDevice.LICENSE_KEY
    val domain = RegisteredDevice.DOMAIN
    val api = sharedApi
    val chat = ChatServerStub(domain)

    fun jid(user: String) = "$user@$domain"

    /** Registers the users on both servers and puts the device in alice's registered, signed-in state. */
    fun start(vararg others: String) = apply {
        AndroidKeyStoreStandIn.install()
        FlyCommons.initialize(context)
        RegisteredDevice.connectNetwork()
        (listOf("alice") + others).forEach { api.addUser(it, "$it-secret"); chat.addUser(it, "$it-secret") }
        RegisteredDevice.saveRegistered("alice", "alice-secret", api.baseUrl, api)
        Prefs.save("xmppHost", "localhost")
        Prefs.save("xmppPort", chat.port)
        ChatManager.init(context)
        signIn()
    }

    /** Signs alice in as ChatConnectionManager.prepareXMPPConnection does. */
    fun signIn() {
        XMPPConnectionRegistry.addConnectionCreationListener(RegisteredDevice.withoutTls)
        FlyXMPP.initialize(ConnectionSettings().apply {
            xmppDomain = domain
            xmppHost = "localhost"
            xmppPort = chat.port
            userName = "alice"
            password = "alice-secret"
            xmppResource = "phone"
        })
        ChatEventsManager.setupChatEventListeners()
        FlyXMPP.connect()
        FlyXMPP.login("alice", "alice-secret")
    }

    fun stop() {
        FlyXMPP.disconnect()
        FlyXMPP.clearConnection()
        XMPPConnectionRegistry.removeConnectionCreationListener(RegisteredDevice.withoutTls)
        chat.close()
        DIContainer.resetDIContainer()
    }

    /** Starts a call and runs the main looper until its callback answers. */
    fun await(start: (FlyCallback) -> Unit) = RegisteredDevice.awaitCallback(start)

    /** Runs the main looper until [done] holds. */
    fun idleUntil(done: () -> Boolean) = RegisteredDevice.idleUntil("the main looper", 20_000, done)

    /** Same for the SDK's ChatActionListener (action, success, message). */
    fun awaitAction(start: (ChatActionListener) -> Unit): Pair<Boolean, String?> {
        var result: Pair<Boolean, String?>? = null
        start(ChatActionListener { success, message -> result = success to message })
        idleUntil { result != null }
        return result!!
    }
}
