/*
 * Plain request fields: content type, extension, part count, ids, type and file token. Strings
 * default to empty, and parts defaults to 0.
 */
package com.norroria.flynetwork.model.media

data class MediaUploadRequestModel(
    var contentType: String? = "",
    var extension: String? = "",
    var parts: Int = 0,
    var msgId: String? = "",
    var toUser: String? = "",
    var groupId: String? = "",
    var type: String? = "",
    var fileToken: String? = ""
)
