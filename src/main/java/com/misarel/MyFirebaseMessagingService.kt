/*
 * The app's Firebase messaging service, with the push helpers the app's graph injects.
 */
package com.misarel

import com.google.firebase.messaging.FirebaseMessagingService
import com.misarel.utils.FirebaseUtils
import dagger.android.AndroidInjection
import javax.inject.Inject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var firebaseUtils: FirebaseUtils

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }
}
