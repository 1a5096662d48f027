/*
 * A push reaches the app's messaging service, which hands it to the SDK: an admin's block of a contact
 * marks the contact blocked in the database.
 */
package com.misarel

import com.google.firebase.messaging.RemoteMessage
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun anAdminBlockPushBlocksTheContact() {
        AppTestDevice.registered()
        AppTestDevice.contact("bob", "Bob")
        val bob = "bob@${AppTestDevice.DOMAIN}"
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        assertNotNull(service.firebaseUtils)

        service.onMessageReceived(RemoteMessage.Builder("app@push")
            .setData(mapOf("type" to "adminblock", "user_jid" to bob, "block_status" to "1")).build())

        AppTestDevice.awaitMain { FlyDatabase.daoSession.clear(); FlyDatabaseManager.ROSTER.getRoster(bob)!!.isAdminBlocked }
    }
}
