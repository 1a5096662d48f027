/*
 * Writes one debug log line saying that awaitClose was called, and does nothing else.
 */
package com.norroria.service

import com.norroria.flycommons.LogMessage

internal object MessageStatusServiceUpdateMessageSeenAndDeliveredStatusClosure1x3 : () -> Unit {
    override fun invoke() {
        LogMessage.d(" #messageStatusUpdate ", "#updateMessageSeenAndDeliveredStatus awaitClose called")
    }
}
