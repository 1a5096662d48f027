/*
 * Function object that reports failure to the callback. It passes a FlyException built from the
 * response's HTTP reason phrase with the fixed code 801, plus the result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.retrofit2.Response

internal class FlyNetworkSdkDeleteMediaMessageClosure1x2(
    private val deleteCallback: FlyCallback,
    private val deleteResultMap: HashMap<String, Any>,
    private val deleteResponse: Response<*>
) : () -> Unit {
    override fun invoke() {
        deleteCallback.flyResponse(false, FlyException(deleteResponse.message(), 801), deleteResultMap)
    }
}
