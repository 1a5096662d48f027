/*
 * The SDK's REST client against the API server stand-in, from a registered device's state (user,
 * password, licence key and auth token in Prefs): refreshing the auth token, an expired token
 * refreshed by the TokenAuthenticator on the fly, a profile picture uploaded and downloaded byte for
 * byte, a refused call's status mapped to the SDK's error code, registering a user, and the licence
 * the stand-in refuses reported through the initialisation callback.
 */
package com.norroria.flynetwork

import android.content.Context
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
import com.norroria.flycommons.TokenAuthenticator
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.model.licensedetails.LicenseDetailRequestModel
import com.norroria.flynetwork.model.profile.Data
import com.norroria.flynetwork.model.register.RegisterRequestModel
import com.norroria.shadow.okhttp3.OkHttpClient
import com.norroria.shadow.retrofit2.Retrofit
import com.norroria.shadow.retrofit2.converter.gson.GsonConverterFactory
import com.norroria.testing.RegisteredDevice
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

@RunWith(RobolectricTestRunner::class)
class FlyNetworkSdkTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val licenseKey = RegisteredDevice.LICENSE_KEY
    /**
     * start() runs while the test instance is built, before setUp, so baseUrl is ready when the
     * clients are made.
     */
    private val server = ApiServerStub(licenseKey).start()
    private lateinit var sdk: FlyNetworkSdk

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FlyCommons.initialize(context)
        RegisteredDevice.connectNetwork()

        // a registered device: the server knows the user, the device holds its password, licence key and token
        server.addUser("alice", "secret")
        RegisteredDevice.saveRegistered("alice", "secret", server.baseUrl, server)

        // the clients NetworkModule.initializeBaseNetworkSdk builds, on the stand-in's base URL
        val gson = GsonConverterFactory.create(Gson())
        // The interceptor and the authenticator sit only on this client; the first ApiCalls below
        // is built on a bare OkHttpClient.
        val authClient = OkHttpClient.Builder().addInterceptor(RequestTokenInterceptor()).authenticator(TokenAuthenticator()).build()
        fun retrofit(client: OkHttpClient) = Retrofit.Builder().baseUrl(server.baseUrl).client(client).addConverterFactory(gson).build()
        // Constructor order: the bare ApiCalls first, then the auth ApiCalls and BackupApiCalls,
        // both on the auth client.
        sdk = FlyNetworkSdk(context, retrofit(OkHttpClient()).create(ApiCalls::class.java),
            retrofit(authClient).create(ApiCalls::class.java), retrofit(authClient).create(BackupApiCalls::class.java))
        // Registered so that code resolving FlyNetworkSdk through DIContainer gets this instance;
        // tearDown resets the container.
        DIContainer.registerInstance(FlyNetworkSdk::class.java, sdk)
    }

    @After
    fun tearDown() {
        server.stop()
        DIContainer.resetDIContainer()
    }

    /** Starts a call and runs the main looper until its callback answers. */
    private fun await(start: (FlyCallback) -> Unit) = RegisteredDevice.awaitCallback(start)

    @Test
    fun refreshAuthTokenStoresTheNewTokenTheServerAccepts() {
        val oldToken = FlyUtils.decodedToken()

        val refresh = await { sdk.refreshAuthToken(licenseKey, it) }

        assertTrue(refresh.success)
        val newToken = refresh.data[FlyConstants.DATA] as String
        assertNotEquals(oldToken, newToken)
        assertEquals(newToken, FlyUtils.decodedToken())
        // A call made with the new token succeeding shows that the server accepts it, not only
        // that Prefs changed.
        assertTrue(await { sdk.updateFirebaseToken("push-token", it) }.success)
    }

    @Test
    fun anExpiredTokenIsRefreshedByTheAuthenticatorAndTheCallGoesThrough() {
        val oldToken = FlyUtils.decodedToken()
        // Every token the server has issued is now refused, so the first attempt fails and the
        // authenticator has to refresh.
        server.expireTokens()

        val update = await { sdk.updateFirebaseToken("push-token", it) }

        assertTrue(update.success)
        // The push token reached the server, which shows that the retried request went through.
        assertEquals("push-token", server.users.getValue("alice").devices["device-1"])
        assertNotEquals(oldToken, FlyUtils.decodedToken())
    }

    @Test
    fun aCallTheServerStillRefusesReportsItsStatusWithTheNetworkErrorCode() {
        // The password is changed on the server as well, so the refresh fails and the retry cannot
        // succeed.
        server.expireTokens()
        server.users.getValue("alice").password = "changed elsewhere"

        val update = await { sdk.updateFirebaseToken("push-token", it) }

        assertFalse(update.success)
        // The refused status is put in the data under HTTP_STATUS_CODE, alongside the FlyException
        // code the test expects.
        assertEquals(401, update.data[FlyConstants.HTTP_STATUS_CODE])
        assertEquals(805, (update.error as FlyException).errorCode)
        assertTrue(server.users.getValue("alice").devices.isEmpty())
    }

    @Test
    fun aProfilePictureUploadsAndDownloadsByteForByte() {
        // A pattern rather than zeros, so lost or reordered bytes would show: byte 0 is 7, byte 1
        // is 38, byte 2 is 69.
        val bytes = ByteArray(70_000) { (it * 31 + 7).toByte() }
        val file = File(context.cacheDir, "me.jpg").apply { writeBytes(bytes) }

        val upload = await { sdk.uploadProfilePicture(file, it) }

        assertTrue(upload.success)
        // The file token from the upload is the one the server saved as the profile image, and it
        // is also the key for the download.
        val fileToken = (upload.data[FlyConstants.DATA] as Data).fileToken
        assertEquals(fileToken, server.users.getValue("alice").profileImage)
        // runBlocking is needed because downloadMediaCall is a suspending call.
        val download = runBlocking { sdk.apiCalls.downloadMediaCall(fileToken) }
        assertArrayEquals(bytes, download.body()!!.bytes())
    }

    @Test
    fun registeringAUserStoresItsCredentialsChatServerAndToken() {
        val calls = mutableListOf<String>()
        // A proxy that records the name of each callback method called and returns null, so every
        // method of the interface must return void or an object type.
        val networkCallbacks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlyNetworkCallbackInterface::class.java)) { _, method, _ ->
            calls.add(method.name); null
        } as FlyNetworkCallbackInterface

        // The device id device-2 is where the server keeps the push token, as checked below.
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
        // This client has no interceptor or authenticator, so the licence call goes out without a
        // token.
        val config = Retrofit.Builder().baseUrl(server.baseUrl).addConverterFactory(GsonConverterFactory.create(Gson())).build()
        val configSdk = FlyConfigNetworkSdk(context, config.create(ConfigApiCalls::class.java))
        // Emptied first, so the check at the end shows that the refusal stored no base URL.
        Prefs.save("com.norroria.base_url", "") // the base URL comes with an accepted licence only

        val init = await { configSdk.initializeSDKWithLicenseKey(LicenseDetailRequestModel(licenseKey, licenseKey, Constants.DEFAULT_IV), it) }

        assertFalse(init.success)
        assertEquals(403, init.data[FlyConstants.HTTP_STATUS_CODE])
        assertEquals("", Prefs.getString("com.norroria.base_url"))
    }
}
