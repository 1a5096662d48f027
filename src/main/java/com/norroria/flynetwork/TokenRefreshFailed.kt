/*
 * When invoked, reports failure to the callback with the fixed message "Failed", code 801, and the
 * stored result map. No response is consulted.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException

class TokenRefreshFailed (private val refreshCallback: FlyCallback, private val refreshResultMap: HashMap<String, Any>) :()->Unit{
    override fun invoke() {
        val flyError = FlyException("Failed", 801)
        refreshCallback.flyResponse(false, flyError, refreshResultMap)
    }
}
