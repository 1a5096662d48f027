/*
 * Declares the backup upload, download and availability check for Retrofit. Upload and download
 * return Call objects that the caller executes or enqueues and can cancel, while the check
 * suspends.
 */
package com.norroria.flynetwork

import com.norroria.flynetwork.model.backup.BackupRestoreResponse
import com.norroria.flynetwork.model.backup.CheckBackupResponse
import com.norroria.shadow.okhttp3.MultipartBody
import com.norroria.shadow.okhttp3.ResponseBody
import com.norroria.shadow.retrofit2.Call
import com.norroria.shadow.retrofit2.Response
import com.norroria.shadow.retrofit2.http.GET
import com.norroria.shadow.retrofit2.http.Multipart
import com.norroria.shadow.retrofit2.http.POST
import com.norroria.shadow.retrofit2.http.Part
import com.norroria.shadow.retrofit2.http.Streaming

interface BackupApiCalls {
    @Multipart
    @POST(EndPoints.BACKUP_UPLOAD)
    fun uploadBackedUpData(@Part file: MultipartBody.Part): Call<BackupRestoreResponse>

    @Streaming
    @GET(EndPoints.BACKUP_DOWNLOAD)
    fun downloadBackedUpData(): Call<ResponseBody>

    @GET(EndPoints.BACKUP_CHECK)
    suspend fun checkBackupAvailable(): Response<CheckBackupResponse>
}
