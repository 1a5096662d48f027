/*
 * Decides per task whether to upload through the large or small collector, or to report
 * cancellation right away. A launched child coroutine collects the chosen service flow, sends its
 * first result and closes the channel. Meanwhile invoke waits in awaitClose.
 */
package com.norroria.media

import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

/**
 * Producer block that uploads a file either as a large or a small media file,
 * emitting a single result and then closing the channel.
 */
internal class MediaUploadServiceCheckAndUploadFileClosure(
    private val service: MediaUploadService,
    private val taskId: String,
    private val mediaUploadHelper: MediaUploadHelper
) : suspend (ProducerScope<UploadResult>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<UploadResult>) {
        with(scope) {
            // The cancellation check runs once, before any upload starts.
            if (service.isTaskCancelled(taskId).not()) {
                LogMessage.d(
                    " #FileUploadTask ",
                    "isLargeFile Upload : " + mediaUploadHelper.isLargeFileUpload
                )
                // launch starts the collector as a child of the producer scope, so invoke reaches
                // awaitClose while the upload is still running.
                if (mediaUploadHelper.isLargeFileUpload) launch {
                    checkAndUploadFileLargeCollector(
                        service,
                        taskId,
                        mediaUploadHelper
                    )
                } else launch { checkAndUploadFileSmallCollector(service, taskId, mediaUploadHelper) }
            } else {
                // A cancelled task gets one result with empty strings and a true flag. Closing the
                // channel lets awaitClose return at once.
                trySend(UploadResult(taskId, "", "", true))
                close()
            }
            // Suspends invoke until a collector or the cancel branch closes the channel, then
            // logs.
            awaitClose { checkAndUploadFileAwaitClose() }
        }
    }
}
