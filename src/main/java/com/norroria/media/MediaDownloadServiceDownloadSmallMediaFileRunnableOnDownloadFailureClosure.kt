/*
 * Runnable that runs after a small-file download fails. It retries the task on the service, or
 * otherwise broadcasts a response with an empty string.
 */
package com.norroria.media

import com.norroria.AppUtils
import com.norroria.flydatabase.model.Message

internal class MediaDownloadServiceDownloadSmallMediaFileRunnableOnDownloadFailureClosure(
    private val runnable: MediaDownloadService.DownloadSmallMediaFileRunnable,
    private val message: Message,
    private val taskId: String
) : Runnable {

    override fun run() {
        // The service's observer keeps networkReconnected true for two seconds after each
        // connectivity change, so a retry needs a recent change plus a live connection.
        if (runnable.service.networkReconnected && AppUtils.isNetConnected(runnable.service.applicationContext)) {
            runnable.service.executeTask(message, taskId)
        } else {
            runnable.service.broadcastDownloadResponse(taskId, "")
        }
    }
}
