/*
 * Describes one media file; each field defaults to empty or zero, so an empty instance can be
 * built.
 */
package com.norroria.flycommons.models

data class MediaData(
    var fileName: String = "",
    var fileSize: Long = 0,
    var fileUrl: String = "",
    var fileLocalPath: String = "",
    var base64Thumbnail: String = "",
    var caption: String = "",
    var duration: Long = 0
)
