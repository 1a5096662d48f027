/*
 * Requests a group chat summary and always reports the outcome to chatSummaryCallBack through
 * sdk.executeCodeInMainThread. On success, the server message and the summary data are added to
 * chatSummaryResultHashMap, and the callback receives true with no error. Otherwise, any message
 * is added and the callback receives false with a FlyException carrying code 804. Any Exception is
 * handed to sdk.apiCallException with the same map and callback.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.model.chatsummary.ChatSummaryRequestModel
import kotlinx.coroutines.CoroutineScope
import java.util.HashMap

/**
 * Fetches the chat summary of a group chat and delivers it to the callback on the main thread.
 */
internal class FlyNetworkSdkGetChatSummaryForGroupChatClosure(
    val sdk: FlyNetworkSdk,
    val chatSummaryRequestModel: ChatSummaryRequestModel,
    val chatSummaryResultHashMap: HashMap<String, Any>,
    val chatSummaryCallBack: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val classNameTag = "FLyNetwork"
        try {
            val response = sdk.apiCalls.fetchChatSummary(chatSummaryRequestModel)
            // Both checks must pass, so an HTTP 200 whose body status is 400 still goes to the
            // failure branch.
            if (response.isSuccessful && response.body()!!.status == 200){
                LogMessage.d(classNameTag,"#apicall #chatsummary getChatSummaryForGroupChat response success")
                LogMessage.d(
                    classNameTag,
                    "#apicall #chatsummary getChatSummaryForGroupChat response success ${response.body()?.data}"
                )
                response.body()!!.message?.let { FlyExtensions.addMessage(chatSummaryResultHashMap, it) }
                response.body()?.data?.let {
                    // The data is stored under the key "CHAT_SUMMARY", which readers of the map
                    // must use.
                    FlyExtensions.addParams(chatSummaryResultHashMap, it, "CHAT_SUMMARY") }
                sdk.executeCodeInMainThread {
                    chatSummaryCallBack.flyResponse(true, null, chatSummaryResultHashMap)
                }
            }else{
                LogMessage.d(classNameTag,"#apicall #chatsummary getChatSummaryForGroupChat response failure")
                response.body()?.message?.let { FlyExtensions.addMessage(chatSummaryResultHashMap, it) }
                sdk.executeCodeInMainThread {
                    // The exception message can be null when the failure body has no message or no
                    // body at all.
                    chatSummaryCallBack.flyResponse(false, FlyException(response.body()?.message, 804), chatSummaryResultHashMap)
                }
            }
        }catch (e: Exception){
            LogMessage.d(classNameTag,"#apicall #chatsummary getChatSummaryForGroupChat response Exception")
            // Reporting for the exception path is delegated to the sdk, so no callback is invoked
            // directly here.
            sdk.apiCallException(e,chatSummaryResultHashMap,chatSummaryCallBack)
        }
    }
}
