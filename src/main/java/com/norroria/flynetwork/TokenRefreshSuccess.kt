/*
 * When invoked, reports a successful refresh to the callback with a null error and the stored
 * result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback

class TokenRefreshSuccess (private val refreshCallback: FlyCallback, private val refreshResultMap: HashMap<String, Any>) :()->Unit{
    override fun invoke() {
        refreshCallback.flyResponse(true, null, refreshResultMap)
    }
}
