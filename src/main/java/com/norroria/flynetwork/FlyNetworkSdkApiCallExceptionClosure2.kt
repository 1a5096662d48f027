package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback

/**
 * Returns the result of a network API call that encountered an error.
 *
 * This function is called when a network API call returns an exception. It provides a response
 * with a success status of `false`, the encountered exception as a parameter, and a result map
 * that can be used to provide additional information about the failed request.
 *
 * @param flyCallback A callback function to handle the response from the network request.
 * @param e The exception that was thrown by the network request.
 * @param resultMap A map to include additional information about the failed request.
 */
internal class FlyNetworkSdkApiCallExceptionClosure2(
    private val flyCallback: FlyCallback,
    private val e: Exception,
    private val resultMap: HashMap<String, Any>
) : () -> Unit {
    override fun invoke() {
        flyCallback.flyResponse(false, e, resultMap)
    }
}
