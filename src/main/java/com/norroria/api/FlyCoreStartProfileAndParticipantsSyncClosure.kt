/*
 * Callback whose flyResponse has an empty body, so success, failure and any data are ignored.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback

import java.util.HashMap

internal object FlyCoreStartProfileAndParticipantsSyncClosure : FlyCallback {
    override fun flyResponse(isSuccess: Boolean, throwable: Throwable?, data: HashMap<String, Any>) {

    }
}
