/*
 * Callback that accepts any response, success or failure, and does nothing with it.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback

/**
 * Callback whose result is ignored.
 */
internal object FlyCoreBlockUserOnSuccessClosure1x2 : FlyCallback {
    override fun flyResponse(
        isSuccess: Boolean,
        throwable: Throwable?,
        data: HashMap<String, Any>
    ) {
    }

}
