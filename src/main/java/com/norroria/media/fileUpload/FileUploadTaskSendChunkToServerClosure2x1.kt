/*
 * Completion handler that cancels the wrapped API call job whenever it is invoked, whatever the
 * cause.
 */
package com.norroria.media.fileUpload

import kotlinx.coroutines.Job

internal class FileUploadTaskSendChunkToServerClosure2x1(private val apiCallJob: Job) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        apiCallJob.cancel()
    }
}
