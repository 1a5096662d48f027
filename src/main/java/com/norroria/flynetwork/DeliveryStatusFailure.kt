/*
 * When invoked, reports a delivery-status failure to the callback: success false, a FlyException
 * carrying the response's status message and code 801, and the stored result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.retrofit2.Response

class DeliveryStatusFailure (private val deliveryCallback: FlyCallback, private val deliveryResponse:Response<*>, private val deliveryResultMap: HashMap<String, Any>):()->Unit{
    override fun invoke() {
        val flyError = FlyException(deliveryResponse.message(), 801)
        deliveryCallback.flyResponse(false, flyError, deliveryResultMap)
    }
}
