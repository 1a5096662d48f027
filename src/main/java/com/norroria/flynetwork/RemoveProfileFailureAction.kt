/*
 * Reports a failed profile removal to the callback as false, with an exception carrying code 804
 * and text taken from the reply body's message, together with the result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.model.DefaultResponse
import com.norroria.shadow.retrofit2.Response

class RemoveProfileFailureAction(
    private val removeProfileCallback: FlyCallback,
    private val removeProfileResultMap: HashMap<String, Any>,
    private val removeProfileResponse: Response<DefaultResponse>
) : () -> Unit {
    override fun invoke() {
        removeProfileCallback.flyResponse(
            false,
            FlyException(removeProfileResponse.body()!!.message,
                804
            ),
            removeProfileResultMap
        )
    }
}
