/*
 * Function object that reports success to the callback, with no error and the given result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback

internal class FlyNetworkSdkDeleteMediaMessageClosure1x1(private val deleteCallback: FlyCallback, private val deleteResultMap: HashMap<String, Any>) : () -> Unit {
    override fun invoke() {
        deleteCallback.flyResponse(true, null, deleteResultMap)
    }
}
