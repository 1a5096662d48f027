/*
 * A FlyCallback with an empty body, shared as one object wherever a call's result needs no
 * handling.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback

import java.util.HashMap

internal object FlyCoreHandleBlockedListItemClosure : FlyCallback{
    // Response is intentionally ignored
    override fun flyResponse(
            isSuccess: Boolean,
            throwable: Throwable?,
            successResponse: HashMap<String, Any>
    ) {
    }

}
