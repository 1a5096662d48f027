/*
 * Loads the next page of a conversation from the server, as a suspend closure. Offline, it clears
 * the query's fetching flag and reports a failure with code 800 plus the caller's resultMap on the
 * current thread. Online, it requests history starting from query.getNextUnreadMessageId(). Once
 * the server answers, whatever the callback's result, query.getNextMessagesFromDB delivers the
 * page from local storage.
 */
package com.norroria.api.chat

import com.norroria.AppUtils
import com.norroria.R
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import kotlinx.coroutines.CoroutineScope

internal class FetchMessageListQueryLoadNextServerMessagesClosure(
    private val query: FetchMessageListQuery,
    private val flyCallback: FlyCallback,
    private val resultMap: HashMap<String, Any>,
    private val userId : String,
    private val chatType : String,
    private val direction: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {


        if (!AppUtils.isNetConnected(ChatManager.applicationContext)) {

            // The fetching flag is reset before reporting, since no request will be made.
            query.setFetchingProgress(false)

            flyCallback.flyResponse(
                false, FlyException(
                    ChatManager.applicationContext.getString(
                        R.string.fly_no_internet_toast_message
                    ),
                    800
                ), resultMap
            )
        } else {

            LogMessage.d(
                "Message_Pagination",
                "load Next message getting from Server nextMessageID " + query.nextMessageID
            )

            // The request anchor comes from getNextUnreadMessageId(), while the log above prints
            // nextMessageID.
            FlyCore.getChatHistory(
                query.fetchMessageListParams,
                (userId),
                query.getNextUnreadMessageId(),
                chatType,
                direction,
                FlyCallback { _, _, _ ->
                    LogMessage.d(
                        "Message_Pagination",
                        "load Next message server callback received.."
                    )

                    query.getNextMessagesFromDB(
                        flyCallback, true
                    )
                }
            )
        }
    }
}
