/*
 * Wraps the filled result map and sendCLCallback together in a CommonDTO and hands it to
 * createCallLogSuccess. This class does not invoke the callback itself.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.models.CommonDTO

internal class FlyNetworkSdkSendCallLog1Success(
    private val sendCallLog1: FlyNetworkSdkSendCallLog1
) : Function0<Unit> {
    override fun invoke() {
            sendCallLog1.flyNetworkCallbackInterface.createCallLogSuccess(
                CommonDTO(
                    sendCallLog1.sendCLResultMap,
                    sendCallLog1.sendCLCallback
                )
        )
    }
}
