/*
 * The app's Application as the tests start it: the keystore stand-in is installed first, as the device has
 * its AndroidKeyStore before any app code runs.
 */
package com.misarel.constants

import com.misarel.stubs.keystore.AndroidKeyStoreStandIn

class TestMobileApplication : MobileApplication() {

    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        super.onCreate()
    }
}
