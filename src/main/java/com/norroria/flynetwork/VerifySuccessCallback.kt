/*
 * A no-argument function that, when invoked, reports success to the FlyCallback with no exception
 * and the result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import java.util.HashMap

internal class VerifySuccessCallback(
    private val verifyCallback: FlyCallback,
    private val verifyResultMap: HashMap<String, Any>
) : () -> Unit {
    override fun invoke() {
        verifyCallback.flyResponse(true, null, verifyResultMap)
    }
}
