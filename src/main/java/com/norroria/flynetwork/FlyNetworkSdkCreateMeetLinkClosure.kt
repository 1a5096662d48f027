/*
 * Requests a meeting link from the network API in a coroutine and reports the result through a
 * FlyCallback on the main thread. Success needs both a successful HTTP reply and a body status of
 * 200. In that case the body message is added to the shared result map, and so is the room link
 * when it is present. Any other reply takes the error path, and thrown exceptions go to
 * apiCallException.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import kotlinx.coroutines.CoroutineScope

internal class FlyNetworkSdkCreateMeetLinkClosure(
    val sdk: FlyNetworkSdk,
    val createMeetLinkHashMap: HashMap<String, Any>,
    val createMeetLinkCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val createMeetLinkResponse = sdk.apiCalls.createMeetLink()
            if (createMeetLinkResponse.isSuccessful){
                if(200 == createMeetLinkResponse.body()!!.status) {
                    LogMessage.d("FLyNetwork", "#apicall createMeetLink response success")
                    FlyExtensions.addMessage(
                        createMeetLinkHashMap,
                        createMeetLinkResponse.body()!!.message
                    )
                    createMeetLinkResponse.body()?.meetLinkDetailsData?.let {
                        FlyExtensions.addData(createMeetLinkHashMap, it.roomLink)
                    }
                    sdk.executeCodeInMainThread(
                        FlyNetworkSdkCreateMeetLinkClosure1x2(createMeetLinkCallback, createMeetLinkHashMap)
                    )
                    return
                }
            }
            // Error Callback
            LogMessage.d("FLyNetwork", "#apicall createMeetLink response failure")
            FlyExtensions.addMessage(
                createMeetLinkHashMap,
                createMeetLinkResponse.body()?.message ?: createMeetLinkResponse.message()
            )
            sdk.executeCodeInMainThread {
                createMeetLinkCallback.flyResponse(false, FlyException(
                    createMeetLinkResponse.body()?.message ?: createMeetLinkResponse.message(), 804
                ), createMeetLinkHashMap)
            }
        }catch (exception : Exception){
            LogMessage.d("FLyNetwork","#apicall createMeetLink response Exception")
            sdk.apiCallException(exception,createMeetLinkHashMap,createMeetLinkCallback)
        }
    }
}
