/*
 * Bundles OkHttp multipart parts: a file part plus optional msgId, toUser, groupId and type parts.
 */
package com.norroria.flynetwork.model.media

import com.norroria.shadow.okhttp3.MultipartBody

data class MediaUploadModel(
    var file: MultipartBody.Part?,
    var msgId: MultipartBody.Part? = null,
    var toUser: MultipartBody.Part? = null,
    var groupId: MultipartBody.Part? = null,
    var type: MultipartBody.Part? = null
) {
    /**
     * Builds an instance with every part null; the fields are var, so they can be set afterward.
     */
    constructor() : this(null, null, null, null, null)
}
