/*
 * Callback whose flyResponse has an empty body, so the success flag, any throwable and the map are
 * ignored.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback

import java.util.HashMap

internal object FlyCoreUnblockUserOnSuccessClosure1x2 : FlyCallback {
    override fun flyResponse(
        isSuccess: Boolean,
        throwable: Throwable?,
        map: HashMap<String, Any>
    ) {

    }
}
