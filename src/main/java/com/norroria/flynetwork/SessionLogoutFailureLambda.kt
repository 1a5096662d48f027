/*
 * Reports a logout that the server rejected in its body. The callback gets false, a FlyException
 * with the HTTP message and code 801, and the outer map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.retrofit2.Response
import kotlin.Unit

internal class SessionLogoutFailureLambda(
    private val outer: SessionLogoutLambda,
    private val logoutResponse: Response<*>
) : Function0<Unit> {
    override fun invoke() {
        outer.sessionLogoutCallback.flyResponse(
            false,
            FlyException(logoutResponse.message(), 801),
            outer.sessionLogoutResultMap
        )
    }
}
