/*
 * Logs, under the producer scope's TAG, that the video compression channel's awaitClose block ran,
 * and does nothing else.
 */
package com.norroria.media

import com.norroria.TAG
import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.channels.ProducerScope

internal class MediaUploadServiceVideoFileCompressAndUploadMediaClosure1x1(private val scope: ProducerScope<*>) : Function0<Unit> {
    override fun invoke(){
        LogMessage.d(scope.TAG,"#chat#group#media #video#compression awaitClose called")
    }
}
