/*
 * Routes incoming XMPP message stanzas to the SDK's listener callbacks. Receipt-style messages are
 * dispatched by element name to per-type readers. Each reader pulls a named extension from the
 * urn:xmpp:receipts namespace, casts it to its response type and hands its fields to
 * messageListener. Group call messages are filtered by call status before reaching
 * groupCallListener. Carbon copies are first unwrapped to the forwarded message, then routed by
 * the outer message type and by which body, receipt or call extension the forwarded message
 * carries. The listener fields are the only shared state, and most paths need them set before
 * stanzas arrive.
 */
package com.norroria.xmpp

import android.util.Log
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.shadow.xmpp.smack.packet.ExtensionElement
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.xmpp.call.CallContentExtension
import com.norroria.xmpp.call.CallListener
import com.norroria.xmpp.call.GroupCallExtension
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonReceived
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonSent
import com.norroria.xmpp.chat.iqresponse.ResponseChannelStatus
import com.norroria.xmpp.chat.iqresponse.ResponseClearOrDeleteMessage
import com.norroria.xmpp.chat.iqresponse.ResponseDeletedUser
import com.norroria.xmpp.chat.iqresponse.ResponseFavourite
import com.norroria.xmpp.chat.iqresponse.ResponseIQAcknowledge
import com.norroria.xmpp.chat.iqresponse.ResponseIqDelivered
import com.norroria.xmpp.chat.iqresponse.ResponseIqSeen
import com.norroria.xmpp.chat.iqresponse.ResponseMuteDetails
import com.norroria.xmpp.chat.iqresponse.ResponseRecall
import com.norroria.xmpp.chat.iqresponse.ResponseTimeStamp
import com.norroria.xmpp.chat.listener.GroupCallListener
import com.norroria.xmpp.chat.listener.MessageListener
import com.norroria.xmpp.chat.listener.RosterCallbackListener
import com.norroria.xmpp.chat.utils.XmppUtils
import java.util.ArrayList

class XMPPController : IXMPPController {

    private val TAG: String = XMPPController::class.java.simpleName

    /**
     * Callback targets for each kind of event. messageListener, rosterListener and callListener
     * are dereferenced with !!, so they must be set before a matching stanza arrives or dispatch
     * throws. groupCallListener is used with ?., so call events are dropped while it is null.
     */
    private var rosterListener: RosterCallbackListener? = null
    private var groupCallListener: GroupCallListener? = null
    private var messageListener: MessageListener? = null

    private var callListener: CallListener? = null

    /**
     * Dispatches a receipt-style message by the name of its extension element, and each branch
     * reads the matching extension itself. An unmatched or null name is only logged. The
     * connection is used only by the seen branch, to learn the local user's jid.
     */
    private fun handleMessageActionReceipts(
        elementName: String?,
        message: Message,
        connection: XMPPTCPConnection
    ) {
        when (elementName) {
            "channel_status" -> {
                updateChannelStatus(message)
            }
            "mute" -> {
                updateMuteStatus(message)
            }

            "acknowledge" -> {
                // Unlike the other branches, the acknowledgement passes the full sender jid, which
                // may keep its resource, along with a fixed chat type.
                val acknowledgeReceived =
                    message.getExtensionElement("acknowledge", "urn:xmpp:receipts")
                LogMessage.d("msg_status", "TAG_ACKNOWLEDGE--> single chat")
                val acknowledge = acknowledgeReceived as ResponseIQAcknowledge
                messageListener!!.onMsgAcknowledgementReceived(
                    acknowledge.id,
                    acknowledge.type,
                    acknowledge.sendTo,
                    message.from.toString(), "chat"
                )
            }

            "delivered" -> {
                LogMessage.v(TAG, " #messagedelivery  handleMessageActionReceipts called#-->")
                // Both the timestamp and the delivered extension are cast without a null check, so
                // a delivery receipt missing either one throws out of this method rather than
                // being skipped.
                val timeStampReceived =
                    message.getExtensionElement(
                        "timestamp",
                        "urn:xmpp:messagetime"
                    )
                val timeStampResponse = timeStampReceived as ResponseTimeStamp
                val messageReceived =
                    message.getExtensionElement("delivered", "urn:xmpp:receipts")
                val iqDelivered = messageReceived as ResponseIqDelivered
                LogMessage.v(
                    TAG,
                    " #messagedelivery  handleMessageActionReceipts # message id-->" + iqDelivered.id
                )
                // The sender is reduced to its bare jid, so receipts from any resource of a
                // contact map to the same chat.
                messageListener!!.onMsgDeliveryReceived(
                    XmppUtils.getJidWithoutResource(message.from.toString()),
                    iqDelivered.id,
                    timeStampResponse.timeStamp,
                    message.stanzaId
                )
            }

            "seen" -> {
                val timeStampReceived =
                    message.getExtensionElement(
                        "timestamp",
                        "urn:xmpp:messagetime"
                    )
                val timeStamp = timeStampReceived as ResponseTimeStamp
                val messageReceived =
                    message.getExtensionElement("seen", "urn:xmpp:receipts")
                val iqSeen = messageReceived as ResponseIqSeen
                // The local copy tells whether the seen message was sent by this user; an id not
                // found locally is treated like a received message.
                val chatMessage = FlyDatabaseManager.MESSAGE.getMessage(iqSeen.id)
                // A seen receipt from the user's own bare jid, about a message they did not send,
                // means another of their own sessions read it. For example, with own jid
                // alice@host/phone, a receipt from alice@host/web for a message from bob goes to
                // onMsgSeenOnWeb, keyed by the bare to jid. The same receipt from bob@host/phone
                // goes to onMsgSeenReceived. The local jid falls back to Prefs when the connection
                // has no user.
                if ((chatMessage == null || !chatMessage.isSender) && XmppUtils.getJidWithoutResource(
                        message.from.toString()
                    ) == XmppUtils.getJidWithoutResource(
                        connection.user?.toString() ?: Prefs.getUserJID()
                    )) {
                    messageListener!!.onMsgSeenOnWeb(
                        XmppUtils.getJidWithoutResource(message.to.toString()),
                        iqSeen.id,
                        timeStamp.timeStamp
                    )
                } else {
                    messageListener!!.onMsgSeenReceived(
                        XmppUtils.getJidWithoutResource(message.from.toString()),
                        iqSeen.id,
                        timeStamp.timeStamp,
                        message.stanzaId
                    )
                }
            }

            "clear_message" -> handleClearMessageReceipts(
                message
            )

            "favourite" -> {
                // Here and for recall, a missing extension ends handling silently instead of
                // throwing.
                val favouriteReceived =
                    message.getExtensionElement("favourite", "urn:xmpp:receipts")
                        ?: return
                val responseFavourite = favouriteReceived as ResponseFavourite
                messageListener!!.onSetOrUpdateFavouriteMessage(
                    XmppUtils.getJidWithoutResource(message.from.toString()),
                    responseFavourite.getMessageId(), responseFavourite.getFavouriteType()
                )
            }

            "recall" -> {
                val recallReceived =
                    message.getExtensionElement("recall", "urn:xmpp:receipts")
                        ?: return
                val responseRecall = recallReceived as ResponseRecall
                messageListener!!.onMsgRecall(
                    XmppUtils.getJidWithoutResource(message.from.toString()),
                    responseRecall.getMessageId()
                )
            }

            else -> LogMessage.e(TAG, "Unknown element name: $elementName")
        }
    }

    /**
     * Reads the mute extension together with the message timestamp. Any failure, including a
     * missing timestamp or an unset listener, is caught and logged, so it never reaches the
     * caller. The final false is passed through as is.
     */
    private fun updateMuteStatus(message: Message) {
        try {
            val timeStampReceived =
                message.getExtensionElement(
                    "timestamp",
                    "urn:xmpp:messagetime"
                )
            val timeStamp = timeStampReceived as ResponseTimeStamp
            val muteReceived =
                message.getExtensionElement("mute", "urn:xmpp:receipts")
                    ?: return
            messageListener!!.onMuteStatusReceived(
                muteReceived as ResponseMuteDetails,
                timeStamp.timeStamp, message.stanzaId,false
            )
        } catch (e: Exception) {
            LogMessage.e(" #muteStatus ", "#updateMuteStatus exception $e")
        }
    }

    /**
     * Forwards channel status, type and channel id. A missing extension returns quietly, and any
     * other exception is caught and logged.
     */
    private fun updateChannelStatus(message: Message) {
        try {
            val channelStatusReceived =
                message.getExtensionElement("channel_status",
                    "urn:xmpp:receipts") ?: return
            val responseChannelStatus = channelStatusReceived as ResponseChannelStatus
            messageListener!!.onChannelStatus(responseChannelStatus.channelStatus, responseChannelStatus.type, responseChannelStatus.channelId)
        } catch (e: Exception) {
            LogMessage.e(" #muteStatus ", "#updateMuteStatus exception $e")
        }
    }

    /**
     * Branches on the response type and, for clear actions, on deletetype. For clear_message, only
     * 1 clears messages and 0 deletes the recent chat; any other value does nothing. For
     * clear_all, 1 clears messages and every other value deletes all conversations. Unknown types
     * are ignored.
     */
    private fun handleClearMessageReceipts(message: Message) {
        val clearMessageReceived =
            message.getExtensionElement(
                "clear_message",
                "urn:xmpp:receipts"
            )
        val responseClearMessage = clearMessageReceived as ResponseClearOrDeleteMessage
        when (responseClearMessage.type) {
            "clear_message" -> {
                if (responseClearMessage.deletetype == "1") {
                    clearMessages(responseClearMessage)
                }
                else if (responseClearMessage.deletetype == "0") {
                    deleteRecentChat(responseClearMessage)
                }
            }
            "clear_all" -> if (responseClearMessage.deletetype == "1") {
                messageListener!!.onAllMessagesCleared()
            } else {
                messageListener!!.onDeleteAllConversation()
            }
            "calllog" -> messageListener!!.onDeleteCallLog(
                responseClearMessage.status,
                responseClearMessage.callLogIds
            )
            "delete_message" -> deleteMessage(responseClearMessage)
        }
    }

    /**
     * A null last message id is passed on as an empty string; the two helpers below do the same.
     */
    private fun clearMessages(responseClearMessage: ResponseClearOrDeleteMessage) {
        val lastMessageId = responseClearMessage.lastMessageId ?: ""
        messageListener!!.onMessagesCleared(
            responseClearMessage.removeMessageUser, lastMessageId,
            responseClearMessage.isFavourite
        )
    }

    private fun deleteRecentChat(responseClearMessage: ResponseClearOrDeleteMessage) {
        val lastMessageId = responseClearMessage.lastMessageId ?: ""
        messageListener!!.onRecentChatDeleted(responseClearMessage.removeMessageUser, lastMessageId)
    }

    private fun deleteMessage(responseClearMessage: ResponseClearOrDeleteMessage) {
        // This reads lastMsgId, a field separate from the lastMessageId used by the clear helpers.
        val lastMsgId = responseClearMessage.lastMsgId ?: ""
        messageListener!!.onMessagesDeleted(responseClearMessage.messageIds, lastMsgId)
    }

    /**
     * Handles a group call stanza by its callStatus. The mediacall extension must be present,
     * since the cast has no null check. The sender is reduced to its bare jid, a null groupId or
     * callerName becomes an empty string, and statuses outside the two forwarded cases are logged.
     */
    private fun handleCallMessages(message: Message) {
        val from = message.from
        val to = message.to
        Log.d("AVCALLS", "processStanza: from $from to: $to")
        val mediaCall = message.getExtensionElement(
            "mediacall",
            "urn:xmpp:call"
        ) as GroupCallExtension
        val callStatus = mediaCall.callStatus
        when {
            // ENDED is only forwarded when it comes from another jid
            callStatus == "CALLING" || (callStatus == "ENDED" && from !== to) -> {
                groupCallListener?.onCallMessageReceived(
                    mediaCall.roomId, FlyUtils.returnEmptyStringIfNull(mediaCall.groupId),
                    mediaCall.callMode, mediaCall.callTime, mediaCall.callType,
                    mediaCall.callStatus, mediaCall.sessionStatus, XmppUtils.getJidWithoutResource(
                        message.from.toString()
                    ),
                    true, mediaCall.users as ArrayList<String?>,
                    mediaCall.inviteUsers, mediaCall.callerName ?: "",
                    mediaCall.callMetaData
                )
            }

            // Invite notices go to a separate callback that takes no caller name.
            callStatus == "INVITEUSERS" && to !== from -> {
                groupCallListener?.onCallInviteMessageReceived(
                    mediaCall.roomId, FlyUtils.returnEmptyStringIfNull(mediaCall.groupId),
                    mediaCall.callMode, mediaCall.callTime, mediaCall.callType,
                    mediaCall.callStatus, mediaCall.sessionStatus, XmppUtils.getJidWithoutResource(
                        message.from.toString()
                    ),
                    true, mediaCall.users as ArrayList<String?>,
                    mediaCall.inviteUsers, mediaCall.callMetaData
                )
            }

            else -> {
                LogMessage.e("CALLS", "Unknown call status received: " + callStatus)
            }
        }
    }

    /**
     * Unwraps a carbon copy, then routes it. A non-null receivedElement makes the
     * urn:xmpp:carbons:2 extension be read as a received carbon; otherwise it is read as a sent
     * one. Both yield the forwarded inner message, which the rest of the method inspects, while
     * the outer message's type is checked first.
     */
    fun handleCarbonCopyMessages(
        receivedElement: ExtensionElement?,
        stanza: Stanza, message: Message, connection: XMPPTCPConnection,
        sentElement: ExtensionElement?
    ) {
        val forwardedMessage: Message = if (receivedElement != null) {
            val carbonReceived = stanza.getExtension("urn:xmpp:carbons:2")
            val carbonCopyReceived = carbonReceived as ResponseCarbonReceived
            val forwardReceived = carbonCopyReceived.forwarded
            forwardReceived.forwardedStanza as Message
        } else {
            val carbonSent = stanza.getExtension("urn:xmpp:carbons:2")
            val carbonCopySent = carbonSent as ResponseCarbonSent
            val forwardSent = carbonCopySent.forwarded
            forwardSent.forwardedStanza as Message
        }
        // Error messages stop here, and normal-type messages go only to the headline handler.
        // Headline messages first run the composing check and then fall through to the content
        // checks, like every other type.
        when (message.type) {
            Message.Type.error -> return
            Message.Type.normal -> {
                handleHeadLineMessage(forwardedMessage, connection)
                return
            }
            Message.Type.headline -> {
                val (first, second) = isComposingOrGone(message)
                handleGroupComposingMessage(first, second, stanza)
            }
            else -> {}
        }
        // A forwarded message with a body is treated as a chat message; only a bodiless one is
        // checked for receipts.
        if (forwardedMessage.body != null) {
            handleCarbonMessageReceived(sentElement, forwardedMessage)
        } else if (forwardedMessage.getExtension("urn:xmpp:receipts") != null) {
            handleCarbonMessageReceipts(
                forwardedMessage,
                message,
                connection,
                stanza
            )
        }
        //call message
        if (forwardedMessage.getExtensionElement(
                "call",
                "urn:xmpp:call"
            ) != null
        ) {
            LogMessage.v(TAG, "XMPP carbon copy call message received")
            val callMessageElement = forwardedMessage.getExtensionElement(
                "call",
                "urn:xmpp:call"
            )
            val callContentExtension = callMessageElement as CallContentExtension
            // A call carbon between two resources of the same bare jid is skipped; otherwise
            // onCall gets the bare sender jid and false as its last argument.
            if (XmppUtils.getJidWithoutResource(forwardedMessage.from.toString()) != XmppUtils.getJidWithoutResource(
                    forwardedMessage.to.toString()
                )
            ) {
                callListener!!.onCall(
                    XmppUtils.getJidWithoutResource(forwardedMessage.from.toString()),
                    callContentExtension.socketId, callContentExtension.callId,
                    callContentExtension.callType, callContentExtension.callStatus,
                    callContentExtension.callerDevice, false
                )
            }
        } else if (forwardedMessage.getExtensionElement(
                "mediacall",
                "urn:xmpp:call"
            ) != null
        ) {
            // Unlike the other branches, this passes the outer carbon message rather than the
            // forwarded one.
            handleCarbonCallMessages(message)
        } else if (forwardedMessage.getExtensionElement(
                "user_deleted",
                "jabber:iq:user_activities"
            ) != null
        ) {
            val deletedUser = forwardedMessage.getExtensionElement(
                "user_deleted",
                "jabber:iq:user_activities"
            ) as ResponseDeletedUser
            // The deleted user from the forwarded extension is handed to the roster listener,
            // which must be set or the !! throws.
            rosterListener!!.onProfileDeleted(deletedUser.getUser())
        }
    }
}
