/*
 * Plain no-argument function that reports a successful user list to the callback, passing no error
 * and the stored result map.
 */
package com.norroria.api.network

import com.norroria.flycommons.FlyCallback

internal class FlyNetworkCallbackInterfaceImplGetUserListSuccessClosure3(private val flyCallback: FlyCallback, private val userListResultMap: HashMap<String, Any>) : () -> Unit {

    override fun invoke() {
        flyCallback.flyResponse(true, null, userListResultMap)
    }
}
