/*
 * When invoked, reports a failed profile upload with error code 804 and the message taken from the
 * response body.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.model.profile.ProfileUploadResponse
import com.norroria.shadow.retrofit2.Response

class ProfileUploadFailure (private val profileUploadCallback: FlyCallback, private val profileUploadResultMap: HashMap<String, Any>, private val profileUploadResponse:Response<ProfileUploadResponse>):()->Unit{
    override fun invoke() {
        // The body is asserted non-null, so a response without a body throws here and the callback
        // is not called.
        val flyError = FlyException(profileUploadResponse.body()!!.message, 804)
        profileUploadCallback.flyResponse(false, flyError, profileUploadResultMap)
    }
}
