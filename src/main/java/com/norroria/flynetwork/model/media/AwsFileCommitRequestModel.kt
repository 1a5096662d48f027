/*
 * Groups a file token, an upload id and a required Gson JsonArray of part ETags.
 */
package com.norroria.flynetwork.model.media

import com.google.gson.JsonArray

data class AwsFileCommitRequestModel(

    var fileToken: String? = "",
    var uploadId: String? = "",
    var partETags: JsonArray
)
