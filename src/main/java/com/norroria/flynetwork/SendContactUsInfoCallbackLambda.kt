/*
 * Passes success, no exception and the outer contact-us task's result map to its callback.
 */
package com.norroria.flynetwork

import kotlin.Unit

internal class SendContactUsInfoCallbackLambda(private val outer: SendContactUsInfoLambda) :
    Function0<Unit> {
    override fun invoke() {
        outer.sendFeedbackCallback.flyResponse(true, null, outer.sendFeedbackResultMap)
    }
}
