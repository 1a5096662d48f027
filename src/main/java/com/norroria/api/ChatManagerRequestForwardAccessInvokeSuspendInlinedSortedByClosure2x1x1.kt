/*
 * Orders forward messages oldest first by their message time, for the failure answer of
 * ChatManagerRequestForwardAccessClosure2.
 */
package com.norroria.api

import com.norroria.flycommons.models.ForwardMessage

internal class ChatManagerRequestForwardAccessInvokeSuspendInlinedSortedByClosure2x1x1 : Comparator<ForwardMessage> {
    override fun compare(o1: ForwardMessage, o2: ForwardMessage): Int {
        return compareValues(o1.messageTime, o2.messageTime)
    }
}
