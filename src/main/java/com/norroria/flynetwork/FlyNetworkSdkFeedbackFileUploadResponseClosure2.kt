/*
 * Reports a successful feedback media upload by bundling the result map and callback into one
 * CommonDTO and passing it to feedBackMediaUploadSuccess.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.models.CommonDTO

internal class FlyNetworkSdkFeedbackFileUploadResponseClosure2(
    private val flyNetworkCallbackInterface: FlyNetworkCallbackInterface,
    private val feedbackResultMap: HashMap<String, Any>,
    private val feedbackCallback: FlyCallback
) : () -> Unit {
    override fun invoke() {
        flyNetworkCallbackInterface.feedBackMediaUploadSuccess(
            CommonDTO(feedbackResultMap, feedbackCallback)
        )
    }
}
