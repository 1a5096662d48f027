/*
 * The SDK's REST client against the API server stand-in, from a registered device's state (user,
 * password, licence key and auth token in Prefs): refreshing the auth token, an expired token
 * refreshed by the TokenAuthenticator on the fly, a profile picture uploaded and downloaded byte for
 * byte, a refused call's status mapped to the SDK's error code, registering a user, and the licence
 * the stand-in refuses reported through the initialisation callback.
 */
package com.norroria.flynetwork

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.google.gson.Gson
import com.misarel.stubs.api.ApiServerStub
import com.misarel.stubs.keystore.AndroidKeyStoreStandIn
import com.norroria.di.DIContainer
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.Constants
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyConstants
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.RequestTokenInterceptor
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.TokenAuthenticator
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.model.licensedetails.LicenseDetailRequestModel
import com.norroria.flynetwork.model.profile.Data
import com.norroria.flynetwork.model.register.RegisterRequestModel
import com.norroria.shadow.okhttp3.OkHttpClient
import com.norroria.shadow.retrofit2.Retrofit
import com.norroria.shadow.retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class FlyNetworkSdkTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val licenseKey = "device-licence-key"
    private val server = ApiServerStub(licenseKey).start()
    private lateinit var sdk: FlyNetworkSdk

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FlyCommons.initialize(context)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })

        // a registered device: the server knows the user, the device holds its password, licence key and token
        server.addUser("alice", "secret")
        Prefs.save("username", "alice")
        Prefs.save("password", "secret")
        Prefs.save("licenseKey", licenseKey)
        Prefs.save("i_vector", server.iv)
        Prefs.save("authToken", FlyUtils.encryptString(server.issueToken("alice"), FlyUtils.keyText("alice", 3)))
        SharedPreferenceManager.instance.storeString("common_api_device_Id", "device-1")

        // the clients NetworkModule.initializeBaseNetworkSdk builds, on the stand-in's base URL
        val gson = GsonConverterFactory.create(Gson())
        val authClient = OkHttpClient.Builder().addInterceptor(RequestTokenInterceptor()).authenticator(TokenAuthenticator()).build()
        fun retrofit(client: OkHttpClient) = Retrofit.Builder().baseUrl(server.baseUrl).client(client).addConverterFactory(gson).build()
        sdk = FlyNetworkSdk(context, retrofit(OkHttpClient()).create(ApiCalls::class.java),
            retrofit(authClient).create(ApiCalls::class.java), retrofit(authClient).create(BackupApiCalls::class.java))
        DIContainer.registerInstance(FlyNetworkSdk::class.java, sdk)
    }

    @After
    fun tearDown() {
        server.stop()
        DIContainer.resetDIContainer()
    }

    private class Result(val success: Boolean, val error: Throwable?, val data: HashMap<String, Any>)

    /** Starts a call and runs the main looper until its callback answers. */
    private fun await(start: (FlyCallback) -> Unit): Result {
        var result: Result? = null
        start { success, error, data -> result = Result(success, error, data) }
        val deadline = System.currentTimeMillis() + 30_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result ?: throw AssertionError("no callback")
    }

    @Test
    fun refreshAuthTokenStoresTheNewTokenTheServerAccepts() {
        val oldToken = FlyUtils.decodedToken()

        val refresh = await { sdk.refreshAuthToken(licenseKey, it) }

        assertTrue(refresh.success)
        val newToken = refresh.data[FlyConstants.DATA] as String
        assertNotEquals(oldToken, newToken)
        assertEquals(newToken, FlyUtils.decodedToken())
        assertTrue(await { sdk.updateFirebaseToken("push-token", it) }.success)
    }

    @Test
    fun anExpiredTokenIsRefreshedByTheAuthenticatorAndTheCallGoesThrough() {
        val oldToken = FlyUtils.decodedToken()
        server.expireTokens()

        val update = await { sdk.updateFirebaseToken("push-token", it) }

        assertTrue(update.success)
        assertEquals("push-token", server.users.getValue("alice").devices["device-1"])
        assertNotEquals(oldToken, FlyUtils.decodedToken())
    }

    @Test
    fun aCallTheServerStillRefusesReportsItsStatusWithTheNetworkErrorCode() {
        server.expireTokens()
        server.users.getValue("alice").password = "changed elsewhere"

        val update = await { sdk.updateFirebaseToken("push-token", it) }

        assertFalse(update.success)
        assertEquals(401, update.data[FlyConstants.HTTP_STATUS_CODE])
        assertEquals(805, (update.error as FlyException).errorCode)
        assertTrue(server.users.getValue("alice").devices.isEmpty())
    }

    @Test
    fun aProfilePictureUploadsAndDownloadsByteForByte() {
        val bytes = ByteArray(70_000) { (it * 31 + 7).toByte() }
        val file = File(context.cacheDir, "me.jpg").apply { writeBytes(bytes) }

        val upload = await { sdk.uploadProfilePicture(file, it) }

        assertTrue(upload.success)
        val fileToken = (upload.data[FlyConstants.DATA] as Data).fileToken
        assertEquals(fileToken, server.users.getValue("alice").profileImage)
        val download = runBlocking { sdk.apiCalls.downloadMediaCall(fileToken) }
        assertArrayEquals(bytes, download.body()!!.bytes())
    }

    @Test
    fun registeringAUserStoresItsCredentialsChatServerAndToken() {
        val calls = mutableListOf<String>()
        val networkCallbacks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlyNetworkCallbackInterface::class.java)) { _, method, _ ->
            calls.add(method.name); null
        } as FlyNetworkCallbackInterface

        val register = await { sdk.registerUser(RegisterRequestModel("bob", "push-bob", licenseKey, false, "device-2"), it, networkCallbacks) }

        assertTrue(register.success)
        val bob = server.users.getValue("bob")
        assertEquals("bob", Prefs.getString("username"))
        assertEquals(bob.password, Prefs.getString("password"))
        assertEquals("push-bob", bob.devices["device-2"])
        assertEquals("127.0.0.1", Prefs.getString("xmppHost"))
        assertTrue(Prefs.getBoolean("is_logged_in"))
        assertTrue(calls.contains("registerSuccess"))
        // the stored token is one the server accepts
        assertTrue(await { sdk.updateFirebaseToken("push-bob-2", it) }.success)
        assertEquals("push-bob-2", bob.devices["device-2"])
    }

    @Test
    fun theRefusedLicenceIsReportedThroughTheInitialisationCallback() {
        val config = Retrofit.Builder().baseUrl(server.baseUrl).addConverterFactory(GsonConverterFactory.create(Gson())).build()
        val configSdk = FlyConfigNetworkSdk(context, config.create(ConfigApiCalls::class.java))

        val init = await { configSdk.initializeSDKWithLicenseKey(LicenseDetailRequestModel(licenseKey, licenseKey, Constants.DEFAULT_IV), it) }

        assertFalse(init.success)
        assertEquals(403, init.data[FlyConstants.HTTP_STATUS_CODE])
        assertEquals("", Prefs.getString("com.norroria.base_url"))
    }
}
