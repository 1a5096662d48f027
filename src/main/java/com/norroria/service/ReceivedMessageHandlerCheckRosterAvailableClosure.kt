/*
 * A FlyCallback that ignores every response, leaving success, error and data unused.
 */
package com.norroria.service

import com.norroria.flycommons.FlyCallback

internal object ReceivedMessageHandlerCheckRosterAvailableClosure : FlyCallback {
    override fun flyResponse(
        success: Boolean,
        error: Throwable?,
        data: HashMap<String, Any>
    ) {
    }
}
