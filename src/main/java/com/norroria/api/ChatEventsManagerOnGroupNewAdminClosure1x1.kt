/*
 * Callback object with an empty body, so any result passed to it is ignored.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback

internal object ChatEventsManagerOnGroupNewAdminClosure1x1: FlyCallback {
    override fun flyResponse(isSuccess: Boolean, error: Throwable?, data: HashMap<String, Any>) {
    }
}
