/*
 * A no-argument function that, when invoked, reports failure to the FlyCallback with the
 * response's HTTP message, code 801 and the result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.retrofit2.Response
import java.util.HashMap

internal class VerifyFailureCallback(
    private val verifyCallback: FlyCallback,
    private val verifyResponse: Response<*>,
    private val verifyResultMap: HashMap<String, Any>
) : () -> Unit {
    override fun invoke() {
        verifyCallback.flyResponse(false, FlyException(
                verifyResponse.message(),
                801), verifyResultMap)
    }
}
