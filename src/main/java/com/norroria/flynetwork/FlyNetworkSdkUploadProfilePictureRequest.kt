/*
 * Uploads a profile image file as a multipart request and reports the outcome through a
 * FlyCallback on the main thread. A missing path, a directory or any thrown exception goes to
 * apiCallException with the same result map. On success the map gets the server message and data
 * before the callback; on failure it gets only a message.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import java.io.File
import java.io.FileNotFoundException
import java.util.HashMap

internal suspend fun FlyNetworkSdk.uploadProfilePictureRequest(
    fileToBeUploaded: File,
    profileUploadResultMap: HashMap<String, Any>,
    profileUploadCallback: FlyCallback
) {
    try {
        if (fileToBeUploaded.exists() && fileToBeUploaded.isFile) {
            val response =
                apiCalls.profileImageUpload(generateMultiPartRequestBodyForProfileImage(fileToBeUploaded))
            // Success needs both a 2xx HTTP response and a body status of 200, so an HTTP 200
            // whose body reports another status takes the failure branch.
            if (response.isSuccessful && response.body()!!.status == HttpStatusCode.SUCCESS) {
                LogMessage.d(NetworkConstants.TAG, "#apicall uploadProfilePicture  response success")
                FlyExtensions.addMessage(profileUploadResultMap, message = response.body()!!.message)
                FlyExtensions.addData(profileUploadResultMap, response.body()!!.data!!)
                executeCodeInMainThread {
                    profileUploadCallback.flyResponse(true, null, profileUploadResultMap)
                }
            } else {
                LogMessage.d(NetworkConstants.TAG, "#apicall uploadProfilePicture  response failure")
                // Uses the body's message when present, otherwise the HTTP reason phrase, so a
                // failure with no body still fills the message.
                FlyExtensions.addMessage(profileUploadResultMap, message = response.body()?.message ?: response.message())
                executeCodeInMainThread {
                    profileUploadCallback.flyResponse(false, FlyException(response.message(), 801), profileUploadResultMap)
                }
            }
        } else {
            throw FileNotFoundException(
                "File not available in the given path" + " ${fileToBeUploaded.absolutePath}"
            )
        }
    }
    catch (e: Exception) {
        LogMessage.d(NetworkConstants.TAG, "#apicall uploadProfilePicture  response Exception")
        apiCallException(e, profileUploadResultMap, profileUploadCallback)
    }
}
