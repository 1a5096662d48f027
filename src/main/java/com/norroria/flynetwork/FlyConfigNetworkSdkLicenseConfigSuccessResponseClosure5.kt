/*
 * Same as the Exception variant, but narrowed to IllegalStateException, so the callback receives
 * that exact instance when the block runs.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback

internal class FlyConfigNetworkSdkLicenseConfigSuccessResponseClosure5(private val initializeSDKCallback: FlyCallback, private val exception: IllegalStateException, private val licenseKeyResultMap: HashMap<String, Any>):() -> Unit {

    override fun invoke() {
        notifyResult()
    }

    fun notifyResult() {
        // Sends false, the stored IllegalStateException and the result map in a single callback
        // call.
        initializeSDKCallback.flyResponse(
            false,
            exception,
            licenseKeyResultMap
        )
    }
}
