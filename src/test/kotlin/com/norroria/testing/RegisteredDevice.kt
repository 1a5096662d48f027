/*
 * Test setup shared by the SDK's job tests: the API server stand-in, and a device in the state a
 * registered one has (user, password, licence key and auth token in Prefs, the stand-in's base URL
 * as the SDK's base URL), the SDK started with ChatManager.init; plus waiting on the main looper
 * and Robolectric's part of binding the SDK's own services.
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
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs

class RegisteredDevice(val username: String = "alice") {

    val context: Application = RuntimeEnvironment.getApplication()
    val licenseKey = "device-licence-key"
    val domain = "chat.test"
    val server = ApiServerStub(licenseKey).start()

    fun setUp() = apply {
        AndroidKeyStoreStandIn.install()
        FlyCommons.initialize(context)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        server.addUser(username, "secret")
        Prefs.save("username", username)
        Prefs.save("password", "secret")
        Prefs.save("licenseKey", licenseKey)
        Prefs.save("i_vector", server.iv)
        Prefs.save("authToken", FlyUtils.encryptString(server.issueToken(username), FlyUtils.keyText(username, 3)))
        Prefs.save("com.norroria.base_url", server.baseUrl)
        Prefs.save("xmppDomain", domain)
        Prefs.save("sender_user_jid", "$username@$domain")
        Prefs.save("is_logged_in", true)
        SharedPreferenceManager.instance.storeString("common_api_device_Id", "device-1")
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

    /** Android's part of bindService: the service is created and its binder handed to who binds it. */
    fun <T : Service> serve(type: Class<T>): T {
        val intent = Intent(context, type)
        val service = Robolectric.buildService(type, intent).create().get()
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(context, type), service.onBind(intent))
        return service
    }

    /** Runs the main looper, its clock going with the real one, until [value] gives non-null. */
    fun <T> await(what: String, timeoutMs: Long = 30_000, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }
}
