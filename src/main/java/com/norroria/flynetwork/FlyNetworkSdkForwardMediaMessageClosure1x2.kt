/*
 * Reports a failed forward through the forwarding call's callback, with its result map and a
 * FlyException that holds the response's reason phrase and code 801.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.retrofit2.Response

internal class FlyNetworkSdkForwardMediaMessageClosure1x2(
    private val call: FlyNetworkSdkForwardMediaMessageClosure,
    private val forwardResponse: Response<*>
) : () -> Unit {
    override fun invoke() {
        call.forwardCallback.flyResponse(
            false,
            FlyException(forwardResponse.message(), 801),
            call.forwardResultMap
        )
    }
}
