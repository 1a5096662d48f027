/*
 * Logs a debug line when the large-upload producer's awaitClose block runs, after its channel
 * closes.
 */
package com.norroria.media

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.channels.ProducerScope

internal fun ProducerScope<*>.checkAndUploadLargeAwaitClose() {
    LogMessage.d(
        TAG,
        "#chat#group#media #checkAndUploadLargeMediaFile awaitClose called"
    )
}
