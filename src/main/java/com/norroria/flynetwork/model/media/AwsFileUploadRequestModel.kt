/*
 * Pairs a part number with its nullable ETag; neither has a default, so both must be passed.
 */
package com.norroria.flynetwork.model.media

data class AwsFileUploadRequestModel(
    var etag: String?,
    var partNumber: Int
)
