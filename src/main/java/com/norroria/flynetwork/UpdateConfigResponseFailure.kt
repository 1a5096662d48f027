/*
 * When invoked, reports a failed configuration update: a FlyException with the response's status
 * message and code 801 goes to the callback with success false and the result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.retrofit2.Response

class UpdateConfigResponseFailure(private val configCallback: FlyCallback, private val configResponse: Response<*>, private val configResultMap: HashMap<String, Any>) :
    () -> Unit {
    override fun invoke() {
        val flyError = FlyException(configResponse.message(), 801)
        configCallback.flyResponse(false, flyError, configResultMap)
    }

}
