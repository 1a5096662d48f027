/*
 * Callback that ignores every response, for calls whose result needs no handling.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback
import java.util.HashMap

internal object ChatEventsManagerUpdateMessageRecallNotificationClosure : FlyCallback {
    override fun flyResponse(
        success: Boolean, error: Throwable?,
        data: HashMap<String, Any>
    ) {
    }
}
