/*
 * Serves as the producer block of a flow of UploadResult values: it starts the upload block on a
 * detached IO scope, stores that job on the service, and keeps the producer open until the channel
 * closes.
 */
package com.norroria.media

import com.norroria.flynetwork.model.media.MediaUploadModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

class MediaUploadServiceSmallMediaFileAPIRequestClosure(
    val service: MediaUploadService,
    val taskId: String,
    val requestBody: MediaUploadModel,
    val encryptionKey: String
) : suspend (ProducerScope<UploadResult>) -> Unit {

    override suspend fun invoke(
        callbackFlow: ProducerScope<UploadResult>,
    ) {
        val uploadJob = CoroutineScope(Dispatchers.IO).launch(
            block = MediaUploadServiceSmallMediaFileAPIRequestClosure1x1(service, taskId, encryptionKey, requestBody, callbackFlow)
        )
        service.job = uploadJob

        // The cleanup has to cancel uploadJob itself, because a job launched in its own
        // CoroutineScope is not a child of the producer and would outlive the flow.
        callbackFlow.awaitClose {
            MediaUploadServiceSmallMediaFileAPIRequestClosure1x2(callbackFlow).invoke()
            uploadJob.cancel()
        }
    }
}
