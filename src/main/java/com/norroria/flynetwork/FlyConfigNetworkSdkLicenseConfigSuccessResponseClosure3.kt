/*
 * Runs as a no-argument block that forwards a license-key result map to the initialization
 * callback.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback

internal class FlyConfigNetworkSdkLicenseConfigSuccessResponseClosure3(private val initializeSDKCallback: FlyCallback, private val licenseKeyResultMap: HashMap<String, Any>):() -> Unit {

    override fun invoke() {
        notifyResult()
    }

    fun notifyResult() {
        // Only this variant passes true as the first argument, with no exception and the stored
        // map.
        initializeSDKCallback.flyResponse(
            true,
            null,
            licenseKeyResultMap
        )
    }
}
