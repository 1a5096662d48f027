/*
 * Callback that discards its result, ignoring success, failure and arguments.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback

internal object ChatEventsManagerOnGroupRevokeAdminAccessClosure1x1: FlyCallback{
    override fun flyResponse(isSuccess: Boolean, flyException: Throwable?, args: HashMap<String, Any>) {
        // The result is not used.
    }
}
