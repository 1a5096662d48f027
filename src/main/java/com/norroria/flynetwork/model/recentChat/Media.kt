/*
 * Describes a message's media attachment as a Gson-mapped record: its widths and heights for web,
 * Android and the original, file metadata, a thumbnail, the audio type and local transfer state.
 * Each @SerializedName repeats its property's name, so the JSON key stays fixed even if the Kotlin
 * property is renamed.
 */
package com.norroria.flynetwork.model.recentChat

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin emits a no-argument constructor that Gson can use,
 * so missing JSON keys leave null here except isLargeFile, which falls back to false. isUploading
 * and isDownloaded are nullable Ints, so their JSON values must be numbers, not booleans.
 */
data class Media(@SerializedName("msgId")
                 val msgId: String? = null,
                 @SerializedName("caption")
                 val caption: String? = null,
                 @SerializedName("duration")
                 val duration: Int? = null,
                 @SerializedName("webWidth")
                 val webWidth: Int? = null,
                 @SerializedName("webHeight")
                 val webHeight: Int? = null,
                 @SerializedName("androidWidth")
                 val androidWidth: Int? = null,
                 @SerializedName("androidHeight")
                 val androidHeight: Int? = null,
                 @SerializedName("originalWidth")
                 val originalWidth: Int? = null,
                 @SerializedName("originalHeight")
                 val originalHeight: Int? = null,
                 @SerializedName("fileName")
                 val fileName: String? = null,
                 @SerializedName("fileSize")
                 val fileSize: Long? = null,
                 @SerializedName("fileUrl")
                 val fileUrl: String? = null,
                 @SerializedName("fileKey")
                 val fileKey: String? = null,
                 @SerializedName("thumbImage")
                 val thumbImage: String? = null,
                 @SerializedName("audioType")
                 val audioType: String? = null,
                 @SerializedName("localPath")
                 val localPath: String? = null,
                 @SerializedName("isUploading")
                 val isUploading: Int? = null,
                 @SerializedName("isDownloaded")
                 val isDownloaded: Int? = null,
                 @SerializedName("isLargeFile")
                 val isLargeFile: Boolean? = false
)
