/*
 * When invoked, reports a token failure to the callback with success false and a FlyException with
 * code 801, using the message from the response body.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.model.DefaultResponse
import com.norroria.shadow.retrofit2.Response

class FirebaseTokenFailure (private val tokenCallback: FlyCallback, private val tokenResponse:Response<DefaultResponse>, private val tokenResultMap: HashMap<String, Any>):()->Unit{
    override fun invoke() {
        // Both the body and its message are asserted non-null, so if either is null a
        // NullPointerException is thrown here and the callback is not called.
        val flyError = FlyException(tokenResponse.body()!!.message!!, 801)
        tokenCallback.flyResponse(false, flyError, tokenResultMap)
    }
}
