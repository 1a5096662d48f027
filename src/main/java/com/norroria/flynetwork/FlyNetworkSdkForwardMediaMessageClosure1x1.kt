/*
 * Reports success through the forwarding call's callback, passing that call's result map and a
 * null error.
 */
package com.norroria.flynetwork

internal class FlyNetworkSdkForwardMediaMessageClosure1x1(private val call: FlyNetworkSdkForwardMediaMessageClosure) : () -> Unit {
    override fun invoke() {
        call.forwardCallback.flyResponse(true, null, call.forwardResultMap)
    }
}
