/*
 * The SDK's settings: values kept through Prefs survive in SharedPreferenceManager's encrypted file,
 * old plain settings move across once, and the CryptLib round trips the SDK uses for profile data and
 * API strings give back the text.
 */
package com.norroria.flycommons

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.misarel.stubs.keystore.AndroidKeyStoreStandIn
import com.norroria.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// a plain Application: the first start of the settings is this test's own, not the app's
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val appName get() = context.getString(R.string.title_app_name)

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
    }

    @Test
    fun valuesRoundTripThroughTheEncryptedFile() {
        FlyCommons.initialize(context)
        Prefs.save(SharedPreferenceManager.USERNAME, "alice")
        Prefs.save(SharedPreferenceManager.XMPP_DOMAIN, "chat.local")
        Prefs.save(SharedPreferenceManager.IS_LOGGED_IN, true)
        Prefs.save(SharedPreferenceManager.CALL_RECONNECTION_TIMEOUT, 30)

        // a fresh start reads the same file back
        FlyCommons.initialize(context)
        assertEquals("alice@chat.local", Prefs.getUserJID())
        assertTrue(Prefs.getBoolean(SharedPreferenceManager.IS_LOGGED_IN))
        assertEquals(30, Prefs.getInt(SharedPreferenceManager.CALL_RECONNECTION_TIMEOUT))
        assertEquals("", Prefs.getString("never_saved"))

        val raw = context.getSharedPreferences("$appName Encrypted", Context.MODE_PRIVATE).all
        assertFalse(raw.keys.contains(SharedPreferenceManager.USERNAME))
        assertFalse(raw.values.contains("alice"))
    }

    @Test
    fun oldPlainSettingsMoveIntoTheEncryptedFileOnce() {
        val old = context.getSharedPreferences(appName, Context.MODE_PRIVATE)
        old.edit().putString(SharedPreferenceManager.USERNAME, "alice").putBoolean("is_first", true).commit()

        FlyCommons.initialize(context)

        assertEquals("alice", Prefs.getString(SharedPreferenceManager.USERNAME))
        assertTrue(Prefs.getBoolean("is_first"))
        assertTrue(old.all.isEmpty())

        // the copy keeps every stored type, a string set too
        old.edit().putStringSet("topics", setOf("trip", "work")).commit()
        val copy = context.getSharedPreferences("copy", Context.MODE_PRIVATE)
        old.copyTo(copy)
        assertEquals(setOf("trip", "work"), copy.getStringSet("topics", null))
    }

    @Test
    fun cryptLibRoundTripsProfileAndApiStrings() {
        val cryptLib = CryptLib()
        val key = CryptLib.sha256("alice", 32)
        val encrypted = cryptLib.encrypt("Alice Smith", key, "ddc0f15cc2c90fca")
        assertNotEquals("Alice Smith", encrypted)
        assertEquals("Alice Smith", cryptLib.decrypt(encrypted, key, "ddc0f15cc2c90fca"))

        val fileCrypt = FileCryptLib()
        val fileKey = fileCrypt.getSHA256("licence", 32)
        val sealed = fileCrypt.encryptFile(fileKey, "ddeb03634dab287b")!!.doFinal("backup bytes".toByteArray())
        val opened = fileCrypt.decryptFile(fileKey, "ddeb03634dab287b")!!.doFinal(sealed)
        assertEquals("backup bytes", String(opened))
    }
}
