/*
 * Sends chat-related IQ requests over the shared XMPP connection and routes each reply to the
 * caller and to app-wide listeners. Each method builds an IQ and hands it to
 * FlyXMPP.sendIqWithResponseCallback together with a StanzaListener. That listener later casts the
 * reply to the expected response type and reports error or success to the caller's
 * StanzaResponseListener. List replies are also pushed to rosterListener. Exceptions thrown while
 * sending are caught at call time, while reply handling runs later inside the callback with its
 * own try/catch.
 */
package com.norroria.xmpp

import android.util.Log
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.SmackException
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.iqresponse.ResponseBlockList
import com.norroria.xmpp.chat.iqresponse.ResponseBlockedList
import com.norroria.xmpp.chat.iqresponse.ResponseQueryVCardProfiles
import com.norroria.xmpp.chat.iqs.IQAddParticipantSeenMessage
import com.norroria.xmpp.chat.iqs.IQBlockList
import com.norroria.xmpp.chat.iqs.IQBlockedUsers
import com.norroria.xmpp.chat.iqs.IQClearAllChat
import com.norroria.xmpp.chat.iqs.IQClearMessage
import com.norroria.xmpp.chat.iqs.IQDeleteCallLog
import com.norroria.xmpp.chat.iqs.IQDeleteMessages
import com.norroria.xmpp.chat.iqs.IQFetchRecentChatProfiles
import com.norroria.xmpp.chat.iqs.IQNotifyRosters
import com.norroria.xmpp.chat.iqs.IQUnblockContact
import com.norroria.xmpp.chat.iqs.IQWebPassword
import com.norroria.xmpp.chat.listener.RosterCallbackListener

class XMPPController: IXMPPController {
    companion object {
        private val TAG: String = XMPPController::class.java.simpleName
    }

    /**
     * Receives the web-password result and session-exists notices. It is written with its full
     * package name because the inner class LoginListener declared below shadows the short name
     * inside this class.
     */
    private var loginListener: com.norroria.xmpp.chat.listener.LoginListener? = null
    /**
     * Notified after every blocked-list and recent-profile reply, whether the reply was an error
     * or a success, and independently of the per-call listener.
     */
    private var rosterListener: RosterCallbackListener? = null

    /**
     * Sends an unblock IQ for jid. The reply is handled by the listener built from jid and the
     * caller's listener. Send-time failures of any exception type are reported to
     * listener.onFailure and logged.
     */
    override fun unBlockContact(jid : String, listener: StanzaResponseListener?) {
        LogMessage.d(TAG,"UnBlock Contact IQ : Jid => $jid ")
        try {
            // Runs before the IQ is dispatched, with false as its argument, on every unblock
            // attempt.
            FlyXMPP.unRegisterCarbonIQRequestHandler(false)
            FlyXMPP.sendIqWithResponseCallback(
                IQUnblockContact(jid),
                unBlockContactListener(jid,listener)
            )
        } catch (e : SmackException.NotConnectedException){
            listener?.onFailure(e.message!!)
            LogMessage.d(TAG, e.message!!)
            e.printStackTrace()
            // The string template interpolates the Kotlin Unit object, so this log line carries
            // "kotlin.Unit" rather than exception details.
            CallLogger.callTestingLog("#block exception on UnblockContact-->$Unit")
        } catch (e: InterruptedException) {
            listener?.onFailure(e.message!!)
            LogMessage.d(TAG, e.message!!)
            e.printStackTrace()
            CallLogger.callTestingLog("#block exception on UnblockContact-->$Unit")
        } catch (e: Exception) {
            listener?.onFailure(e.message!!)
            LogMessage.e(TAG, e)
            e.printStackTrace()
            CallLogger.callTestingLog("#block exception on UnblockContact-->$Unit")
        }
    }
    /**
     * Requests the current user's block list. The reply must be a ResponseBlockList: any other
     * stanza type throws ClassCastException inside the callback, which is caught and reported as a
     * failure.
     */
    override fun blockedList(responseListener: StanzaResponseListener?) {
        LogMessage.d(TAG,"Blocked List IQ ")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQBlockList(), object: StanzaListener {
                override fun processStanza(stanza: Stanza) {
                    try {
                        val responseBlockList: ResponseBlockList = stanza as ResponseBlockList
                        // An error-typed reply passes the server's descriptive text to the caller
                        // instead of a list.
                        if (IQ.Type.error == responseBlockList.type) {
                            LogMessage.d(TAG, "Blocked List  IQ Result => Error")
                            responseListener?.onFailure(responseBlockList.error.descriptiveText)
                        } else {
                            LogMessage.d(TAG, "Blocked List  IQ Result => Success")
                            // A null blockedUsersJid becomes an empty list, so onSuccess always
                            // receives a non-null list.
                            responseListener?.onSuccess(responseBlockList.blockedUsersJid ?: arrayListOf())
                        }
                        // Runs after both branches. On an error reply, the roster listener still
                        // gets called, usually with an empty list.
                        rosterListener?.onBlockedUsersListCallback(responseBlockList.blockedUsersJid ?: arrayListOf())
                    } catch (e: Exception) {
                        LogMessage.e(TAG, e)
                        responseListener?.onFailure(e.message!!)
                    }
                }
            })
        } catch (e: Exception){
            LogMessage.e(TAG, e)
            responseListener?.onFailure(e.message!!)
        }
    }

    /**
     * Same flow as blockedList, but it sends IQBlockedUsers, expects ResponseBlockedList, and
     * forwards the result to onBlockedContactListCallback.
     */
    override fun blockedMeList(responseListener: StanzaResponseListener?) {
        LogMessage.d(TAG,"Blocked Me List IQ ")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQBlockedUsers(), object: StanzaListener {
                override fun processStanza(stanza: Stanza) {
                    try {
                        val responseBlockedList: ResponseBlockedList = stanza as ResponseBlockedList
                        if (IQ.Type.error == responseBlockedList.type) {
                            LogMessage.d(TAG, "Blocked Me  List  IQ Result => Error")
                            responseListener?.onFailure(responseBlockedList.error.descriptiveText)
                        } else {
                            LogMessage.d(TAG, "Blocked Me  List  IQ Result => Success")
                            responseListener?.onSuccess(responseBlockedList.blockedUsersJid ?: arrayListOf())
                        }
                        rosterListener?.onBlockedContactListCallback(responseBlockedList.blockedUsersJid ?: arrayListOf())
                    } catch (e: Exception) {
                        LogMessage.e(TAG, e)
                        responseListener?.onFailure(e.message!!)
                    }
                }
            })
        } catch (e: Exception){
            LogMessage.e(TAG, e)
            responseListener?.onFailure(e.message!!)
        }
    }

    /**
     * Has no caller callback. The outcome reaches only loginListener, and failures are only
     * logged.
     */
    override fun changeWebPassword(newWebPassword: String?){
        try {
            FlyXMPP.sendIqWithResponseCallback(IQWebPassword(newWebPassword), object: StanzaListener {
                override fun processStanza(stanza: Stanza) {
                    parseResult(stanza)
                }

                private fun parseResult(stanza: Stanza?) {
                    try {
                        val iq = stanza as IQ
                        // The flag passed is true when the reply type is error. For example, an
                        // error reply calls onWebPasswordChanged(true) and a result reply calls
                        // onWebPasswordChanged(false). A null loginListener throws here and is
                        // caught just below.
                        loginListener!!.onWebPasswordChanged(IQ.Type.error == iq.type)
                    } catch (e: Exception) {
                        LogMessage.e(TAG, e)
                    }
                }
            })
        } catch (e: Exception){
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Only NotConnectedException and InterruptedException are caught. Any other exception raised
     * while building or sending the IQ propagates to the caller.
     */
    override fun sendDeleteMessage(
        toUser: String?,
        messagesToDelete: String?,
        chatType: String?,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(TAG, "sendDeleteMessage IQ for jid: $toUser")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQDeleteMessages(messagesToDelete,chatType,toUser), sendDeleteMessageListener(listener))
        } catch (e: SmackException.NotConnectedException) {
            listener.onFailure(e.message!!)
            LogMessage.d(TAG, e.message!!)
        } catch (e: InterruptedException) {
            listener.onFailure(e.message!!)
            LogMessage.d(TAG, e.message!!)
        }
    }

    /**
     * The caller's listener is optional here. Failure text falls back to an empty string when the
     * exception has no message.
     */
    override fun sendAddParticipantSeenMessage(jid: String, listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "sendAddParticipantSeenMessage IQ for jid: $jid")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQAddParticipantSeenMessage(jid), sendAddParticipantSeenMessageListener(jid,listener))
        } catch (e: SmackException.NotConnectedException) {
            listener?.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message!!)
        } catch (e: InterruptedException) {
            listener?.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message!!)
        }
    }

    /**
     * All five values are passed straight into IQClearMessage. The reply is handled by the
     * listener built from jid and the caller's listener.
     */
    override fun sendClearMessage(
        jid: String,
        chatType: String,
        favourite: String,
        deleteType: String,
        lastMsgId: String,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(TAG, "sendClearMessage IQ for jid: $jid")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQClearMessage(jid,chatType,favourite,deleteType,lastMsgId),
                sendClearMessageListener(jid,listener))
        } catch (e: SmackException.NotConnectedException) {
            listener.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message!!)
        } catch (e: InterruptedException) {
            listener.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message!!)
        }
    }

    /**
     * Clears all chats of the given chatType. The reply goes to sendClearAllMessagesListener,
     * which is referenced without arguments, so every call shares the same handler rather than one
     * tied to this caller.
     */
    override fun sendClearAllMessages(chatType: String, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#chat#group send sendClearAllMessages IQ")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQClearAllChat(chatType),
                sendClearAllMessagesListener)
            // Called right after dispatch, before any reply arrives, so success here only means
            // the send did not throw.
            listener.onSuccess()
        } catch (e: SmackException.NotConnectedException) {
            listener.onFailure(e.message!!)
            LogMessage.d(TAG, e.message!!)
        } catch (e: InterruptedException) {
            listener.onFailure(e.message!!)
            LogMessage.d(TAG, e.message!!)
        }
    }

    /**
     * callLogIds, status and toUser are passed unchanged into IQDeleteCallLog. The caller hears
     * the outcome through the listener built from its own listener.
     */
    override fun sendDeleteCallLog(
        callLogIds: String,
        status: String,
        toUser: String,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(TAG, "#DeleteCallLog sendDeleteCallLog IQ")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQDeleteCallLog(callLogIds, status, toUser),
                sendDeleteCallLogListener(listener)
            )
        } catch (e: SmackException.NotConnectedException) {
            listener.onFailure(e.message!!)
            LogMessage.d(TAG, e.message!!)
        } catch (e: InterruptedException) {
            listener.onFailure(e.message!!)
            LogMessage.d(TAG, e.message!!)
        }
    }

    /**
     * Fetches profiles of recent chats, with date handed to IQFetchRecentChatProfiles. The result
     * goes to both the caller and rosterListener, in the same pattern as the blocked lists.
     */
    override fun getRecentChatProfiles(date: String, responseListener: StanzaResponseListener?) {
        LogMessage.d(TAG, "#chat #group #userprofile send getRecentChatProfiles IQ")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQFetchRecentChatProfiles(date), object: StanzaListener {
                override fun processStanza(stanza: Stanza) {
                    try {
                        val responseQueryVCardProfiles = stanza as ResponseQueryVCardProfiles
                        if (IQ.Type.error == responseQueryVCardProfiles.type) {
                            LogMessage.d(TAG, "#chat #group #userprofile send getRecentChatProfiles IQ Result => Error")
                            responseListener?.onFailure(responseQueryVCardProfiles.error.descriptiveText)
                        } else {
                            LogMessage.d(TAG, "#chat #group #userprofile send getRecentChatProfiles IQ Result => Success: size: ${responseQueryVCardProfiles.recentChatProfiles.size}")
                            responseListener?.onSuccess(responseQueryVCardProfiles.recentChatProfiles ?: arrayListOf())
                        }
                        // Runs for both error and success replies, with an empty list in place of
                        // null.
                        rosterListener?.onRecentChatProfileFetched(responseQueryVCardProfiles.recentChatProfiles ?: arrayListOf())
                    } catch (e: Exception) {
                        LogMessage.e(TAG, "#chat #group #userprofile exception while getRecentChatProfiles IQ Result => Error")
                        LogMessage.e(TAG, e)
                        responseListener?.onFailure(e.message!!)
                    }
                }
            })
        } catch (e: SmackException.NotConnectedException) {
            responseListener?.onFailure(e.message!!)
            LogMessage.d(TAG, e.message!!)
        } catch (e: InterruptedException) {
            responseListener?.onFailure(e.message!!)
            LogMessage.d(TAG, e.message!!)
        }
    }

    /**
     * Fire-and-forget. sendStanza registers no reply handler, and send failures are only logged,
     * with no caller to notify.
     */
    override fun sendNotifyAllRosters(userJid: String) {
        try {
            FlyXMPP.sendStanza(IQNotifyRosters(userJid))
        } catch (e: SmackException.NotConnectedException) {
            LogMessage.d(TAG, e.message!!)
        } catch (e: InterruptedException) {
            LogMessage.d(TAG, e.message!!)
        }
    }

    /**
     * Declared inner so it can read the outer loginListener field. Any stanza it receives is
     * logged as JSON at error level and triggers onUserSessionExists, whatever its content.
     */
    private inner class LoginListener : StanzaListener {
        override fun processStanza(stanza: Stanza) {
            Log.e(TAG, "LoginListener: " + FlyUtils.getGSONInstance().toJson(stanza))
            loginListener?.onUserSessionExists()
        }
    }
}
