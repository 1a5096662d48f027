/*
 * Sends the XMPP layer's chat and call requests through FlyXMPP and hands each reply to a listener
 * object or an inline lambda. Most methods build an IQ or message stanza and send it with a
 * response callback. Errors thrown at send time become an onFailure call, a log line or a
 * call-action message, while replies arrive later in those callbacks. The roster, recent-chat and
 * login listener fields are shared state read by the reply handlers and the inner stanza
 * listeners, which skip notifying while a field is null.
 */
package com.norroria.xmpp

import android.util.Log

import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.models.Contact
import com.norroria.shadow.xmpp.smack.SmackException
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.packet.StanzaBuilder
import com.norroria.utils.CallMetaDataUtils
import com.norroria.xmpp.call.IQGroupCall
import com.norroria.xmpp.call.IQMeetingStatus
import com.norroria.xmpp.chat.StatusExtension
import com.norroria.xmpp.chat.iqresponse.ResponseBlockUser
import com.norroria.xmpp.chat.iqresponse.ResponseGetRecentChatList
import com.norroria.xmpp.chat.iqresponse.ResponseUnblockUser
import com.norroria.xmpp.chat.iqs.IQBlockList
import com.norroria.xmpp.chat.iqs.IQCarbons
import com.norroria.xmpp.chat.iqs.IQDeleteGroup
import com.norroria.xmpp.chat.iqs.IQGetRecentChatList
import com.norroria.xmpp.chat.iqs.IQGetRecentChatListByTopicId
import com.norroria.xmpp.chat.iqs.IQGroupComposing
import com.norroria.xmpp.chat.iqs.IQWebLogout
import com.norroria.xmpp.chat.listener.RecentChatListener
import com.norroria.xmpp.chat.listener.RosterCallbackListener
import com.norroria.xmpp.chat.models.GroupCallMessageParams
import com.norroria.xmpp.chat.models.SendMeetingStatusMessageParams
import com.norroria.xmpp.chat.utils.XmppUtils
import java.security.SecureRandom

import org.json.JSONObject
import org.jxmpp.jid.impl.JidCreate

class XMPPController : IXMPPController
{
    companion object
    {
        // Simple class name used as the tag for every log line in this class.
        private val TAG: String = XMPPController::class.java.simpleName
    }

    // Target of VCardIQListener; while null, a parsed vCard is built but nobody is told.
    private var rosterListener: RosterCallbackListener? = null

    // Gets the list fetched by getRecentChats; while null, the reply is only logged.
    private var recentChatListener: RecentChatListener?=null
    // Written with the full package name because the inner class LoginListener below shadows the
    // short name inside this class.
    private var loginListener: com.norroria.xmpp.chat.listener.LoginListener? = null

    // A six-digit random prefix joined to the clock in milliseconds. nextInt(900000) gives
    // 0..899999, and adding 100000 gives 100000..999999. So a draw of 0 at time 1700000000000
    // yields "1000001700000000000".
    private fun getRandomStanzaId(): String {
        return (random.nextInt(900000) + 100000).toString() + System.currentTimeMillis()
    }

    override fun setCarbon() {
        try
        {
            // Sent without a response callback, so the server's answer is never checked and a send
            // failure is only logged.
            FlyXMPP.sendStanza(IQCarbons.Enable())
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }

    }

    // The limit is sent as a string. RecentChatByTopicIdListener wraps the nullable listener, so a
    // null listener gets neither the result nor the send failure.
    override fun getRecentChatByTopicId(limit: Int, topicId: String, topicTime: String, listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "getTopicBasedRecentChat List IQ called")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQGetRecentChatListByTopicId(
                    limit.toString(),
                    topicId,
                    topicTime
                ), RecentChatByTopicIdListener(listener))

        } catch (e: Exception) {
            LogMessage.d(TAG, e.message!!)
            listener?.onFailure(e.message.toString())
        }
    }

    override fun getRecentChats(limit: String) {
        LogMessage.d(TAG, "getRecentChat List IQ called")
        try {
            // The reply comes back asynchronously in this lambda. The outer try covers only the
            // send, and the inner try covers reply handling.
            FlyXMPP.sendIqWithResponseCallback(IQGetRecentChatList(limit)) { stanza ->
                try {
                    // The cast runs before the type check. A reply of another class throws here
                    // and is only logged by the inner catch.
                    val recentChatList = stanza as ResponseGetRecentChatList
                    // recentChatListener is called only for a non-error reply with a non-null
                    // list. An error reply and a missing list both end with a log line.
                    if (IQ.Type.error != stanza.type) {
                        if (recentChatList.recentChats != null) {
                            LogMessage.d(TAG, "getRecentChat List IQ Result => Success")
                            recentChatListener?.onRecentChatListFetched(recentChatList.recentChats)
                        } else {
                            LogMessage.d(TAG, "getRecentChat List IQ Result => Error")
                        }
                    } else {
                        LogMessage.d(TAG, "getRecentChat List IQ Result => Error")
                    }
                } catch (e: Exception) {
                    LogMessage.e(TAG, e)
                }
            }
        } catch (e: Exception) {
            LogMessage.d(TAG, e.message!!)
        }
    }

    override fun sendDeleteGroup(
        groupJid: String,
        listener: StanzaResponseListener
    ) {
        // The response listener keeps groupJid so the reply can be tied to the group being
        // deleted.
        LogMessage.d(TAG, "#chat#group send sendDeleteGroup IQ for group jid: $groupJid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQDeleteGroup(groupJid), SendDeleteGroupListener(groupJid, listener))
        } catch (e: SmackException.NotConnectedException) {
            listener.onFailure(e.localizedMessage!!)
            LogMessage.d(TAG, e.message!!)
        } catch (e: InterruptedException) {
            listener.onFailure(e.localizedMessage!!)
            LogMessage.d(TAG, e.message!!)
        }

    }

    override fun sendRecallStatusForSingleChat(
        messageId: String, toUser: String,
        listener: StanzaResponseListener
    ) {
        try {
            LogMessage.d(
                TAG,
                "sendRecallStatusForSingleChat() for messageId: $messageId toUser: $toUser"
            )
            // A fresh random id is used because the stanza is a new chat message, not the recalled
            // one.
            val messageBuilder = StanzaBuilder.buildMessage(getRandomStanzaId())
            messageBuilder.to(JidCreate.entityBareFrom(toUser))
            messageBuilder.ofType(Message.Type.chat)
            messageBuilder.addExtension(StatusExtension("recall", messageId, ""))
            // The response filter is built from messageId rather than the generated stanza id, so
            // the reply is selected by the recalled message's id.
            FlyXMPP.sendStanzaWithResponseCallback(
                messageBuilder.build(),
                SendRecallStatusStanzaFilter(messageId),
                SendRecallStatusListener(messageId, toUser, listener)
            )
        } catch (e: Exception) {
            // A null exception message is reported as an empty string.
            listener.onFailure(e.message ?: "")
            LogMessage.e(TAG, e)
        }

    }

    override fun sendGroupRecallStatus(jid: String, status: String, mid: String, listener: StanzaResponseListener) {
        try {
            // The group recall goes as an IQGroupComposing carrying the group jid, the status text
            // and the message id, not as a chat message.
            FlyXMPP.sendIqWithResponseCallback(
                IQGroupComposing(jid, status, mid),
                SendGroupRecallStatusListener(listener)
            )
        } catch (e: Exception) {
            listener.onFailure(e.message ?: "")
            LogMessage.e(TAG, e)
        }
    }

    // Not part of IXMPPController. The reply goes to GetBlockedListListener, and a send failure is
    // logged before it reaches the listener.
    fun getBlockedList(listener: StanzaResponseListener)
    {
        try
        {
            FlyXMPP.sendIqWithResponseCallback(
                IQBlockList(),
                GetBlockedListListener(listener)
            )
        }
        catch (e: Exception)
        {
            LogMessage.e(TAG, e)
            listener.onFailure(e.localizedMessage!!)
        }
    }

    override fun sendGroupCallMessage(groupCallMessageParams: GroupCallMessageParams) {
        LogMessage.d(TAG, "#avcall sendGroupCallMessage IQ request")
        try {
            LogMessage.d(TAG, "#avcall sendGroupCallMessage IQ request ")
            // The metadata array is flattened into one string before it is embedded in the IQ.
            var callMetaData = CallMetaDataUtils.convertMetaDataArray(groupCallMessageParams.callMetaDataArray)
            LogMessage.d(TAG, "#avcall sendGroupCallMessage IQ request callMetaData:$callMetaData")
            // JSONObject.quote escapes the string and wraps it in quotes. For example, {"a":1}
            // becomes "{\"a\":1}".
            callMetaData = JSONObject.quote(callMetaData)
            LogMessage.d(TAG, "#avcall sendGroupCallMessage IQ request quotedCallMetaData:$callMetaData")
            // Stripping the outer quotes leaves only the escaped body, {\"a\":1}, which is what
            // the IQ carries.
            callMetaData = callMetaData.removeSurrounding("\"")
            LogMessage.d(TAG, "#avcall sendGroupCallMessage IQ request quotedCallMetaData:$callMetaData")
            CallLogger.callLog(TAG," #callflow  SDK sendGroupCallMessage IQ metaData:$callMetaData \n" +
                    "roomId:${groupCallMessageParams.roomId} \n participants: ${groupCallMessageParams.participants} \n invitedParticipants: ${groupCallMessageParams.invitedParticipants}", false)
            FlyXMPP.sendIqWithResponseCallback(
                IQGroupCall(
                    groupCallMessageParams.roomId,
                    groupCallMessageParams.groupId,
                    groupCallMessageParams.callType,
                    groupCallMessageParams.callMode,
                    groupCallMessageParams.callTime,
                    groupCallMessageParams.startTime,
                    groupCallMessageParams.endTime,
                    groupCallMessageParams.callStatus,
                    groupCallMessageParams.callFrom,
                    groupCallMessageParams.callLink,
                    groupCallMessageParams.participants,
                    groupCallMessageParams.invitedParticipants,
                    groupCallMessageParams.callerName,
                    callMetaData
                ),
                SendGroupCallMessageListener(groupCallMessageParams)
            )
        } catch (e: SmackException.NotConnectedException) {
            // On a send failure the caller gets no return value; the app hears of it through the
            // call-action message below, with a different numeric code for each exception type.
            Log.d(TAG, e.message!!)
            CallLogger.callLog(TAG," #callflow  SDK sent the call IQ FAILURE NotConnectedException",true)
            CallManager.sendCallActionMessage(
                FlyExtensions.getString(R.string.fly_info_action_make_call_error_process_call),
                false,100630,true)
        } catch (e: InterruptedException) {
            Log.d(TAG, e.message!!)
            CallLogger.callLog(TAG," #callflow  SDK sent the call IQ FAILURE InterruptedException",true)
            CallManager.sendCallActionMessage(
                FlyExtensions.getString(R.string.fly_info_action_make_call_error_process_call),
                false,100631,true)
        }
    }

    override fun sendMeetingStatusMessage(meetingStatusMessageParams: SendMeetingStatusMessageParams) {
        LogMessage.d(TAG, "#avcall sendMeetingStatusMessage IQ request")
        try {
            // SendMeetingStatusMessageListener is passed without a constructor call, so one shared
            // instance handles every meeting-status reply.
            FlyXMPP.sendIqWithResponseCallback(
                IQMeetingStatus(
                    meetingStatusMessageParams.roomId,
                    meetingStatusMessageParams.callType,
                    meetingStatusMessageParams.callMode,
                    meetingStatusMessageParams.callTime,
                    meetingStatusMessageParams.startTime,
                    meetingStatusMessageParams.endTime,
                    meetingStatusMessageParams.callStatus,
                    meetingStatusMessageParams.sessionStatus,
                    meetingStatusMessageParams.callFrom
                ),
                SendMeetingStatusMessageListener
            )
        } catch (e: SmackException.NotConnectedException) {
            // Send failures here are only logged; the caller is never told.
            Log.d(TAG, e.message!!)
        } catch (e: InterruptedException) {
            Log.d(TAG, e.message!!)
        }
    }

    override fun getServerTime() {
    }

    override fun logoutWebUser(qrToken: String?) {
        try {
            // The token is passed on as given, null included, and a send failure is only logged.
            FlyXMPP.sendIqWithResponseCallback(
                IQWebLogout(qrToken),
                LogoutWebUserListener
            )
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    // Declared after getRandomStanzaId but set during construction, so it exists before any method
    // can run.
    private val random = SecureRandom()

    // Turns a vCard IQ into a Contact. The stanza is serialised as XML in the vcard-temp
    // namespace, XmppUtils pulls out a result string, and Gson maps that string onto Contact.
    private inner class VCardIQListener : StanzaListener {
        override fun processStanza(stanza: Stanza) {
            val from = stanza.from.toString()
            val result = XmppUtils.parseResult(stanza.toXML("vcard-temp").toString())
            // A null or empty parse result ends handling without a callback.
            if (result != null && result.isNotEmpty()) {
                val contact = FlyUtils.getGSONInstance().fromJson(result, Contact::class.java)
                Log.e(TAG,"VCardIQListener: "+FlyUtils.getGSONInstance().toJson(stanza))
                if (rosterListener != null) {
                    // The jid taken from the JSON is overwritten with the stanza's full from
                    // address before the callback.
                    contact.jid = from
                    LogMessage.v(TAG, "#userprofile processStanza onProfileUpdated from: $from")
                    rosterListener!!.onProfileUpdated(from, contact)
                }
            }
        }
    }

    private inner class BlockListListener : StanzaListener {

        /**
         * Any exception during matching or logging is caught here, so a bad stanza never escapes
         * processStanza.
         */
        override fun processStanza(stanza: Stanza) {
            try
            {
                // A block/unblock result sent to the own account refreshes the blocked list
                if ((stanza is ResponseBlockUser || stanza is ResponseUnblockUser)
                    && XmppUtils.getJidWithoutResource(stanza.from.toString()) ==
                    XmppUtils.getJidWithoutResource(stanza.to.toString())
                    )
                {
                    blockedList(null)
                }
                // Every stanza seen is logged as JSON at error level, whether or not it caused a
                // refresh.
                Log.e(TAG, "processStanza: " + FlyUtils.getGSONInstance().toJson(stanza))
            }
            catch (e: Exception)
            {
                LogMessage.e(TAG, e)
            }
        }

    }

    // Reacts to any stanza it is given: the content is only logged and is never checked before
    // onUserSessionExists fires.
    private inner class LoginListener : StanzaListener {


        override fun processStanza(stanza: Stanza) {
            Log.e(TAG, "LoginListener: " + FlyUtils.getGSONInstance().toJson(stanza))
            if (loginListener != null) {
                loginListener!!.onUserSessionExists()
            }
        }

    }
}
