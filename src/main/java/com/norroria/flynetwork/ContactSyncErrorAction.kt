/*
 * Reports a failed contact sync to the callback as false, with an exception built from the HTTP
 * reason phrase and code 801, plus the shared result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.retrofit2.Response

class ContactSyncErrorAction(
    private val syncCallback: FlyCallback,
    private val syncResponse: Response<*>,
    private val syncResultMap: HashMap<String, Any>
) : () -> Unit {
    override fun invoke() {
        syncCallback.flyResponse(
            false,
            FlyException(syncResponse.message(), 801),
            syncResultMap
        )
    }
}
