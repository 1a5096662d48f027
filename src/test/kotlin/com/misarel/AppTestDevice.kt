/*
 * The state the app's tests start from: a registered, logged-in device (the Prefs values the licence
 * check reads), contacts and recent chats as rows in the SDK database, and a wait on the main looper.
 */
package com.misarel

import android.os.Looper
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.Contact
import com.norroria.flydatabase.FlyDatabaseManager
import org.robolectric.Shadows.shadowOf

object AppTestDevice {

    const val DOMAIN = "chat.test"

    /** A registered device whose user is logged in with a saved profile. */
    fun registered(baseUrl: String = "http://127.0.0.1:1/api/v1/") {
        Prefs.save("licenseKey", "device-licence-key")
        Prefs.save("com.norroria.base_url", baseUrl)
        Prefs.save(SharedPreferenceManager.XMPP_DOMAIN, DOMAIN)
        Prefs.save("username", "alice")
        Prefs.save(SharedPreferenceManager.USER_JID, "alice@$DOMAIN")
        Prefs.save(SharedPreferenceManager.IS_LOGGED_IN, true)
        Prefs.save(SharedPreferenceManager.IS_PROFILE_LOGGED, true)
    }

    /** A live contact with its vcard, as the roster sync stores it. */
    fun contact(user: String, name: String) {
        FlyDatabaseManager.ROSTER.insertOrUpdateRoster(Contact().apply {
            jid = "$user@$DOMAIN"
            this.name = name
            nickName = name
            isActiveType = "live_contact"
        }, "chat")
    }

    /** Runs the main looper until [done] holds. */
    fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
