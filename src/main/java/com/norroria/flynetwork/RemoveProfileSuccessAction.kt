/*
 * Signals a successful profile removal to the callback: true, no exception, and the result map as
 * filled by the caller.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback

class RemoveProfileSuccessAction(
    private val removeProfileCallback: FlyCallback,
    private val removeProfileResultMap: HashMap<String, Any>
) : () -> Unit {
    override fun invoke() {
        removeProfileCallback.flyResponse(
            true,
            null,
            removeProfileResultMap
        )
    }
}
