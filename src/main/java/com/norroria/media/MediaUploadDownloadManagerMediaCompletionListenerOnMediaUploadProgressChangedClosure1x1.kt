/*
 * Callback that forwards one fixed upload progress value for a message to the global message event
 * listener, and throws if that listener is null.
 */
package com.norroria.media

import com.norroria.api.ChatEventsManager
import com.norroria.flydatabase.model.Message

class MediaUploadDownloadManagerMediaCompletionListenerOnMediaUploadProgressChangedClosure1x1(private val message: Message, private val progressPercentage: Int) : () -> Unit {
    override fun invoke() {
        ChatEventsManager.messageEventListener!!.onUploadDownloadProgressChanged(
            message.mid, progressPercentage
        )
    }
}
