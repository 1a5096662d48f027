/*
 * Passes success, no exception and the outer logout task's result map to its callback.
 */
package com.norroria.flynetwork

import kotlin.Unit

internal class SessionLogoutSuccessLambda(private val outer: SessionLogoutLambda) :
    Function0<Unit> {
    override fun invoke() {
        outer.sessionLogoutCallback.flyResponse(
            true, null, outer.sessionLogoutResultMap
        )
    }
}
