/*
 * Callback that forwards a message's download progress to the global message event listener,
 * reading the percentage when it runs.
 */
package com.norroria.media

import com.norroria.api.ChatEventsManager
import com.norroria.flydatabase.model.Message

import java.util.concurrent.atomic.AtomicReference

class MediaUploadDownloadManagerMediaCompletionListenerOnMediaDownloadProgressChangedClosure1x1(private val message: Message, private val percentage: AtomicReference<Int?>) : () -> Unit {
    override fun invoke() {
        // Throws if the listener is unset, or if the reference holds null at call time.
        ChatEventsManager.messageEventListener!!.onUploadDownloadProgressChanged(
            message.mid, percentage.get()!!
        )
    }
}
