/*
 * Attachment parameters: a file or local path, a caption that defaults to empty, and optional
 * thumbnail, size, duration, URL and name.
 */
package com.norroria.api.chat

import java.io.File

class FileMessageParams {
    var file: File? = null
    var caption: String = ""
    var localFilePath: String? = null
    var thumbImage: String? = null
    var fileSize: Long? = null
    var duration: Long? = null
    var fileUrl: String? = null
    var fileName: String? = null
}
