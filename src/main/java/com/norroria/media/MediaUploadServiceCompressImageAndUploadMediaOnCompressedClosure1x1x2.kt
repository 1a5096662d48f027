/*
 * Runs checkAndUploadFile for the task and forwards its results into the captured producer scope.
 * The scope is closed after the first result, so only one result reaches that scope's consumer.
 */
package com.norroria.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect

/**
 * Uploads the compressed image and forwards the first upload result to the callback flow.
 */
internal class MediaUploadServiceCompressImageAndUploadMediaOnCompressedClosure1x1x2(
    private val mediaUploadService: MediaUploadService,
    private val scope: ProducerScope<UploadResult>, private val taskId: String,
    private val mediaUploadHelper: MediaUploadHelper
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        mediaUploadService.checkAndUploadFile(taskId, mediaUploadHelper).collect { result ->
            scope.trySend(result)
            scope.close()
        }
    }
}
