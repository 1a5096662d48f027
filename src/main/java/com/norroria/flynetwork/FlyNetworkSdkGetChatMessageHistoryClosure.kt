/*
 * Fetches a page of chat message history from the server inside a coroutine and routes the
 * outcome. The request goes to either the topic-based endpoint or the plain list endpoint. On a
 * success status, the status, message and body are copied into refreshResultMap, which then goes
 * to flyNetworkCallbackInterface.getChatMessageListSuccess. A failure status or any thrown
 * Exception instead runs a separate closure on the main dispatcher with flyCallback.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.listener.ChatMessageListener
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.flynetwork.model.messageChat.MessageChatListResponse
import com.norroria.shadow.retrofit2.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Fetches the chat message history from the server and reports the result
 * through the network callback interface.
 */
internal class FlyNetworkSdkGetChatMessageHistoryClosure(
    val sdk: FlyNetworkSdk,
    val model: ChatMessageRequestModel,
    val refreshResultMap: HashMap<String, Any>,
    val flyNetworkCallbackInterface: FlyNetworkCallbackInterface,
    val listener: ChatMessageListener,
    val flyCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val classNameTag = "FLyNetwork"
        LogMessage.d(" #messageChatHistory ","Server Api Initiate...")
        try {
            val chatMessageResponse = AtomicReference<Response<MessageChatListResponse>?>()
            // The topic endpoint is used only when topicId is non-empty and sdk.isSingleChat
            // accepts chatType, so a group chat that has a topicId still goes to
            // getChatMessageList.
            chatMessageResponse.set(if (model.topicId.isNotEmpty() && sdk.isSingleChat(model.chatType)) {
                sdk.apiCalls.getChatMessageListBasedOnTopicId(sdk.passTopicParamsAsQueryMap(model))
            } else {
                sdk.apiCalls
                    .getChatMessageList(model.chatType,model.participant,model.messageId,model.direction,model.skipDeleted,model.limit)
            })
            // A null response or null body makes this comparison false, so those cases take the
            // failure branch too.
            if (chatMessageResponse.get()?.body()?.status == HttpStatusCode.SUCCESS) {
                LogMessage.d(" #messageChatHistory ","Server Api Success...")
                LogMessage.d(classNameTag, "#chat #fetchmsg #apicall checkAndFetchMessagesFromServer getChatHistory STATUS_CODE_SUCCESS!! ")

                chatMessageResponse.get()!!.body().let {
                    it?.status?.let { status ->
                        FlyExtensions.addHttpStatusCode(refreshResultMap, status)
                    }
                    it?.message?.let { message ->
                        FlyExtensions.addMessage(refreshResultMap,message)
                    }
                    // The whole response body is stored, not only one field of it.
                    it?.let { response -> FlyExtensions.addData(refreshResultMap, response) }
                }

                // The success path stays on the current dispatcher, while both failure paths
                // switch to Dispatchers.Main.immediate.
                flyNetworkCallbackInterface.getChatMessageListSuccess(listener, refreshResultMap, model, flyCallback)
            } else {
                LogMessage.d(classNameTag, "#chat #fetchmsg #apicall checkAndFetchMessagesFromServer getChatHistory STATUS_CODE_FAILURE!! ")
                // The AtomicReference itself is handed over, so the failure closure reads the same
                // response that was checked above.
                withContext(Dispatchers.Main.immediate, FlyNetworkSdkGetChatMessageHistoryClosure1x3(flyCallback, chatMessageResponse))
            }
        } catch (e: java.lang.Exception) {
            LogMessage.e(classNameTag, "#chat #fetchmsg #apicall checkAndFetchMessagesFromServer EXCEPTION----$e")
            // Errors from building the request, the network call or the map updates all end here,
            // together with the caught exception.
            withContext(Dispatchers.Main.immediate, FlyNetworkSdkGetChatMessageHistoryClosure1x4(flyCallback, e))
        }
    }
}
