/*
 * Plain no-argument function that reports failure to the callback, passing the stored exception
 * and data map unchanged.
 */
package com.norroria.api.network

import com.norroria.flycommons.FlyCallback

internal class FlyNetworkCallbackInterfaceImplGetUserListSuccessClosure4(private val flyCallback: FlyCallback, private val e: Exception, private val data: HashMap<String, Any>) : () -> Unit {

    override fun invoke() {
        flyCallback.flyResponse(false, e, data)
    }

}
