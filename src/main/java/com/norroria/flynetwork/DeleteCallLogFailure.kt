/*
 * When invoked, reports a failed call-log deletion: it builds a FlyException from the response's
 * status message with code 801 and passes it to the callback with success false.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.retrofit2.Response

class DeleteCallLogFailure(private val deleteCLCallback: FlyCallback, private val deleteCLResponse: Response<*>, private val deleteCLResultMap: HashMap<String, Any>) :
    () -> Unit {
    override fun invoke() {
        val flyError = FlyException(deleteCLResponse.message(), 801)
        deleteCLCallback.flyResponse(false, flyError, deleteCLResultMap)
    }

}
