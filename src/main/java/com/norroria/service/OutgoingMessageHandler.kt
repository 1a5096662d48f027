/*
 * Builds outgoing XMPP message stanzas and passes them to FlyXMPP. sendUserMessageToServer
 * serialises and encodes a stored message, then chooses between the one-to-one/broadcast path
 * (chat-type stanza) and the group path (normal-type stanza). Both paths encrypt the body together
 * with the message id. sendOfflineMessages uses postOfflineMessage to resend the first eligible
 * queued message. sendGroupCallMessageToServer sends either a call invite or a meeting-status
 * message. The three public methods are @Synchronized on this object, so only one runs at a time;
 * sendOfflineMessages holds the lock while it calls sendUserMessageToServer.
 */
package com.norroria.service

import android.text.TextUtils
import com.google.gson.Gson
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.convertMessageBodyModel
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.GroupCallDetails
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.models.CallMetaData
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MsgStatus
import com.norroria.shadow.xmpp.smack.SmackException
import com.norroria.shadow.xmpp.smack.packet.MessageBuilder
import com.norroria.shadow.xmpp.smack.packet.StanzaBuilder
import com.norroria.utils.ChatUtils
import com.norroria.utils.MediaChecker
import com.norroria.utils.Utils
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.chat.ChatContentExtension
import com.norroria.xmpp.chat.GroupChatContentExtension
import com.norroria.xmpp.chat.models.GroupCallMessageParams
import com.norroria.xmpp.chat.models.SendMeetingStatusMessageParams
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException
import kotlin.jvm.JvmStatic

object OutgoingMessageHandler {
    private const val TAG = "OutgoingMessageHandler"

    /**
     * chatType "chat" or "broadcast" goes to sendMessage; every other value, including null, goes
     * to sendGroupMessage.
     */
    @JvmStatic
    @Synchronized
    fun sendUserMessageToServer(message: Message) {
        val gson: Gson = Utils.getGSONInstance()
        val content = gson.toJson(
            message.msgBody.convertMessageBodyModel()
        )
        LogMessage.d(
            " #messageSent ",
            "sendUserMessageToServer#--> ToUser: " + message.chatUser + "message id:" + message.mid + "::message content->" + message.msgBody.message
        )
        LogMessage.d("tag", "#meet sendUserMessageToServer: $content")
        CallLogger.speedTestLog(
            "#MSG",
            "#chat sendUserMessageToServer: ToUser: " + message.chatUser + "--message id:" + message.mid + "--content:" + content
        )
        var messageContent = Utils.convertUtfEncodedText(content)
        // Each '+' left after the UTF conversion is sent as "%20". For example, "a+b" goes out as
        // "a%20b".
        messageContent = messageContent.replace("+", "%20")
        val msgBody = message.msgBody
        val meetBody = msgBody.meet
        // Kotlin's toString on a null receiver gives the text "null". So a message with no meet
        // body, or no scheduled time, passes the string "null" onward rather than an empty value.
        var scheduledDateTime = meetBody?.meetScheduledDateTime.toString()
        val editMessageId = message.editMessageId
        if (message.chatType == "chat" || message.chatType == "broadcast") {
            var broadcastId = ""
            var broadcastMessageId: String? = ""
            // Broadcast fields are filled only when a status row exists with a non-empty
            // broadcastMsgId. broadcastId is then the user part of the JID stored on that
            // broadcast message. In every other case, both fields stay empty.
            val messageStatus: MsgStatus? =
                FlyDatabaseManager.MESSAGE_STATUS.getMessageStatus(message.mid)
            if (messageStatus != null) {
                broadcastMessageId = messageStatus.broadcastMsgId
                if (!TextUtils.isEmpty(broadcastMessageId)) {
                    val messageUser: String? =
                        FlyDatabaseManager.MESSAGE.getMessageUser(broadcastMessageId)
                    broadcastId = ChatUtils.getUserFromJid(messageUser!!)
                } else {
                    // A null broadcastMsgId from the status row is turned into "" here.
                    broadcastMessageId = ""
                }
            }
            sendMessage(
                message,
                messageContent,
                message.msgType,
                broadcastId,
                broadcastMessageId,
                scheduledDateTime,
                editMessageId
            )
        } else {
            sendGroupMessage(
                message.msgType,
                message,
                messageContent,
                scheduledDateTime,
                editMessageId
            )
        }
    }

    /**
     * Builds a chat-type stanza whose id is the message id, addressed to chatUser. The sender is
     * set only when groupChatSender is present.
     */
    private fun sendMessage(
        mMessage: Message,
        messageContent: String,
        msgType: String,
        broadcastId: String?,
        broadcastMsgId: String?,
        scheduledDateTime: String,
        editMessageId: String?
    ) {
        try {
            val builder: MessageBuilder = StanzaBuilder.buildMessage(mMessage.mid)
            builder.setBody(FlyUtils.encryptString(messageContent, mMessage.mid))
            builder.to(JidCreate.entityBareFrom(mMessage.chatUser) as Jid)
            if (mMessage.groupChatSender != null) {
                builder.from(JidCreate.entityBareFrom(mMessage.groupChatSender) as Jid)
            }
            builder.ofType(com.norroria.shadow.xmpp.smack.packet.Message.Type.chat)
            // If there is no broadcast message id, the extension gets empty broadcast id fields.
            // Otherwise it carries both the broadcast id and the broadcast message id.
            if (broadcastMsgId.isNullOrEmpty()) {
                builder.addExtension(
                    ChatContentExtension(
                        msgType, "", "", mMessage.topicId,
                        mMessage.metaData, scheduledDateTime, editMessageId
                    )
                )
            } else {
                builder.addExtension(
                    ChatContentExtension(
                        msgType, broadcastId,
                        broadcastMsgId, mMessage.topicId, mMessage.metaData, scheduledDateTime, editMessageId
                    )
                )
            }
            // For a contact the roster marks as "unknown_contact", a profile request is sent
            // first, but only while connected. The message itself is sent either way.
            if (FlyCore.getRoster(mMessage.chatUser)
                    .isActiveType == "unknown_contact"
                && FlyXMPP.isConnected()
            ) {
                FlyXMPP.getXMPPController()
                    .getProfile(mMessage.chatUser, false, null)
            }
            val message: com.norroria.shadow.xmpp.smack.packet.Message = builder.build()
            FlyXMPP.sendMessage(message)
        } catch (well: SmackException.NotConnectedException) {
            LogMessage.d(TAG, well.toString())
        } catch (well: InterruptedException) {
            // Sets the thread's interrupt flag again so code further up can still see the
            // interruption.
            Thread.currentThread().interrupt()
            LogMessage.d(TAG, well.toString())
        } catch (well: XmppStringprepException) {
            LogMessage.d(TAG, well.toString())
        }
    }


    /**
     * Unlike sendMessage, the sender is always set from groupChatSender. The stanza has type
     * normal, and any exception is logged and swallowed.
     */
    private fun sendGroupMessage(
        msgType: String?,
        mMessage: Message,
        messageContent: String,
        scheduledDateTime: String,
        editMessageId: String?
    ) {
        try {
            val builder: MessageBuilder = StanzaBuilder.buildMessage(mMessage.mid)
            builder.to(JidCreate.entityBareFrom(mMessage.chatUser) as Jid)
            builder.from(JidCreate.entityBareFrom(mMessage.groupChatSender) as Jid)
            builder.ofType(com.norroria.shadow.xmpp.smack.packet.Message.Type.normal)
            builder.addExtension(
                GroupChatContentExtension(
                    msgType,
                    scheduledDateTime,
                    editMessageId,
                    mMessage.metaData
                )
            )
            // The message type goes in the extension and again in the stanza subject.
            builder.setSubject(msgType)
            builder.setBody(FlyUtils.encryptString(messageContent, mMessage.mid))
            val message: com.norroria.shadow.xmpp.smack.packet.Message = builder.build()
            FlyXMPP.sendMessage(message)
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    @Synchronized
    fun sendOfflineMessages() {
        LogMessage.d(TAG, "sendOfflineMessages")
        val tempMessages: List<Message> =
            FlyDatabaseManager.MESSAGE.offlineMessage
        // Only postOfflineMessage's index-0 start is made here. The list's non-empty check
        // guarantees index 0 exists.
        if (tempMessages.isNotEmpty()) {
            postOfflineMessage(tempMessages, 0)
        } else {
            LogMessage.d(TAG, "There is no offline messages")
        }
    }

    /**
     * Sends the first queued message that is ready and stops there; it does not go on to the rest.
     * A media message is ready only when its mediaUploadStatus is 2; otherwise it moves to the
     * next index while one remains. Example: for [image with status 1, text], index 0 is skipped,
     * index 1 is sent. If the last entry is unready media, nothing is sent. count must be a valid
     * index.
     */
    private fun postOfflineMessage(tempMessages: List<Message>, count: Int) {
        val chatMessage = tempMessages[count]
        chatMessage.daoSession = ChatManager.getDaoSession()
        val msgBody = chatMessage.msgBody
        val messageType = msgBody.messageType
        if (MediaChecker.isMediaType(messageType)) {
            val media = msgBody.media
            if (media?.mediaUploadStatus == 2) {
                // The id of the message about to be resent is stored in shared preferences,
                // replacing any earlier value. Non-media messages do the same.
                SharedPreferenceManager.instance.storeString("com.norroria.offline_message_id", chatMessage.mid)
                sendUserMessageToServer(chatMessage)
            } else if (tempMessages.size - 1 > count) {
                postOfflineMessage(tempMessages, count + 1)
            }
        } else {
            withoutMediaOfflineMessage(messageType, chatMessage)
        }
    }

    /**
     * contact, location and meet messages only get extra logging of their payload. Every non-media
     * type is sent through the same path.
     */
    private fun withoutMediaOfflineMessage(messageType: String, chatMessage: Message) {
        if (messageType == "contact") {
            LogMessage.d(
                TAG,
                "#chat sendUserMessageToServer() Contact: " + Utils.getGSONInstance().toJson(
                    chatMessage.msgBody.contact
                )
            )
        }
        if (messageType == "location") {
            LogMessage.d(
                TAG,
                "#chat sendUserMessageToServer() Location: " + Utils.getGSONInstance().toJson(
                    chatMessage.msgBody.location
                )
            )
        }
        if (messageType == "meet") {
            LogMessage.d(
                TAG,
                "#chat sendUserMessageToServer() Meeting: " + Utils.getGSONInstance().toJson(
                    chatMessage.msgBody.meet
                )
            )
        }
        SharedPreferenceManager.instance.storeString("com.norroria.offline_message_id", chatMessage.mid)
        sendUserMessageToServer(chatMessage)
    }

    @Synchronized
    fun sendGroupCallMessageToServer(
        details: GroupCallDetails,
        users: List<String>,
        invitedUsers: List<String>,
        callMetaDataArray: Array<CallMetaData>? = arrayOf()
    ) {
        val callStatus: String = details.callStatus
        // "CALLING" and "INVITEUSERS" send a full call message with participants, invited users,
        // group, link, caller name and metadata. Any other status sends a shorter meeting-status
        // message that carries sessionStatus and none of those fields.
        if (callStatus == "CALLING" || callStatus == "INVITEUSERS") {
            val params = GroupCallMessageParams()
            params.roomId = details.roomId
            params.groupId = details.groupId
            params.callType = details.callType
            params.callMode = details.callMode
            params.callTime = details.callTime
            params.startTime = details.startTime
            params.endTime = details.endTime
            params.callStatus = details.callStatus
            params.callFrom = details.callFrom
            params.callLink = details.callLink
            params.participants = users
            params.invitedParticipants = invitedUsers
            params.callerName = details.callerName
            params.callMetaDataArray = callMetaDataArray
            CallLogger.callLog(
                TAG,
                " #callsametime  can stop outgoing call->" + CallManager.isIncomingCallPayloadReceived()
            )
            LogMessage.e(
                TAG,
                "can stop outgoing call-->" + CallManager.isIncomingCallPayloadReceived()
            )
            // An outgoing call is dropped if an incoming call payload has already arrived and no
            // call is connected. For example, payload received with nothing connected means it
            // returns here. It returns before the outgoing flag is set, so that flag stays false.
            if (CallManager.isIncomingCallPayloadReceived() && !GroupCallUtils.isCallConnected()) {
                CallLogger.callLog(TAG, " #callsametime  not allowed to outgoing call")
                return
            }
            // The outgoing flag is set before the call message is sent.
            CallManager.setIsOutgoingCallPayloadSent(true)
            CallLogger.callLog(TAG, " #callsametime  allowed to outgoing call")
            FlyXMPP.getXMPPController().sendGroupCallMessage(params)
        } else {
            val params = SendMeetingStatusMessageParams()
            params.roomId = details.roomId
            params.callType = details.callType
            params.callMode = details.callMode
            params.callTime = details.callTime
            params.startTime = details.startTime
            params.endTime = details.endTime
            params.callStatus = details.callStatus
            params.sessionStatus = details.sessionStatus
            params.callFrom = details.callFrom
            FlyXMPP.getXMPPController().sendMeetingStatusMessage(params)
        }
    }
}
