/*
 * Delivers a logout whose reply body reported a non-200 status to the callback: false, an
 * exception carrying the HTTP reason phrase with code 801, and the already-filled result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.model.DefaultResponse
import com.norroria.shadow.retrofit2.Response

class LogoutStatusErrorAction(
    private val callback: FlyCallback,
    private val logoutResultMap: HashMap<String, Any>,
    private val logoutResponse: Response<DefaultResponse>
) : () -> Unit {
    override fun invoke() {
        callback.flyResponse(
            false,
            FlyException(logoutResponse.message(), 801),
            logoutResultMap
        )
    }
}
