/*
 * Runs three network jobs as coroutines in this class's own scope: contact sync, posting call logs
 * and uploading a feedback file. Each public method first checks connectivity and builds a fresh
 * result map for the callbacks. It then calls the matching ApiCalls endpoint and passes any
 * success to the FlyNetworkCallbackInterface, wrapped in a CommonDTO with the caller's
 * FlyCallback. HTTP failures go to apiCallFailure, thrown exceptions to apiCallException, and
 * calls made while offline to sendNoInternetCallback. Contact sync also pushes its errors to a
 * SingleLiveEvent.
 */
package com.norroria.flynetwork

import android.content.Context
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.api.ChatManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyConstants
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Result
import com.norroria.flycommons.SingleLiveEvent
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flynetwork.model.calllog.CallLogsPostRequest
import com.norroria.flynetwork.model.contactsync.ContactSyncRequest
import com.norroria.flynetwork.model.contactsync.ContactSyncResponse
import com.norroria.shadow.okhttp3.MediaType.Companion.toMediaTypeOrNull
import com.norroria.shadow.okhttp3.MultipartBody
import com.norroria.shadow.okhttp3.RequestBody.Companion.asRequestBody
import com.norroria.shadow.retrofit2.Response
import java.io.File
import java.util.HashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Because the class implements CoroutineScope, each bare launch below runs in the coroutineContext
 * this class supplies.
 */
class FlyNetworkSdk(private val context: Context, private val apiCalls: ApiCalls) : CoroutineScope {
    companion object {
        const val TAG = "FLyNetwork"
    }

    /**
     * Syncs contacts. Errors reach both the SingleLiveEvent and syncCallback, while success goes
     * on to processcontactSyncResponse, which decides between the interface and the callback.
     */
    fun contactSync(contactSyncModel: ContactSyncRequest, isFirstTime:Boolean, singleLiveEvent: SingleLiveEvent<Result<Boolean>>, syncCallback: FlyCallback, flyNetworkCallbackInterface: FlyNetworkCallbackInterface) {
        LogMessage.d("$TAG","#apicall #contact contactSync contactSyncModel => ${FlyUtils.anyToString(contactSyncModel)}")
        val syncResultMap = hashMapOf<String, Any>()
        if (FlyExtensions.isInternetAvailable(context)) {
            launch(exceptionHandler) {
                try {
                    // Email-login mode sends the same request model to a separate endpoint, and
                    // both responses are read the same way.
                    val syncResponse = if (ChatManager.isEmailLoginEnabled()) {
                        getApiCalls().contactSyncForEmailLogIn(contactSyncModel)
                    } else {
                        getApiCalls().contanctSync(contactSyncModel)
                    }
                    if (syncResponse.isSuccessful) {
                        LogMessage.d("$TAG","#apicall #contact contactSync response success")
                        // The non-null assertions mean that an HTTP-successful response with a
                        // null body, status or message throws here. The catch block below picks it
                        // up and reports it through apiCallException.
                        FlyExtensions.addHttpStatusCode(syncResultMap, syncResponse.body()?.status!!)
                        FlyExtensions.addMessage(
                            syncResultMap,
                            syncResponse.body()?.message!!
                        )
                        // The request is added to the map so that callbacks receive what was sent
                        // along with the server's status and message.
                        FlyExtensions.addParams(syncResultMap, contactSyncModel)
                        processcontactSyncResponse(syncResultMap, syncResponse, isFirstTime,flyNetworkCallbackInterface, syncCallback)
                    } else {
                        LogMessage.d("$TAG","#apicall #contact contactSync response failure")
                        // The event gets a fixed network-error text with code 805, whatever the
                        // HTTP code was, and the callback gets the real code and message.
                        singleLiveEvent.postValue(
                            Result.Error(FlyException(
                                FlyExtensions.getString(
                                    R.string.fly_network_error
                                ), 805
                            ))
                        )
                        apiCallFailure(
                            syncResultMap,
                            syncResponse.code(),
                            syncResponse.message(),
                            syncCallback
                        )
                    }
                } catch (e: Exception) {
                    LogMessage.d("$TAG","#apicall #contact contactSync response Exception")
                    singleLiveEvent.postValue(Result.Error(e))
                    apiCallException(e, syncResultMap, syncCallback)
                }
            }
        } else {
            // Offline errors use code 800 and setValue, which delivers at once on the calling
            // thread. Inside the coroutine, postValue is used so the value can be posted from any
            // thread.
            singleLiveEvent.setValue(Result.Error(FlyException(getNoInternetMessage(), 800)))
            sendNoInternetCallback(CommonDTO(syncResultMap, syncCallback))
        }
    }


    // Only a body status of 200 counts as a completed sync; anything else is reported on the main thread.
    private suspend fun processcontactSyncResponse(
            syncResultMap: HashMap<String, Any>,
            syncResponse: Response<ContactSyncResponse>,
            isFirstTime: Boolean,
            flyNetworkCallbackInterface: FlyNetworkCallbackInterface,
            syncCallback: FlyCallback
    ) {
        // This switch reads the status field of the body, not the HTTP code. For example, an HTTP
        // 200 whose body status is 400 takes the else branch, and the reported exception then
        // carries the HTTP message and code 200.
        when (syncResponse.body()!!.status!!) {
            200 -> {
                FlyExtensions.addData(syncResultMap, syncResponse.body()!!)
                // The flag records whether this sync was the first one, so contactSyncSuccess can
                // see it.
                syncResultMap[FlyConstants.IS_FIRST_TIME] = isFirstTime
                flyNetworkCallbackInterface.contactSyncSuccess(CommonDTO(syncResultMap, syncCallback))
            }
            else -> {
                // The failure callback is moved to the main thread, while success is passed on
                // from the coroutine's thread.
                executeCodeInMainThread {
                    syncCallback.onResult(false, FlyException(syncResponse.message(), syncResponse.code()), syncResultMap)
                }
            }
        }
    }
}
