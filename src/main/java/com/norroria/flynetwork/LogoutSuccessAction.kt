/*
 * Reports logout success: true, no error, and outer's result map.
 */
package com.norroria.flynetwork

internal class LogoutSuccessAction(private val outer: LogoutCoroutine) : () -> Unit {
    override fun invoke() {
        outer.logoutCallback.flyResponse(true, null, outer.logoutResultMap)
    }
}
