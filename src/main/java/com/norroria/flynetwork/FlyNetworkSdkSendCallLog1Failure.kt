/*
 * Reports a call-log rejection on sendCLCallback with the shared result map. The FlyException is
 * built from the held response's HTTP reason phrase with code 801.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.retrofit2.Response

internal class FlyNetworkSdkSendCallLog1Failure(
    private val sendCallLog1: FlyNetworkSdkSendCallLog1,
    private val sendCLResponse: Response<*>
) : Function0<Unit> {
    override fun invoke() {
        sendCallLog1.sendCLCallback.flyResponse(
                false,
                FlyException(sendCLResponse.message(), 801),
                sendCallLog1.sendCLResultMap
            )
    }
}
