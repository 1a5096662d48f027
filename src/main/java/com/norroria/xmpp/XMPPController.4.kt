/*
 * Routes incoming XMPP carbon stanzas and headline group stanzas to the callbacks of a
 * MessageListener or GroupCallListener. Carbon receipts pass through a chain of `when` dispatchers
 * keyed on the element name of the `urn:xmpp:receipts` extension: the general receipt handler,
 * then the action receipt handler, then the mute handler. Each stage handles a fixed set of names
 * and hands any other name to the next stage. All handlers share the two listener fields. Most
 * carbon paths dereference `messageListener` with `!!`, so it must be set before any of them run.
 */
package com.norroria.xmpp

import android.util.Log
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.shadow.xmpp.smack.packet.ExtensionElement
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.packet.XmlElement
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.xmpp.call.GroupCallExtension
import com.norroria.xmpp.chat.ChatContentExtension
import com.norroria.xmpp.chat.GroupMixExtension
import com.norroria.xmpp.chat.iqresponse.ResponseAdminBlockedStatus
import com.norroria.xmpp.chat.iqresponse.ResponseArchiveUnArchive
import com.norroria.xmpp.chat.iqresponse.ResponseArchivedSettings
import com.norroria.xmpp.chat.iqresponse.ResponseBlockUnblock
import com.norroria.xmpp.chat.iqresponse.ResponseFavourite
import com.norroria.xmpp.chat.iqresponse.ResponseIqDelivered
import com.norroria.xmpp.chat.iqresponse.ResponseIqSeen
import com.norroria.xmpp.chat.iqresponse.ResponseMuteDetails
import com.norroria.xmpp.chat.iqresponse.ResponseRecall
import com.norroria.xmpp.chat.iqresponse.ResponseTimeStamp
import com.norroria.xmpp.chat.iqresponse.ResponseUpdateUnreadCount
import com.norroria.xmpp.chat.listener.GroupCallListener
import com.norroria.xmpp.chat.listener.MessageListener
import com.norroria.xmpp.chat.utils.XmppUtils

/**
 * Implements IXMPPController. All of its logic is in private handlers that turn stanza extensions
 * into listener calls.
 */
class XMPPController : IXMPPController {

    companion object {
        /**
         * Log tag used by the headline-message handler.
         */
        val TAG = javaClass.simpleName
    }

    /**
     * Receives every chat-level callback. The carbon handlers use `!!`, so a null here throws
     * NullPointerException on those paths, while the headline handler checks it for null first.
     */
    private var messageListener: MessageListener? = null
    /**
     * Only used through a safe call, so call events are silently dropped while it is null.
     */
    private var groupCallListener: GroupCallListener? = null

    /**
     * Any non-null `outgoingSentElements` marks the carbon as a copy of a message this account
     * sent. That selects `true` plus the broadcast ids; otherwise the carbon is reported as
     * received, with `false` and no broadcast ids.
     */
    private fun handleCarbonMessageReceived(
        outgoingSentElements: ExtensionElement?,
        forwardedMessage: Message
    ) {
        if (outgoingSentElements != null) {
            // The cast is to a nullable type, so a carbon without a `urn:xmpp:content` extension
            // still reports `true`, with both broadcast ids null.
            val mForwardedMessage = forwardedMessage.getExtension("urn:xmpp:content") as ChatContentExtension?
            messageListener!!.onCarbonMessageReceived(
                forwardedMessage,
                true,
                mForwardedMessage?.broadcastMsgId,
                mForwardedMessage?.broadcastId
            )
        } else {
            // An incoming carbon never carries broadcast ids, so both are passed as null.
            messageListener!!.onCarbonMessageReceived(forwardedMessage, false, null, null)
        }
    }

    /**
     * Reports a forwarded group-call stanza to the call listener. The caller must only pass
     * messages that carry a `mediacall`/`urn:xmpp:call` element, because the non-null cast throws
     * when it is missing.
     */
    private fun handleCarbonCallMessages(forwardedMessage: Message) {
        Log.d("AVCALLS", "forwardedMessage: else :processStanza: group call received  MEDIA_CALL")
        val mForwardedMessage = forwardedMessage.getExtensionElement(
            "mediacall", "urn:xmpp:call") as GroupCallExtension
        // The sender is reported as a bare JID with no resource. A missing caller name becomes an
        // empty string, and the fixed `false` is passed for every call stanza handled here.
        groupCallListener?.onCallMessageReceived(
            mForwardedMessage.roomId,
            mForwardedMessage.groupId,
            mForwardedMessage.callMode,
            mForwardedMessage.callTime,
            mForwardedMessage.callType,
            mForwardedMessage.callStatus,
            mForwardedMessage.sessionStatus,
            XmppUtils.getJidWithoutResource(forwardedMessage.from.toString()),
            false,
            mForwardedMessage.users as ArrayList<String?>,
            mForwardedMessage.inviteUsers,
            mForwardedMessage.callerName?:"",
            mForwardedMessage.callMetaData,
            )
    }

    // Receipts not handled here fall through to the action receipts, and from there to the mute handler.
    private fun handleCarbonMessageReceipts(
        forwardedMessage: Message,
        message: Message,
        connection: XMPPTCPConnection,
        packet: Stanza
    ) {
        // The declared type is non-null, so a forwarded message with no `urn:xmpp:receipts`
        // extension throws at this assignment, before any dispatch happens.
        val extensionElement: XmlElement = forwardedMessage.getExtension("urn:xmpp:receipts")
        // Settings-type receipts are handled here; every other element name goes to the
        // action-receipt handler.
        when (extensionElement.elementName) {
            "userblocked" -> {
                // This branch reads the block element from the outer `packet`, while the other
                // branches read from `forwardedMessage`. The cast is non-null, so `packet` must
                // carry a `userblocked` element.
                val blockedStatus =
                    packet.getExtensionElement("userblocked", "urn:xmpp:receipts") as ResponseBlockUnblock
                messageListener!!.onUserBlockedOrUnblocked(blockedStatus.blockedUser, blockedStatus.blockType)
            }
            "update_unread_count" -> {
                // The element is looked up again by name and namespace, and the null check means
                // the callback is skipped when the lookup finds nothing.
                val updateUnreadCountResponse = forwardedMessage.getExtensionElement("update_unread_count", "urn:xmpp:receipts")
                if (updateUnreadCountResponse != null) {
                    messageListener!!.onClearUnseenMessage((updateUnreadCountResponse as ResponseUpdateUnreadCount).jid)
                }
            }
            "archive" -> {
                // The nullable cast plus the null check below make a missing `archive` element a
                // silent no-op.
                val archiveUnArchiveStatus =
                    forwardedMessage.getExtensionElement("archive", "urn:xmpp:receipts") as ResponseArchiveUnArchive?
                if (archiveUnArchiveStatus != null)
                    messageListener!!.onArchiveOrUnArchiveChat(
                        archiveUnArchiveStatus.userJid,
                        archiveUnArchiveStatus.status,
                        archiveUnArchiveStatus.type
                    )
            }
            "admin_block" -> {
                // Only the first property access needs the explicit cast, because Kotlin
                // smart-casts `adminBlockResponse` for the later accesses.
                val adminBlockResponse = forwardedMessage.getExtensionElement("admin_block", "urn:xmpp:receipts")
                if (adminBlockResponse != null) {
                    messageListener!!.onAdminBlockedStatus(
                        (adminBlockResponse as ResponseAdminBlockedStatus).adminBlockedStatus,
                        adminBlockResponse.adminBlockedJid,
                        adminBlockResponse.type
                    )
                }
            }
            "user_settings" -> {
                // Reports the archive-settings status and type. An absent element produces no
                // callback.
                val archivedSettingsResponse = forwardedMessage.getExtensionElement("user_settings", "urn:xmpp:receipts")
                if (archivedSettingsResponse != null) {
                    messageListener!!.onArchivedSettings((archivedSettingsResponse as ResponseArchivedSettings).status,archivedSettingsResponse.type)
                }
            }
            else -> {
                // The element name and both messages are passed on, so action receipts can tell
                // the outer carbon sender from the forwarded stanza's sender.
                handleCarbonMessageActionReceipts(
                    extensionElement.elementName,
                    message,
                    connection,
                    forwardedMessage
                )
            }
        }
    }

    /**
     * Handles per-message action receipts: clear, favourite, recall, delivered and seen. Any other
     * name goes on to the mute handler.
     */
    private fun handleCarbonMessageActionReceipts(
        elementName: String?,
        message: Message,
        connection: XMPPTCPConnection,
        forwardedMessage: Message
    ) {
        when (elementName) {
            "clear_message" -> {
                handleClearMessageReceipts(forwardedMessage)
            }
            "favourite" -> {
                val favouriteResponse = forwardedMessage.getExtensionElement("favourite", "urn:xmpp:receipts")
                if (favouriteResponse != null) {
                    // The peer is the bare JID of the outer carbon's sender, not of the forwarded
                    // stanza.
                    messageListener!!.onSetOrUpdateFavouriteMessage(
                        XmppUtils.getJidWithoutResource(message.from.toString()),
                        (favouriteResponse as ResponseFavourite).messageId,
                        favouriteResponse.favouriteType
                    )
                }
            }
            "recall" -> {
                val messageRecallResponse =
                    forwardedMessage.getExtensionElement("recall", "urn:xmpp:receipts")
                if (messageRecallResponse != null) {
                    messageListener!!.onMsgRecall(
                        XmppUtils.getJidWithoutResource(message.from.toString()),
                        (messageRecallResponse as ResponseRecall).messageId
                    )
                }
            }
            "delivered" -> {
                // Both casts here are non-null, so a delivered receipt must carry a `messagetime`
                // timestamp and a `delivered` element, or this branch throws.
                val timestampElement =
                    forwardedMessage.getExtensionElement(
                        "timestamp",
                        "urn:xmpp:messagetime"
                    ) as ResponseTimeStamp
                val deliveredExtension =
                    forwardedMessage.getExtensionElement(
                        "delivered",
                        "urn:xmpp:receipts"
                    ) as ResponseIqDelivered
                // The delivery callback fires only when the outer carbon has a stanza id, and that
                // id is passed as the last argument.
                val originFrom = message.stanzaId

                if (originFrom != null) {
                    messageListener!!.onMsgDeliveryReceived(
                        XmppUtils.getJidWithoutResource(forwardedMessage.from.toString()),
                        deliveredExtension.id,
                        timestampElement.timeStamp,
                        message.stanzaId
                    )
                }
                // Compares bare JIDs of the outer sender and of this account, using
                // `connection.user` and falling back to the stored JID. For example,
                // `user@domain/web` and `user@domain/phone` both reduce to `user@domain`. A match
                // also fires the web callback, so one receipt can raise both callbacks.
                if (XmppUtils.getJidWithoutResource(message.from.toString()) == XmppUtils.getJidWithoutResource((connection.user?.toString() ?: Prefs.getUserJID()))) {
                    messageListener!!.onMsgDeliveryOnWeb(
                        XmppUtils.getJidWithoutResource(
                            forwardedMessage.from.toString()
                        ), deliveredExtension.id, timestampElement.timeStamp
                    )
                }
            }
            "seen" -> {
                // Unlike the delivered branch, the timestamp is optional here, and it stays null
                // when the element is absent.
                var timestamp: String? = null
                val timestampElement = forwardedMessage.getExtensionElement(
                    "timestamp",
                    "urn:xmpp:messagetime"
                )
                if (timestampElement != null) {
                    timestamp = (timestampElement as ResponseTimeStamp).timeStamp
                }
                // This cast is still non-null, so a seen receipt without a `seen` element throws.
                val seenExtension =
                    forwardedMessage.getExtensionElement(
                        "seen",
                        "urn:xmpp:receipts"
                    ) as ResponseIqSeen
                val originFrom = message.stanzaId

                if (originFrom != null) {
                    messageListener!!.onMsgSeenReceived(
                        XmppUtils.getJidWithoutResource(forwardedMessage.from.toString()),
                        seenExtension.id,
                        timestamp,
                        message.stanzaId
                    )
                }
                // Uses the same own-account bare-JID comparison as the delivered branch.
                if (XmppUtils.getJidWithoutResource(message.from.toString()) == XmppUtils.getJidWithoutResource((connection.user?.toString() ?: Prefs.getUserJID()))) {
                    // Reports the forwarded stanza's recipient (`to`), not its sender, as the chat
                    // whose messages were seen.
                    messageListener!!.onMsgSeenOnWeb(
                        XmppUtils.getJidWithoutResource(forwardedMessage.to.toString()),
                        seenExtension.id,
                        timestamp
                    )
                }
            }
            else -> {
                handleMuteAction(elementName, forwardedMessage)
            }
        }
    }


    /**
     * Only acts on `mute`. Any other element name reaching the end of the receipt chain is ignored
     * without logging.
     */
    private fun handleMuteAction(elementName: String?, forwardedMessage: Message) {
        when (elementName) {
            "mute" -> {
                // The catch below turns a missing timestamp (a failed non-null cast) or a listener
                // exception into a log entry, so it does not propagate.
                try {
                    val sentTimestampElement = forwardedMessage.getExtensionElement(
                        "timestamp",
                        "urn:xmpp:messagetime"
                    ) as ResponseTimeStamp
                    val timestamp = sentTimestampElement.timeStamp
                    val muteExt = forwardedMessage.getExtensionElement(
                        "mute",
                        "urn:xmpp:receipts"
                    )
                    if (muteExt != null) {
                        val muteDetails = muteExt as ResponseMuteDetails
                        // Passes the mute details with the stanza id of the forwarded message and
                        // the flag `true`.
                        messageListener!!.onMuteStatusReceived(
                            muteDetails,
                            timestamp,
                            forwardedMessage.stanzaId,
                            true
                        )
                    }
                } catch (e: Exception) {
                    LogMessage.e(" #muteStatus ","#updateMuteStatus exception $e")
                }

            }
        }
    }

    /**
     * Handles headline group stanzas. A `mix` element means a group chat message, routed by
     * whether its JID is this account. A message with only some other element in the mix namespace
     * is treated as a group status message. Every exception is caught and logged.
     */
    private fun handleHeadLineMessage(message: Message?, connection: XMPPTCPConnection) {

        LogMessage.v(TAG, "group message received: $message")
        try {
            if (message != null) {
                // Looked up by element name and namespace. The status element below matches any
                // extension in the same namespace, which is why the `mix` check is done first.
                val groupMixNode =
                    message.getExtensionElement("mix", "urn:xmpp:mix:core:0")
                val statusMessageElement =
                    message.getExtension("urn:xmpp:mix:core:0")
                val time = message.getExtension("urn:xmpp:messagetime")

                if (groupMixNode != null) {
                    LogMessage.d(TAG, "connection user--->${connection.user}---ownjid:${Prefs.getUserJID()}----jidwithoutresource:${XmppUtils.getJidWithoutResource((connection.user?.toString() ?: Prefs.getUserJID()))}---mixextensionjid:${(groupMixNode as GroupMixExtension).jid}")
                    // A `mix` JID different from this account's bare JID means another member sent
                    // the message, so it is delivered as an incoming group message.
                    if (messageListener != null && (XmppUtils.getJidWithoutResource((connection.user?.toString() ?: Prefs.getUserJID())) != (groupMixNode as GroupMixExtension).jid)) {
                        messageListener!!.onGroupMessageReceived(
                            (groupMixNode as GroupMixExtension).groupMessageId,
                            (groupMixNode as GroupMixExtension).jid,
                            message
                        )

                    } else if ((messageListener != null) && XmppUtils.getJidWithoutResource((connection.user?.toString() ?: Prefs.getUserJID())) == ((groupMixNode as GroupMixExtension).jid)){
                        // When the `mix` JID is this account, the stanza is this user's own group
                        // message echoed back. It is reported as a carbon and then acknowledged as
                        // `groupchat`, using the bare JID of the stanza sender.
                        messageListener!!.onCarbonGroupMessageReceived((groupMixNode as GroupMixExtension).groupMessageId, (groupMixNode as GroupMixExtension).jid, message)
                        LogMessage.d("#msg_status","ack-->carbon group chat")
                        messageListener!!.onMsgAcknowledgementReceived(
                            (groupMixNode as GroupMixExtension).groupMessageId, "acknowledge", XmppUtils.getJidWithoutResource(
                                message.from.toString()
                            ), null, "groupchat"
                        )
                    }else if (messageListener != null ) {
                        LogMessage.d("#msg_status","ack--> group chat")
                        messageListener!!.onMsgAcknowledgementReceived(
                            (groupMixNode as GroupMixExtension).groupMessageId, "acknowledge", XmppUtils.getJidWithoutResource(
                                message.from.toString()
                            ), null, "groupchat"
                        )
                    }
                } else if (statusMessageElement != null) {
                    // The time extension is cast to a nullable type, so a status message without a
                    // `messagetime` extension passes null.
                    handleGroupStatusMessage(
                        statusMessageElement as ExtensionElement,
                        time as ExtensionElement?,
                        message
                    )
                }

            } else {
                // A null message is only logged, and no listener is called.
                LogMessage.e(TAG, "message seems to be null handleHeadLineMessage!!")
            }
        } catch (e: Exception) {
            // Exceptions are swallowed after logging, so one malformed stanza does not stop later
            // stanzas from being processed.
            e.printStackTrace()
            LogMessage.e(
                TAG,
                "Exception while handling handleHeadLineMessage \n ${e.printStackTrace()}"
            )
        }
    }

}
