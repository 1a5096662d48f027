/*
 * The app's Application as the tests start it: the keystore stand-in is installed first, as the device has
 * its AndroidKeyStore before any app code runs; then, as Android does before the Application's onCreate,
 * the manifest's ChatSdkInitProvider starts.
 */
package com.misarel.constants

import android.content.ComponentName
import com.misarel.stubs.keystore.AndroidKeyStoreStandIn
import com.norroria.api.ChatSdkInitProvider

class TestMobileApplication : MobileApplication() {

    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        ChatSdkInitProvider().attachInfo(this, packageManager.getProviderInfo(ComponentName(this, ChatSdkInitProvider::class.java), 0))
        super.onCreate()
    }
}
