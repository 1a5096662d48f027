/*
 * Contact sync through FlyCore from a registered, signed-in device (mobile number login) against the API
 * server stand-in: the phone's contacts that are registered users become live contacts in the SDK's
 * roster, the others local ones (with email login only the registered ones, under the jid the server
 * answers); a sync made with the app in front answers once; revoking the sync drops them on the
 * device and on the server.
 * The device's contacts store is a small ContactsContract provider holding two phone contacts.
 */
package com.norroria.service

import android.Manifest
import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.lifecycle.ProcessLifecycleOwner
import com.norroria.SdkLifecycleListener
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.contacts.ContactManager
import com.norroria.api.SdkTestEnv
import com.norroria.api.network.FlyNetwork
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flynetwork.model.contactsync.ContactSyncRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactSyncTest {

    /** The device's contacts store: carol is a registered user, dave is not. */
    class PhoneContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.HAS_PHONE_NUMBER)).apply {
                addRow(arrayOf("Carol", "+91 98765 43210", 1))
                addRow(arrayOf("Dave", "+91 98123 45678", 1))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private val env = SdkTestEnv()
    private val carol = "919876543210@chat.test"
    private val dave = "919812345678@chat.test"

    @Before
    fun setUp() {
        env.start()
        FlyDatabase.daoSession.rosterDao.deleteAll() // the SDK's database outlives a test
        FlyDatabase.daoSession.clear()
        Robolectric.setupContentProvider(PhoneContacts::class.java, "com.android.contacts")
        ChatManager.enableMobileNumberLogin(true)
        ChatManager.setUserCountryISOCode("IN")
        env.api.addUser("919876543210", "secret", "919876543210")
    }

    @After
    fun tearDown() {
        ChatManager.emailLoginEnabled(false)
        env.stop()
    }

    private fun contactType(jid: String) = ContactManager.getProfileDetails(jid)?.contactType

    /** FlyCore.syncContacts starts ContactSyncService; run it as Android would if the manifest declares it, until the roster is synced. */
    private fun sync() {
        FlyCore.syncContacts(true)
        val intent = shadowOf(env.context as Application).nextStartedService
        env.context.packageManager.getServiceInfo(intent.component!!, 0)
        Robolectric.buildService(Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent)
            .create().startCommand(0, 1)
        env.idleUntil { contactType(carol) == "live_contact" }
    }

    @Test
    fun phoneContactsThatAreRegisteredUsersBecomeLiveContacts() {
        sync()
        assertEquals("local_contact", contactType(dave))
        assertEquals(setOf("919876543210", "919812345678"), env.api.users["alice"]!!.contacts)
    }

    @Test
    fun withEmailLoginTheLiveContactsComeUnderTheJidsTheServerAnswers() {
        ChatManager.emailLoginEnabled(true)
        env.api.xmppDomain = env.domain
        sync()
        assertEquals(null, contactType(dave))
    }

    @Test
    fun aSyncWithTheAppInFrontAnswersOnce() {
        shadowOf(env.context as Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        val lifecycle = SdkLifecycleListener()
        lifecycle.onStart(ProcessLifecycleOwner.get())
        var answers = 0
        FlyNetwork.contactSync(ContactSyncRequest(), true, FlyCore.contactSyncState) { _, _, _ -> answers++ }
        env.idleUntil { answers > 0 }
        val settled = System.currentTimeMillis() + 2_000 // a second answer would follow the registered users fetch
        env.idleUntil { System.currentTimeMillis() > settled }
        lifecycle.onStop(ProcessLifecycleOwner.get())
        assertEquals(1, answers)
    }

    @Test
    fun revokingTheSyncDropsTheContactsOnTheDeviceAndTheServer() {
        sync()
        FlyCore.revokeContactSync()
        env.idleUntil { env.api.users["alice"]!!.contacts.isEmpty() }
        assertEquals("unknown_contact", contactType(carol))
        assertEquals(null, contactType(dave))
    }
}
