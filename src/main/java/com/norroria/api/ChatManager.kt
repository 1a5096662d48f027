/*
 * Keeps one shared SdkComponent and runs chat-wide server actions on background coroutines, each
 * reporting its outcome through a caller-supplied callback. Clearing all conversations works in
 * order: server revoke first, then local database and recent-chat wipe, then an XMPP clear-all
 * request whose reply decides the final result. Forwarding hands both message lists to
 * ForwardApiUtils and, if setup throws, answers on the main thread with a failure. The private
 * listener classes and objects route recall-status replies and call-module checks back into this
 * object's own methods.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.flycall.webrtc.api.CallFeatureAvailabilityListener
import com.norroria.flycall.webrtc.api.CallLogListener
import com.norroria.flycommons.FeaturesList
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.models.CallLogDataItem
import com.norroria.flycommons.models.ForwardMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.di.components.SdkComponent
import com.norroria.utils.DeleteApiUtils
import com.norroria.utils.ForwardApiUtils
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Entry point for chat related operations such as clearing conversations, forwarding and
 * recalling messages.
 */
object ChatManager {

    /**
     * Must be assigned before either background action runs; an unassigned read throws inside the
     * coroutine, where the catch block turns it into a failure callback.
     */
    @JvmStatic
    lateinit var sdkComponent: SdkComponent

/*
* This method is used to clear all recent chats from server and local DB*/

    fun clearAllConversation(chatActionListener: ChatActionListener) {
        // A new scope is created per call, so nothing here cancels or joins the job; the caller
        // hears back only through chatActionListener.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val deleteApiUtils = DeleteApiUtils()
                // The delete type has to be set before revokeAccess is called, since it picks
                // which server deletion is requested.
                deleteApiUtils.deleteType = DeleteApiUtils.DeleteType.DELETE_ALL_CONVERSATION
                deleteApiUtils.setRevokeListener(object : DeleteApiUtils.OnRevoke {
                    override fun isRevokeSuccessful(isSuccess: Boolean) {
                        LogMessage.d(
                            "ChatManager",
                            "#chat#group clearAllConversation isSuccess: $isSuccess"
                        )
                        // Local data is cleared only after the server confirms the revoke; on
                        // refusal nothing local is touched.
                        if (isSuccess) {
                            val flyDatabaseManager = FlyDatabaseManager.getDatabaseManager()
                            flyDatabaseManager?.deleteAllMessages()
                            FlyDatabaseManager.RECENT_CHAT.clearRecentChatData()

                            // This request is sent after the local wipe, so its failure still
                            // leaves local messages and recent chats deleted while reporting
                            // false.
                            FlyXMPP.getXMPPController().sendClearAllMessages(
                                "chat",
                                object : StanzaResponseListener {
                                    override fun onSuccess(resultData: Any?) {
                                        LogMessage.d(
                                            "ChatManager",
                                            "#chat#group clearAllConversation IQ success response received"
                                        )
                                        // The true result is reported only here, after both the
                                        // revoke and this request have succeeded.
                                        chatActionListener.onResponse(
                                            true,
                                            "clearAllConversation success"
                                        )
                                    }

                                    override fun onFailure(errorMessage: String) {
                                        chatActionListener.onResponse(
                                            false,
                                            "clearAllConversation failure"
                                        )
                                        LogMessage.e(
                                            "ChatManager",
                                            "#chat#group clearAllConversation IQ failure response received"
                                        )
                                    }
                                })
                        } else {
                            // Distinct from the IQ failure text, letting callers tell a refused
                            // revoke from a failed clear-all request.
                            chatActionListener.onResponse(false, "clearAllConversation API failure")
                        }
                    }
                })

                deleteApiUtils.revokeAccess(sdkComponent.exposeApiCalls())
            } catch (e: Exception) {
                // Any throw while setting up or starting the revoke, including an unassigned
                // sdkComponent, ends in one false response sent from the IO thread.
                LogMessage.e("ChatManager", e.message)
                chatActionListener.onResponse(false, "clearAllConversation API failure")
            }
        }
    }

/*
* This method is used to forward message.*/

    fun requestForwardAccess(
        forwardMessagesWithMedia: List<ForwardMessage>,
        forwardMessages: List<ForwardMessage>,
        onAccessGranted: ForwardApiUtils.OnAccessGranted
    ) {
        // Setup and grantAccess run off the main thread; on success the result arrives through
        // onAccessGranted.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val forwardApiUtils = ForwardApiUtils()
                // Media messages and plain messages are given as two separate lists, both set
                // before grantAccess reads them.
                forwardApiUtils.setForwardParametersList(forwardMessagesWithMedia)
                forwardApiUtils.setForwardMessageList(forwardMessages)
                forwardApiUtils.setAccessGrantedListener(onAccessGranted)
                forwardApiUtils.grantAccess(sdkComponent.exposeApiCalls())
            } catch (e: Exception) {
                LogMessage.e(TAG, e.message)
                // The fallback is sent on the main thread, running at once if already there, so
                // the callback can touch the UI either way.
                withContext(Dispatchers.Main.immediate) {
                    // Only the plain list is returned, sorted oldest first; messageTimes 30, 10,
                    // 20 become 10, 20, 30 with the false flag.
                    val sortedMessageList = forwardMessages.sortedBy { it.messageTime }
                    onAccessGranted.onAccessGranted(sortedMessageList, false)
                }
            }
        }
    }

    fun callLogUsersAvailabilityChecking(callLogList: List<CallLogDataItem>) {}

    @JvmStatic
    fun validateFeatureAvailability(feature: FeaturesList): Boolean {
        return false
    }

    fun handleOfflineDeletedRecallMessage(
        stanzaIds: List<*>?,
        fromJid: String?,
        chatType: String?,
        rowIdList: ArrayList<*>?,
        isGroup: Boolean
    ) {

    }

    /**
     * Logs group recall-status replies; on failure passes the same ids back to
     * handleOfflineDeletedRecallMessage with isGroup true.
     */
    private class GroupRecallStatusListener(
        private val messageIdListString: String, private val stanzaIds: List<*>,
        private val fromJid: String, private val chatType: String,
        private val rowIdList: Ref.ObjectRef<Any?>
    ) : StanzaResponseListener {
        override fun onSuccess(data: Any?) {
            LogMessage.d(
                TAG, "#group sendGroupRecallStatus success for messageId: $messageIdListString"
            )
        }

        /**
         * The row-id holder's element is read only when the failure arrives, so any value set
         * after construction is the one used; a null element passes on as null.
         */
        override fun onFailure(error: String) {
            handleOfflineDeletedRecallMessage(
                stanzaIds, fromJid, chatType, rowIdList.element as ArrayList<*>?, true
            )
            LogMessage.e(
                TAG,
                "#group sendGroupRecallStatus failure for messageId: $messageIdListString"
            )
        }
    }

    /**
     * Same flow as the group listener, but failures are handed on with isGroup false.
     */
    private class SingleChatRecallStatusListener(
        private val messageIdListString: String, private val stanzaIds: List<*>,
        private val fromJid: String, private val chatType: String,
        private val rowIdList: Ref.ObjectRef<Any?>
    ) : StanzaResponseListener {
        override fun onSuccess(data: Any?) {
            LogMessage.d(
                TAG, "#chat sendRecallStatusForSingleChat success for messageId: $messageIdListString"
            )
        }

        override fun onFailure(error: String) {
            handleOfflineDeletedRecallMessage(
                stanzaIds, fromJid, chatType, rowIdList.element as ArrayList<*>?, false
            )
            LogMessage.e(
                TAG,
                "#chat sendRecallStatusForSingleChat failure for messageId: $messageIdListString"
            )
        }
    }

    /**
     * Routes call-log validation from the call module into callLogUsersAvailabilityChecking.
     */
    private object CallLogListenerImpl : CallLogListener {
        override fun validatecallLog(callLogList: List<CallLogDataItem>) {
            callLogUsersAvailabilityChecking(callLogList)
        }
    }

    /**
     * Lets the call module ask feature questions through validateFeatureAvailability, returning
     * its answer unchanged.
     */
    private object CallFeatureAvailabilityListenerImpl : CallFeatureAvailabilityListener {
        override fun validateCallFeatureAvailability(feature: FeaturesList): Boolean {
            return validateFeatureAvailability(feature)
        }
    }
}
