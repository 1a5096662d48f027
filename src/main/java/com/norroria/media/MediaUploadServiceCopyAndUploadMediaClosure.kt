/*
 * Acts as the producer body of an `UploadResult` channel for one task. If the task is not
 * cancelled, it starts the copy-and-upload work on the IO dispatcher and stores that job in
 * `service.copyfileJob`. If the task is cancelled, it sends one result for the task and closes the
 * channel. In both cases it then waits in `awaitClose` until the channel is closed.
 */
package com.norroria.media

import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

internal class MediaUploadServiceCopyAndUploadMediaClosure(
    val service: MediaUploadService,
    val taskId: String,
    val requestObject: MediaUploadService.RequestObject
) : suspend ProducerScope<UploadResult>.() -> Unit {
    override suspend fun invoke(producerScope: ProducerScope<UploadResult>) {
        if (!service.isTaskCancelled(taskId)) {
            // The job runs in its own `CoroutineScope` rather than as a child of `producerScope`,
            // so it gets `producerScope` passed in and can send to it and close it.
            service.copyfileJob = (
                CoroutineScope(Dispatchers.IO).launch(
                    block = MediaUploadServiceCopyAndUploadMediaClosure1x1(service, taskId, requestObject, producerScope)
                )
            )
        } else {
            LogMessage.e(" #FileUploadTask ", "File Cancelled try to copy..")
            producerScope.trySend(UploadResult(taskId, "", "", true))
            producerScope.close()
        }
        // The job is not a child, so without this wait the producer block would return before the
        // job sends anything.
        producerScope.awaitClose {
            LogMessage.d(" #FileUploadTask ", "#chat#group#media #copy awaitClose called")
        }
    }
}
