/*
 * What the tests of the SDK's public API share: the REST API and chat server stand-ins, the SDK
 * started as an app starts it (ChatSdkInitProvider, the app in front, ChatSDK.Builder with the
 * stand-in's base URL and a trial licence key), registering and connecting a user, a second user
 * (bob) on a plain chat connection; built on RegisteredDevice's parts.
 */
package com.norroria.api

import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import com.misarel.stubs.api.ApiServerStub
import com.misarel.stubs.keystore.AndroidKeyStoreStandIn
import com.norroria.ChatSDK
import com.norroria.api.chat.MessageComposer
import com.norroria.api.network.FlyNetwork
import com.norroria.di.DIContainer
import com.norroria.flycommons.FlyCallback
import com.norroria.flynetwork.ConfigApiCalls
import com.norroria.flynetwork.FlyConfigNetworkSdk
import com.norroria.flynetwork.model.register.RegisterRequestModel
import com.norroria.shadow.retrofit2.Retrofit
import com.norroria.shadow.retrofit2.converter.gson.GsonConverterFactory
import com.norroria.shadow.xmpp.smack.ConnectionConfiguration
import com.norroria.shadow.xmpp.smack.XMPPConnectionRegistry
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnectionConfiguration
import com.norroria.stubs.ChatServerStub
import com.norroria.testing.RegisteredDevice
import com.norroria.xmpp.FlyXMPP
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ChatTestEnvironment {

    val context: Context = RuntimeEnvironment.getApplication()
    val licenseKey = RegisteredDevice.LICENSE_KEY
    val domain = RegisteredDevice.DOMAIN
    val api = ApiServerStub(licenseKey).start()
    val chat = ChatServerStub(domain)
    val alice = "alice@$domain"
    val bob = "bob@$domain"
    /** What bob's client receives. */
    val bobInbox = LinkedBlockingQueue<Message>()
    private var bobConnection: XMPPTCPConnection? = null

    init {
        listOf("alice", "bob").forEach { api.addUser(it, "$it-secret"); chat.addUser(it, "$it-secret") }
        api.xmppDomain = domain
        api.xmppHost = "localhost"
        api.xmppPort = chat.port
    }

    /** Starts the SDK as the app does: device set-up, the init provider, the app in front, the builder. */
    fun startSdk() {
        AndroidKeyStoreStandIn.install()
        RegisteredDevice.connectNetwork()
        XMPPConnectionRegistry.addConnectionCreationListener(RegisteredDevice.withoutTls)
        Robolectric.setupContentProvider(ChatSdkInitProvider::class.java)
        // the app comes to the front (the process lifecycle the SDK observes)
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_START)
        ChatSDK.Builder().setDomainBaseUrl(api.baseUrl).setLicenseKey(licenseKey).setIsTrialLicenceKey(true).build()
        // the licence server the build names, here the stand-in
        val config = Retrofit.Builder().baseUrl(api.baseUrl).addConverterFactory(GsonConverterFactory.create(Gson())).build()
        DIContainer.registerInstance(FlyConfigNetworkSdk::class.java, FlyConfigNetworkSdk(context, config.create(ConfigApiCalls::class.java)))
        FlyNetwork.reinitialize()
    }

    /** Registers alice through FlyNetwork (which connects the chat) and waits until she is signed in. */
    fun registerAndConnect() {
        val register = await { FlyNetwork.registerUser(RegisterRequestModel("alice", "push-token", licenseKey, false, "device-1"), it) }
        check(register.success) { "register failed: ${register.data}" }
        waitFor("alice signed in") { FlyXMPP.isConnectedAndAuthenticated() }
    }

    /** The app fetches the registered users (the roster) from the chat server, as its contact list does. */
    fun fetchRegisteredUsers() {
        check(await { FlyCore.getRegisteredUsers(true, it) }.success) { "roster not fetched" }
    }

    /** Alice started, registered and signed in with her contacts fetched, and bob connected; his connection. */
    fun aliceWithBob(): XMPPTCPConnection {
        startSdk()
        registerAndConnect()
        fetchRegisteredUsers()
        return connectBob()
    }

    /** Alice sends bob a text message through FlyMessenger; its id, once bob has it. */
    fun sendToBob(text: String) = MessageComposer.composeTextMessage(bob, text, topicId = "").also {
        FlyMessenger.sendMessage(it)
        bobReceives("message ${it.mid}") { m -> m.stanzaId == it.mid && m.body != null }
    }.mid

    /** Starts an action and runs the main looper until its ChatActionListener answers; whether it succeeded. */
    fun awaitAction(start: (ChatActionListener) -> Unit): Boolean {
        var result: Boolean? = null
        start(ChatActionListener { isSuccess, _ -> result = isSuccess })
        waitFor("action") { result != null }
        return result!!
    }

    /** Bob on a plain chat connection, recording what he receives. */
    fun connectBob(): XMPPTCPConnection {
        val config = XMPPTCPConnectionConfiguration.builder().setXmppDomain(domain).setHost("localhost").setPort(chat.port)
            .setUsernameAndPassword("bob", "bob-secret").setResource("phone")
            .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build()
        return XMPPTCPConnection(config).also { connection ->
            connection.addAsyncStanzaListener({ stanza: Stanza -> bobInbox.add(stanza as Message) }, { it is Message })
            connection.connect().login()
            bobConnection = connection
        }
    }

    /** The next message bob receives that matches. */
    fun bobReceives(what: String, match: (Message) -> Boolean): Message {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val message = bobInbox.poll(50, TimeUnit.MILLISECONDS) ?: continue
            if (match(message)) return message
        }
        throw AssertionError("bob got no $what")
    }

    fun stop() {
        bobConnection?.disconnect()
        if (FlyXMPP.isConnected()) {
            ChatManager.disconnect()
            waitFor("alice signed out") { !FlyXMPP.isConnected() }
        }
        FlyXMPP.clearConnection()
        XMPPConnectionRegistry.removeConnectionCreationListener(RegisteredDevice.withoutTls)
        chat.close()
        api.stop()
        DIContainer.resetDIContainer()
    }

    /** Starts a call and runs the main looper until its callback answers. */
    fun await(start: (FlyCallback) -> Unit) = RegisteredDevice.awaitCallback(start)

    /** Runs the main looper until the condition holds. */
    fun waitFor(what: String, condition: () -> Boolean) = RegisteredDevice.idleUntil(what, 15_000, condition)
}
