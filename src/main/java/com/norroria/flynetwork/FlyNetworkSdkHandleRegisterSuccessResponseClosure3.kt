/*
 * Reports a successful registration to registerCallback with no exception and the filled
 * registerResultMap.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import java.util.HashMap

internal class FlyNetworkSdkHandleRegisterSuccessResponseClosure3(private val registerCallback: FlyCallback, private val registerResultMap:HashMap<String, Any>) : () -> Unit {
    override fun invoke() {
        registerCallback.flyResponse(true, null, registerResultMap)
    }
}
