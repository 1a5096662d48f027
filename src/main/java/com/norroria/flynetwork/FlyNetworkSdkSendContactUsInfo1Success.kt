/*
 * Reports success on the feedback callback of the held SendContactUsInfoLambda, passing its result
 * map unchanged.
 */
package com.norroria.flynetwork

internal class FlyNetworkSdkSendContactUsInfo1Success(
    private val sendContactUsInfo1: SendContactUsInfoLambda
) : Function0<Unit> {
    override fun invoke() {
        sendContactUsInfo1.sendFeedbackCallback.flyResponse(true, null, sendContactUsInfo1.sendFeedbackResultMap)
    }
}
