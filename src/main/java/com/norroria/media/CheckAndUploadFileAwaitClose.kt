/*
 * Logs a debug line when the awaitClose block of the upload-or-skip producer runs, after its
 * channel has closed.
 */
package com.norroria.media

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.channels.ProducerScope

internal fun ProducerScope<*>.checkAndUploadFileAwaitClose() {
    LogMessage.d(
        TAG,
        "#chat#group#media #checkAndUploadFile awaitClose called"
    )
}
