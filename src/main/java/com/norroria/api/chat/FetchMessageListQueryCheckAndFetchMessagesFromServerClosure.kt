/*
 * Fetches a conversation's message history when no initial page is available locally, as a suspend
 * closure run in a coroutine scope. Offline, it posts a failure with code 800 and a message map on
 * the UI thread. Online, it calls FlyCore.getChatHistory anchored at messageId. That callback
 * ignores its own arguments, reads messages back through query.localDbMessageList, updates the
 * query's pagination anchors, converts the messages and hands the list to query.sendCallBackToUI.
 */
package com.norroria.api.chat

import com.norroria.AppUtils
import com.norroria.R
import com.norroria.addMessage
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.FlyMessenger
import com.norroria.api.models.ChatMessage
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.runOnUiThread
import kotlinx.coroutines.CoroutineScope

internal class FetchMessageListQueryCheckAndFetchMessagesFromServerClosure(
    private val query: FetchMessageListQuery,
    private val flyCallback: FlyCallback,
    private val participantId : String,
    private val messageId: String,
    private val chatType : String,
    private val direction: String,
    private val serverUnreadCount: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogMessage.d(
            "TAG",
            "#chat #fetchmsg checkAndFetchMessagesFromServer isInitialMessage Not Available"
        )

        val isNetworkAvailable = AppUtils.isNetConnected(ChatManager.applicationContext)
        // When offline, nothing is requested and flyCallback gets a failure, whereas the online
        // path always ends in sendCallBackToUI.
        if (!isNetworkAvailable) {
            val resultMap = HashMap<String, Any>()
            val message = ChatManager.applicationContext.getString(
                R.string.fly_no_internet_toast_message
            )

            resultMap.addMessage(message)
            val noInternetAction: () -> Unit = {
                flyCallback.flyResponse(
                    false, FlyException(
                        ChatManager.applicationContext.getString(
                            R.string.fly_no_internet_toast_message
                        ),
                        800
                    ), resultMap
                )
            }
            // The failure is delivered on the UI thread, and resultMap carries the same localized
            // text as the exception.
            runOnUiThread(noInternetAction)
        } else {
            // The callback's success flag, error and data are all unused, so the local read below
            // runs whether or not the server call succeeded.
            FlyCore.getChatHistory(
                query.fetchMessageListParams, participantId,
                messageId,
                chatType,
                direction,
                FlyCallback { _, _, _ ->
                    LogMessage.d(
                        "TAG",
                        "#chat #fetchmsg checkAndFetchMessagesFromServer getChatHistory success"
                    )
                    val messageList = ArrayList<ChatMessage>()
                    val messages = query.localDbMessageList(serverUnreadCount, messageId)
                    // With no local messages the pagination anchors are left unchanged, and an
                    // empty list is still sent to the UI.
                    if (messages.isNotEmpty()) {
                        LogMessage.d(
                            " #messageChatHistory ",
                            "Message List convertion initiated..."
                        )
                        // Pagination anchors are taken from the raw stored messages, before they
                        // are converted to ChatMessage.
                        query.setPaginationMessageID(
                            messages,
                            false,
                            false
                        )
                        messageList.addAll(FlyMessenger.convertListOfMessagesToListOfChatMessages(messages))

                        LogMessage.d(
                            " #messageChatHistory ",
                            "Message List convertion completed..."
                        )
                    }
                    LogMessage.d(" #messageChatHistory ", "UI Callback Initiated..")
                    query.sendCallBackToUI(
                        messageList,
                        flyCallback
                    )
                }
            )
        }
    }
}
