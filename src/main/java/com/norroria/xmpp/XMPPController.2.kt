/*
 * Routes incoming XMPP stanzas from a Smack TCP connection to the SDK's listener callbacks, and
 * sends acknowledgement IQs back to the server. Presence stanzas are handled on Smack's async
 * listener and passed to the roster listener. Message stanzas are put into an unbounded blocking
 * queue by a synchronous listener, and a single IO coroutine takes them out in arrival order and
 * dispatches each one through handleMessages. Listeners live in nullable fields that the setters
 * replace. Several dispatch paths use !!, so the matching listener must be set before those
 * stanzas arrive.
 */
package com.norroria.xmpp

import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.TypingStatus
import com.norroria.shadow.xmpp.smack.SmackException
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.filter.StanzaFilter
import com.norroria.shadow.xmpp.smack.filter.StanzaTypeFilter
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.Presence
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.xmpp.call.CallContentExtension
import com.norroria.xmpp.call.CallListener
import com.norroria.xmpp.chat.iqresponse.ResponseAdminBlockedStatus
import com.norroria.xmpp.chat.iqresponse.ResponseArchiveUnArchive
import com.norroria.xmpp.chat.iqresponse.ResponseArchivedSettings
import com.norroria.xmpp.chat.iqresponse.ResponseBlockUnblock
import com.norroria.xmpp.chat.iqresponse.ResponseBusySettings
import com.norroria.xmpp.chat.iqresponse.ResponseDelete
import com.norroria.xmpp.chat.iqresponse.ResponseDeleteGroupBySuperAdmin
import com.norroria.xmpp.chat.iqresponse.ResponseDeletedUser
import com.norroria.xmpp.chat.iqresponse.ResponseLogOut
import com.norroria.xmpp.chat.iqresponse.ResponseUpdateUnreadCount
import com.norroria.xmpp.chat.iqs.IQMessageStanzaAcknowledge
import com.norroria.xmpp.chat.iqs.IQMuteUnMuteAcknowledge
import com.norroria.xmpp.chat.listener.GroupCallListener
import com.norroria.xmpp.chat.listener.GroupListener
import com.norroria.xmpp.chat.listener.MessageListener
import com.norroria.xmpp.chat.listener.RecentChatListener
import com.norroria.xmpp.chat.listener.RosterCallbackListener
import com.norroria.xmpp.chat.listener.TimeOffsetListener
import com.norroria.xmpp.chat.listener.TypingStatusListener
import com.norroria.xmpp.chat.utils.XmppUtils
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class XMPPController : IXMPPController {

    companion object {
        internal val TAG: String = XMPPController::class.java.simpleName
    }

    /**
     * Each listener starts null. Passing null to a setter clears it, after which ?. calls skip
     * that listener and !! calls throw.
     */
    private var callListener: CallListener? = null
    private var groupCallListener: GroupCallListener? = null
    private var groupListener: GroupListener? = null
    private var messageListener: MessageListener? = null
    private var recentChatListener: RecentChatListener? = null
    private var rosterListener: RosterCallbackListener? = null
    private var timeOffsetListener: TimeOffsetListener? = null
    private var typingStatusListener: TypingStatusListener? = null
    /**
     * Shared between the Smack reader thread (producer) and the drain coroutine (consumer). It is
     * unbounded, so offer always accepts and never blocks the reader.
     */
    internal val messageQueue = LinkedBlockingQueue<Stanza>()
    /**
     * Runs the drain loop off Smack's reader thread. The blocking take() occupies one
     * IO-dispatcher thread for as long as the loop runs.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    override fun setCallListener(callListener: CallListener?) {
        this.callListener = callListener
    }

    override fun setTimeOffsetListener(timeOffsetListener: TimeOffsetListener?) {
        this.timeOffsetListener = timeOffsetListener
    }

    override fun setGroupCallListener(groupCallListener: GroupCallListener?) {
        this.groupCallListener = groupCallListener
    }

    override fun setRecentChatListener(recentChatListener: RecentChatListener?) {
        this.recentChatListener = recentChatListener
    }

    /**
     * The response callback is empty, so the server's reply is ignored. Not-connected and
     * interrupted failures are only logged, never rethrown to the caller.
     */
    override fun sendAckForMuteUnMuteAction(receiptStanzaId: String?) {
        LogMessage.d(" #muteStatus ", "#mute: Mute/unMute Acknowledgement IQ")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQMuteUnMuteAcknowledge(receiptStanzaId), StanzaListener { })
        } catch (e: SmackException.NotConnectedException) {
            LogMessage.d(TAG, e.message!!)
        } catch (e: InterruptedException) {
            LogMessage.d(TAG, e.message!!)
        }
    }

    /**
     * Every Exception and AssertionError is caught and logged, so a failed acknowledgement never
     * propagates to the caller.
     */
    override fun sendAcknowledgementForMessageStanza(stanzaId: String?) {
        try {
            LogMessage.d(TAG, "#Send MessageAcknowledgement IQ for::" + stanzaId)
            // This return sits inside the try, so a null or empty id skips the send without
            // logging any error.
            if (stanzaId.isNullOrEmpty()) return //avoid sending empty stanza id
            FlyXMPP.sendIqWithResponseCallback(
                IQMessageStanzaAcknowledge(stanzaId), StanzaListener { })
        } catch (e: SmackException.NotConnectedException) {
            e.printStackTrace()
            LogMessage.d(
                TAG, "NotConnectedException onMessageAcknowledgement " + Unit
            )
        } catch (e: InterruptedException) {
            e.printStackTrace()
            LogMessage.d(
                TAG, "InterruptedException onMessageAcknowledgement " + Unit
            )
        } catch (e: AssertionError) {
            e.printStackTrace()
            LogMessage.d(
                TAG, "AssertionErrorException onMessageAcknowledgement " + Unit
            )
        }catch (e:Exception){
            e.printStackTrace()
            LogMessage.d(
                TAG, "Exception onMessageAcknowledgement " + Unit
            )
        }
    }

    override fun setPresenceListener(connection: XMPPTCPConnection) {

        // Only Presence stanzas pass this filter, which is why the cast to Presence below always
        // succeeds.
        val filter: StanzaFilter =
            StanzaTypeFilter(Presence::class.java)
        connection.addAsyncStanzaListener(StanzaListener { stanza ->
            val presence = stanza as Presence
            LogMessage.d(
                TAG,
                "#chat presence received for :" + XmppUtils.getJidWithoutResource(presence.from.toString()) + " isAvailable: " + presence.isAvailable
            )
            // Every presence goes to the roster listener, including the user's own, before the
            // vCard check below.
            rosterListener?.onRosterPresenceChanged(presence)

            // A vCard-update presence whose bare sender equals its bare recipient refers to the
            // logged-in account itself. For example, from user@host/a to user@host/b gives
            // user@host on both sides, which triggers a profile refresh.
            if (presence.hasExtension(
                    "x",
                    "vcard-temp:x:update"
                ) && XmppUtils.getJidWithoutResource(presence.from.toString())
                == XmppUtils.getJidWithoutResource(presence.to.toString())
            ) {
                getProfile(
                    XmppUtils.getJidWithoutResource(
                        connection.user?.toString() ?: Prefs.getUserJID()
                    ), false,
                    null
                )
            }

        }, filter)
    }

    override fun setupXMPPMessageListener(connection: XMPPTCPConnection) {
        try {
            val filter: StanzaFilter =
                StanzaTypeFilter(Message::class.java)
            // A sync listener runs in stanza arrival order, so the queue keeps that order. It only
            // enqueues, so the slow dispatch work stays off the reader thread.
            connection.addSyncStanzaListener(StanzaListener { stanza -> messageQueue.offer(stanza) }, filter)
            // Call this once per controller. Each call launches another drain loop, and two loops
            // taking from the same queue would dispatch messages out of order.
            messageProcessingQueue(connection)
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    private fun messageProcessingQueue(connection: XMPPTCPConnection) {
        try {
            // The try only covers launching the coroutine. An exception thrown by handleMessages
            // inside the loop is not caught here and ends the loop, so dispatch code must not
            // throw.
            coroutineScope.launch {
                // Takes queued message stanzas one by one and handles them
                while (true) {
                    // Blocks until a stanza is available, so the loop never spins on an empty
                    // queue.
                    val stanza = messageQueue.take()
                    // Only Message-filtered stanzas are ever queued, so this cast holds. The same
                    // object is passed both as a Message and as a Stanza.
                    handleMessages(stanza as Message, connection, stanza)
                }
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Error messages are dropped and normal messages go only to the headline handler. Everything
     * else runs through the if/else chain below, where only the first matching branch fires, in
     * this order: call, media call, body, receipt, one-to-one typing, registration, user deletion.
     */
    internal fun handleMessages(message: Message, connection: XMPPTCPConnection, stanza: Stanza) {
        if (message.type == Message.Type.error)
            return

        if (message.type == Message.Type.normal) {
            handleHeadLineMessage(message, connection)
            return
        }

        val (isTypingStatusElement, elementName) = isComposingOrGone(message)

        // This branch does not return, so headline messages still fall through the chain below.
        // The typing branch excludes headlines, so group typing is not reported twice.
        if (message.type == Message.Type.headline) {
            handleGroupComposingMessage(isTypingStatusElement, elementName, stanza)
        }

        val body = message.body
        if (message.getExtensionElement("call", "urn:xmpp:call") != null) {
            LogMessage.v(TAG, "call")
            val callContentExtension = message.getExtensionElement("call", "urn:xmpp:call") as CallContentExtension
            // An incoming call extension requires callListener to be set. The caller's bare JID is
            // passed with every call field.
            callListener!!.onCall(XmppUtils.getJidWithoutResource(message.from.toString()),
                callContentExtension.socketId, callContentExtension.callId,
                callContentExtension.callType, callContentExtension.callStatus,
                callContentExtension.callerDevice, true)
        } else if (message.getExtensionElement("mediacall", "urn:xmpp:call") != null) {
            handleCallMessages(message)
        } else if (body != null) {
            messageListener?.onMessageReceived(message)
            LogMessage.v(TAG, "message received: $body")
        } else if (message.getExtension(
                "urn:xmpp:receipts") != null) {
            handleMessageReceipts(connection, stanza, message)
        } else if (isTypingStatusElement && message.type != Message.Type.headline) {
            val jid = message.from.toString() ?: ""
            typingStatusListener?.onChatTypingStatus(
                XmppUtils.getJidWithoutResource(jid), TypingStatus.fromString(elementName!!)
            )
        } else if (message.getExtension(
                "urn:xmpp:register_update") != null) {
            val get_jid_without_resource = XmppUtils.getJidWithoutResource(message.from.toString())
            // Requires messageListener to be set. The sender's bare JID identifies the newly
            // registered user.
            messageListener!!.onNotifyUserRegister(get_jid_without_resource)
        } else if (message.getExtensionElement(
                "user_deleted",
                "jabber:iq:user_activities"
            ) != null
        ) {
            val responseDeletedUser = message.getExtensionElement(
                "user_deleted",
                "jabber:iq:user_activities"
            ) as ResponseDeletedUser?
            responseDeletedUser?.let { rosterListener!!.onProfileDeleted(it.user) }
        }
    }

    /**
     * Scans the extensions in order and returns (true, name) for the first one whose name equals
     * the COMPOSING or GONE string, or (false, null) if none matches.
     */
    private fun isComposingOrGone(message: Message): Pair<Boolean, String?> {
        val tst = message.extensions
        val element = tst.firstOrNull {
            it.elementName == TypingStatus.COMPOSING.s ||
                    it.elementName == TypingStatus.GONE.s
        }
        return if (element != null) {
            Pair(true, element.elementName)
        } else {
            Pair(false, null)
        }
    }

    /**
     * Branches on the name of the receipts-namespace extension. Each known name handles its
     * element and returns, and any other name falls through to handleMessageActionReceipts.
     */
    private fun handleMessageReceipts(connection: XMPPTCPConnection, stanza: Stanza, message: Message) {
        val extension = message.getExtension(
                "urn:xmpp:receipts")
        when(extension.elementName) {
            "userblocked" -> {
                // This reads from stanza, which is the same object as message. Its hard cast
                // throws if the element does not parse to ResponseBlockUnblock, whereas most other
                // cases use nullable casts and skip silently.
                val responseBlockUnblock = stanza.getExtensionElement(
                    "userblocked", "urn:xmpp:receipts") as ResponseBlockUnblock
                messageListener!!.onUserBlockedOrUnblocked(responseBlockUnblock.blockedUser,
                    responseBlockUnblock.blockType)
                return
            }
            "groupdeleteservice" -> {
                val deleteGroupBySuperAdmin = message.getExtensionElement(
                    "groupdeleteservice", "urn:xmpp:receipts"
                ) as? ResponseDeleteGroupBySuperAdmin
                // The callback fires only when a group listener is set and the element parsed to
                // the expected type.
                if (groupListener != null && deleteGroupBySuperAdmin != null)
                    groupListener?.onSuperAdminDeleteGroup(deleteGroupBySuperAdmin)
                return
            }
            "logout" -> {
                LogMessage.v(TAG, "Inside ConstantElements.LOGOUT")
                val responseLogOut = message.getExtensionElement(
                    "logout", "urn:xmpp:receipts") as ResponseLogOut?
                responseLogOut?.let {
                    // message.to is passed along with the socket ids, so the listener receives the
                    // recipient address of the logout notice.
                    messageListener!!.onLogOutCalled(it.socketIds,
                        message.to.toString())
                }
                return
            }
            "update_unread_count" -> {
                val unreadCount = message.getExtensionElement(
                    "update_unread_count", "urn:xmpp:receipts"
                ) as ResponseUpdateUnreadCount?
                unreadCount?.let { messageListener!!.onClearUnseenMessage(it.jid) }
                return
            }
            "archive" -> {
                val responseArchiveUnArchive = message.getExtensionElement(
                    "archive", "urn:xmpp:receipts"
                ) as ResponseArchiveUnArchive?
                responseArchiveUnArchive?.let {
                    messageListener!!.onArchiveOrUnArchiveChat(it.userJid, it.status,
                        it.type)
                }
                return
            }
            "admin_block" -> {
                val adminBlockedStatus = message.getExtensionElement(
                    "admin_block", "urn:xmpp:receipts"
                ) as ResponseAdminBlockedStatus?
                adminBlockedStatus?.let {
                    messageListener!!.onAdminBlockedStatus(it.adminBlockedStatus,
                        it.adminBlockedJid, it.type)
                }
                return
            }
            "busy" -> {
                val responseBusySettings = message.getExtensionElement(
                    "busy", "urn:xmpp:receipts") as ResponseBusySettings?
                responseBusySettings?.let {
                    messageListener!!.onBusySettings(it.status, it.type, it.busyMessage)
                }
                return
            }
            "groupdelete" -> {
                 // Hard cast, unlike the nullable casts in the other cases. The group listener
                 // itself is optional.
                 val delete = message.getExtensionElement(
                    "groupdelete", "urn:xmpp:receipts") as ResponseDelete
                groupListener?.onUserDeleteGroup(message.stanzaId, delete.groupId)
                return
            }
            "user_settings" -> {
                val responseArchivedSettings = message.getExtensionElement(
                    "user_settings", "urn:xmpp:receipts"
                ) as ResponseArchivedSettings?
                responseArchivedSettings?.let { messageListener!!.onArchivedSettings(it.status, it.type) }
                return
            }
        }
        // Reached only when the element name matches none of the cases above.
        handleMessageActionReceipts(extension.elementName, message, connection)
    }

}
