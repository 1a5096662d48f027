/*
 * The state the app's tests start from: a registered, logged-in device (the Prefs values the licence
 * check reads, from RegisteredDevice), contacts and recent chats as rows in the SDK database.
 */
package com.misarel

import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.Contact
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.testing.RegisteredDevice

object AppTestDevice {

    const val DOMAIN = RegisteredDevice.DOMAIN

    /** A registered device whose user is logged in with a saved profile. */
    fun registered(baseUrl: String = "http://127.0.0.1:1/api/v1/") {
        RegisteredDevice.saveRegistered("alice", "secret", baseUrl)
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
    fun awaitMain(done: () -> Boolean) = RegisteredDevice.idleUntil("the main looper", 20_000, done)
}
