/*
 * When invoked, reports a network error to the callback: success false and a FlyException with
 * code 805. Its message is the fly_network_error string resource, looked up through FlyExtensions
 * when the object is invoked.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException

class TokenRefreshNetworkError (private val refreshCallback: FlyCallback, private val refreshResultMap: HashMap<String, Any>) :()->Unit{
    override fun invoke() {
        refreshCallback.flyResponse(
            false,
            FlyException(
                FlyExtensions.getString(R.string.fly_network_error),
                805
            ), refreshResultMap
        )
    }

}
