/*
 * What MediaDownloadHelper and MediaDownloadService need of the media operation they work for:
 * its message, its completion listener and upload helper, and a way to drop its download task.
 */
package com.norroria.media

import com.norroria.flydatabase.model.Message

interface MediaOperationsInterface {
    val message: Message
    val mediaCompletionListener: MediaCompletionListener
    val mediaUploadHelper: MediaUploadHelper
    fun clearDownloadTask()
}
