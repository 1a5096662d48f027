/*
 * The one test setup of the SDK's and the app's job tests: the API server stand-in, and a device in
 * the state a registered one has (user, password, licence key and auth token in Prefs, the
 * stand-in's base URL as the SDK's base URL, the network up), the SDK started with ChatManager.init;
 * plus waiting on the main looper, chat connections without TLS (the stand-in speaks none) and
 * Robolectric's part of binding the SDK's own services. SdkTestEnv, ChatTestEnvironment and
 * AppTestDevice build their scenarios on the members of the companion.
 */
package com.norroria.testing

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import com.misarel.stubs.api.ApiServerStub
import com.misarel.stubs.keystore.AndroidKeyStoreStandIn
import com.norroria.api.ChatManager
import com.norroria.api.utils.NameHelper
import com.norroria.di.DIContainer
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.shadow.xmpp.smack.ConnectionConfiguration
import com.norroria.shadow.xmpp.smack.ConnectionCreationListener
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs

class RegisteredDevice(val username: String = "alice") {

    val context: Application = RuntimeEnvironment.getApplication()
    val licenseKey = LICENSE_KEY
    val domain = DOMAIN
    val server = ApiServerStub(licenseKey).start()

    fun setUp() = apply {
        AndroidKeyStoreStandIn.install()
        FlyCommons.initialize(context)
        connectNetwork()
        server.addUser(username, "secret")
        saveRegistered(username, "secret", server.baseUrl, server)
        ChatManager.init(context)
        ChatManager.setMediaFolderName("Misarel")
        ChatManager.setNameHelper(object : NameHelper { override fun getDisplayName(jid: String) = jid.substringBefore("@") })
        ShadowEnvironment.addExternalDir("sdcard")
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000)
    }

    fun tearDown() {
        server.stop()
        DIContainer.resetDIContainer()
    }

    /** Android's part of bindService: the service the manifest declares is created and its binder handed to who binds it. */
    fun <T : Service> serve(type: Class<T>): T {
        val intent = Intent(context, type)
        context.packageManager.getServiceInfo(intent.component!!, 0)
        val service = Robolectric.buildService(type, intent).create().get()
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(context, type), service.onBind(intent))
        return service
    }

    /** Runs the main looper, its clock going with the real one, until [value] gives non-null. */
    fun <T> await(what: String, timeoutMs: Long = 30_000, value: () -> T?): T {
        var found: T? = null
        idleUntil(what, timeoutMs) { value().also { found = it } != null }
        return found!!
    }

    class Result(val success: Boolean, val error: Throwable?, val data: HashMap<String, Any>)

    companion object {
        const val LICENSE_KEY = "device-licence-key"
        const val DOMAIN = "chat.test"

        /** The device is on the internet, as the SDK checks before each call. */
        fun connectNetwork() {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
                ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        }

        /** The Prefs values of a registered, logged-in device; with [api], the auth token it issued too. */
        fun saveRegistered(username: String, password: String, baseUrl: String, api: ApiServerStub? = null) {
            Prefs.save("username", username)
            Prefs.save("password", password)
            Prefs.save("licenseKey", LICENSE_KEY)
            Prefs.save("com.norroria.base_url", baseUrl)
            Prefs.save(SharedPreferenceManager.XMPP_DOMAIN, DOMAIN)
            Prefs.save(SharedPreferenceManager.USER_JID, "$username@$DOMAIN")
            Prefs.save(SharedPreferenceManager.IS_LOGGED_IN, true)
            SharedPreferenceManager.instance.storeString("common_api_device_Id", "device-1")
            if (api != null) {
                Prefs.save("i_vector", api.iv)
                Prefs.save("authToken", FlyUtils.encryptString(api.issueToken(username), FlyUtils.keyText(username, 3)))
            }
        }

        /** The SDK has no TLS setting and the chat stand-in speaks none: each connection made goes without. */
        val withoutTls = ConnectionCreationListener { connection ->
            ConnectionConfiguration::class.java.getDeclaredField("securityMode").apply { isAccessible = true }
                .set((connection as XMPPTCPConnection).configuration, ConnectionConfiguration.SecurityMode.disabled)
        }

        /** Runs the main looper, its clock going with the real one, until [done] holds. */
        fun idleUntil(what: String, timeoutMs: Long = 30_000, done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + timeoutMs
            while (!done()) {
                if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(10)
            }
        }

        /** Starts a call and runs the main looper until its callback answers. */
        fun awaitCallback(start: (FlyCallback) -> Unit): Result {
            var result: Result? = null
            start { success, error, data -> result = Result(success, error, data) }
            idleUntil("callback") { result != null }
            return result!!
        }
    }
}
