/*
 * The app's Firebase messaging service, with the push helpers the app's graph injects.
 */
package com.misarel

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.misarel.utils.FirebaseUtils
import com.norroria.api.notification.PushNotificationManager
import dagger.android.AndroidInjection
import javax.inject.Inject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var firebaseUtils: FirebaseUtils

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    /** Hands a push's data to the SDK, which queues and handles it. */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        PushNotificationManager.handleReceivedMessage(remoteMessage.data, firebaseUtils)
    }
}
