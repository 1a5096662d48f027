/*
 * Reports a failed feedback file upload by calling the callback with false, the result map, and a
 * FlyException that holds the response's reason phrase and the fixed code 801.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.retrofit2.Response

internal class FlyNetworkSdkFeedbackFileUploadResponseClosure3(
    private val feedbackCallback: FlyCallback,
    private val feedbackResponse: Response<*>,
    private val feedbackResultMap: HashMap<String, Any>
) : () -> Unit {
    override fun invoke() {
        feedbackCallback.flyResponse(
            false,
            FlyException(
                feedbackResponse.message(),
                801
            ),
            feedbackResultMap
        )
    }
}
