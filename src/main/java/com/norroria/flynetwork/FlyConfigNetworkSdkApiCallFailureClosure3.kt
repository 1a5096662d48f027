/*
 * Same no-argument failure block as the first variant: when invoked, it reports a network error to
 * the stored SDK initialization callback.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException

internal class FlyConfigNetworkSdkApiCallFailureClosure3(private val initializeSDKCallback: FlyCallback, private val resultMap: HashMap<String, Any>):() -> Unit {

    override fun invoke() {
        notifyFailure()
    }

    fun notifyFailure() {
        // Passes false, a new FlyException built from the network-error string with code 805, and
        // the caller's result map, which is not copied.
        initializeSDKCallback.flyResponse(
            false,
            FlyException(FlyExtensions.getString(R.string.fly_network_error), 805),
            resultMap
        )
    }
}
