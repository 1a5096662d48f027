/*
 * Passes success, no exception and the outer feedback task's result map to its callback.
 */
package com.norroria.flynetwork

import kotlin.Unit

internal class SendFeedbackSuccessLambda(private val outer: SendFeedbackLambda) :
    Function0<Unit> {
    override fun invoke() {
        outer.sendFeedbackCallback.flyResponse(true, null, outer.sendFeedbackResultMap)
    }
}
