/*
 * Callback telling the message listener that messages were cleared or deleted, passing an empty
 * list and emptyStringFE().
 */
package com.norroria.api

import com.norroria.emptyStringFE

internal object ChatEventsManagerOnDeleteAllConversationClosure: Function0<Unit>{
    override fun invoke() {
        ChatEventsManager.messageEventListener?.onMessagesClearedOrDeleted(ArrayList(), emptyStringFE())
    }
}
