/*
 * Sends one batch forward request and reports the result to a listener on the main thread. Callers
 * must set the listener, the parameters list and the message list before calling grantAccess.
 * buildRequest reads the parameters list, and every callback reads the message list. A null in any
 * of the three throws. An unsuccessful response, status 401, any other non-200 status, or an
 * exception inside the try block each report the message list sorted by messageTime with false. On
 * status 200 the message list is first rewritten in place from the response map, then reported
 * with true.
 */
package com.norroria.utils

import android.content.Context
import com.norroria.api.ChatManager
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.models.ForwardMessage
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.model.ForwardRequest
import com.norroria.flynetwork.model.forward.ForwardRequestModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ForwardApiUtils {
    companion object {
        val TAG = "ForwardApiUtils"
        var context: Context = ChatManager.applicationContext
    }
    private var accessGrantedListener: OnAccessGranted? = null
    private var forwardMessageList: MutableList<ForwardMessage>? = null
    private var forwardParametersList: MutableList<ForwardMessage>? = null

    fun setAccessGrantedListener(accessGrantedListener: OnAccessGranted?) {
        this.accessGrantedListener = accessGrantedListener
    }

    suspend fun grantAccess(apiCalls: ApiCalls) {
        val forwardPostParams = buildRequest()
        // This call sits outside the try block, so an exception thrown here reaches the caller and
        // no callback runs.
        val responseBody = apiCalls.forwardMessages(forwardPostParams)

            if (!responseBody.isSuccessful) {
                LogMessage.e(TAG, "Forward Api Failure")
                withContext(Dispatchers.Main.immediate) {
                    // sortedBy builds a new list, and its stable sort keeps messages with equal
                    // messageTime in their original order.
                    accessGrantedListener!!.onAccessGranted(forwardMessageList!!.sortedBy { it.messageTime },
                        false
                    )
                }
                return
            }
            try {
                val getForwardResponse = responseBody.body()!!
                // The status is compared as text, so a numeric status of 200 matches "200".
                when (getForwardResponse.status.toString()) {
                    "200" -> {
                        // The rewrite must run before the callback so the listener receives
                        // messages carrying the new file ids.
                        createUpdatedForwardMessageParams(getForwardResponse.data)
                        withContext(Dispatchers.Main.immediate) {
                            accessGrantedListener!!.onAccessGranted(forwardMessageList!!.sortedBy { it.messageTime },
                                true
                            )
                        }
                    }
                    "401" -> {
                        LogMessage.e(TAG, "Token refresh error")
                        withContext(Dispatchers.Main.immediate) {
                            accessGrantedListener!!.onAccessGranted(forwardMessageList!!.sortedBy { it.messageTime },
                                false
                            )
                        }
                        return
                    }
                    else -> {
                        withContext(Dispatchers.Main.immediate) {
                            accessGrantedListener!!.onAccessGranted(forwardMessageList!!.sortedBy { it.messageTime },
                                false
                            )
                        }
                        return
                    }
                }
            } catch (e: Exception) {
                LogMessage.e(TAG, e.message)
                withContext(Dispatchers.Main.immediate) {
                    accessGrantedListener!!.onAccessGranted(forwardMessageList!!.sortedBy { it.messageTime },
                        false
                    )
                }
        }
    }

    private fun buildRequest(): ForwardRequestModel {
        val forwardRequestList = mutableListOf<ForwardRequest>()
        // Builds one ForwardRequest per parameter entry, in list order, with toUser reduced by
        // Utils.getIdFromJid; an empty list still produces a request.
        forwardParametersList!!.forEach { forwardMessage ->
            forwardRequestList.add(
                ForwardRequest(
                    fileId = forwardMessage.fileId,
                    msgId = forwardMessage.updatedMessageId,
                    userJid = Utils.getIdFromJid(forwardMessage.toUser),
                    chatType = forwardMessage.chatType
                )
            )
        }

        return ForwardRequestModel(forwardRequestList)
    }

    fun setForwardParametersList(forwardParametersList: MutableList<ForwardMessage>?) {
        this.forwardParametersList = forwardParametersList
    }

    fun setForwardMessageList(forwardMessageList: MutableList<ForwardMessage>?) {
        this.forwardMessageList = forwardMessageList
    }

    // Replaces each message whose id is a key in the map with a copy carrying the mapped file id
    private fun createUpdatedForwardMessageParams(fileIdHashMap: HashMap<String, String>) {
        // Each message is checked against every map key. A message with no matching key stays as
        // it is. For example, the map {m1→f9} turns [m1, m2] into [copy of m1 with f9, m2], so the
        // list keeps its size and order.
        val iterator = forwardMessageList!!.listIterator()
        while (iterator.hasNext()) {
            val currentForwardMessage = iterator.next()
            fileIdHashMap.forEach { (msgId, fileId) ->
                if (currentForwardMessage.updatedMessageId == msgId) {
                    // set replaces the element last returned by next. Because map keys are unique,
                    // at most one replacement happens per element.
                    iterator.set(
                        ForwardMessage(currentForwardMessage, fileId)
                    )
                }
            }
        }
    }

    /**
     * Callers receive the messages sorted by messageTime, together with whether the forward
     * request succeeded.
     */
    interface OnAccessGranted{
        fun onAccessGranted(updatedForwardMessages: List<ForwardMessage>, isSuccessful: Boolean)
    }

}
