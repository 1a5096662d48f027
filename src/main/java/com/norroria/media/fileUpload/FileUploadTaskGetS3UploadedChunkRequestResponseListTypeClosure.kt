package com.norroria.media.fileUpload

import com.google.gson.reflect.TypeToken
import com.norroria.flynetwork.model.media.AwsFileUploadRequestModel

/**
 * Gson type token for the list of uploaded S3 chunk requests
 */
class FileUploadTaskGetS3UploadedChunkRequestResponseListTypeClosure internal constructor() :
    TypeToken<ArrayList<AwsFileUploadRequestModel?>?>() {
}
