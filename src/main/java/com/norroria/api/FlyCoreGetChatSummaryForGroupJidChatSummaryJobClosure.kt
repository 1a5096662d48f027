/*
 * Coroutine body that asks the network layer for a summary of a group's messages, sending the
 * license key from preferences as the bearer token. On success, the callback caches the summary in
 * FlyCore's map under the group jid. After either outcome, it removes that group's pending summary
 * job from FlyCore.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.api.network.FlyNetwork
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flynetwork.model.chatsummary.ChatSummaryRequestModel

import kotlinx.coroutines.CoroutineScope

internal class FlyCoreGetChatSummaryForGroupJidChatSummaryJobClosure(
    private val conversationMsgList: List<String>,
    private val unReadGroupJid: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bearerToken = Prefs.getString("licenseKey")
        val requestModel = ChatSummaryRequestModel(bearerToken, conversationMsgList)
        LogMessage.d(scope.TAG,"#chatsummary getChatSummaryForGroupJid: $requestModel")
        FlyNetwork.getChatSummaryForGroupChat(requestModel, object : FlyCallback{
            override fun flyResponse(isSuccess: Boolean, throwable: Throwable?, data: HashMap<String, Any>) {
                if (isSuccess) {
                    LogMessage.d(scope.TAG, "#chatsummary chat summary fetched!! $data")
                    val chatSummary = data["CHAT_SUMMARY"] as String
                    LogMessage.d(scope.TAG, "#chatsummary chatSummary $chatSummary")
                    // A later success for the same jid overwrites the cached summary.
                    FlyCore.chatSummaryHashMap[unReadGroupJid] = chatSummary
                } else {
                    LogMessage.d(scope.TAG, "#chatsummary chat summary not fetched!!")
                }
                // This runs after either branch, so a failed fetch also clears the job entry for
                // this jid.
                FlyCore.removeChatSummaryJob(unReadGroupJid)
            }
        })
    }
}
