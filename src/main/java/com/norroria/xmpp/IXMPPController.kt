/*
 * Declares the operations a chat client uses over an XMPP TCP connection, covering rosters,
 * groups, broadcasts, profiles, messages, receipts, calls and settings. Request methods mostly
 * report their outcome through a StanzaResponseListener passed with each call, while events go to
 * listeners installed by the set...Listener methods. configureConnectionSettings yields the
 * XMPPTCPConnection type that the presence, message-listener and carbon handler setup methods
 * take.
 */
package com.norroria.xmpp

import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.shadow.xmpp.smackx.chatstates.ChatState
import com.norroria.xmpp.call.CallDetails
import com.norroria.xmpp.call.CallListener
import com.norroria.xmpp.chat.listener.BroadcastListener
import com.norroria.xmpp.chat.listener.GroupCallListener
import com.norroria.xmpp.chat.listener.GroupListener
import com.norroria.xmpp.chat.listener.LoginListener
import com.norroria.xmpp.chat.listener.MessageListener
import com.norroria.xmpp.chat.listener.RecentChatListener
import com.norroria.xmpp.chat.listener.RosterCallbackListener
import com.norroria.xmpp.chat.listener.TimeOffsetListener
import com.norroria.xmpp.chat.listener.TypingStatusListener
import com.norroria.xmpp.chat.models.ConnectionSettings
import com.norroria.xmpp.chat.models.CreateGroupModel
import com.norroria.xmpp.chat.models.GroupCallMessageParams
import com.norroria.xmpp.chat.models.Profile
import com.norroria.xmpp.chat.models.SendMeetingStatusMessageParams

/**
 * Listener parameters differ in nullability: non-null ones require a result callback, nullable
 * ones accept null, and some default to null so they can be left out.
 */
interface IXMPPController {
    fun addBroadcastUsers(broadcastId: String?, broadcastUsers: List<String>?)
    /**
     * participants must be a MutableList and listener is non-null, so callers have to supply both
     * a mutable list and a callback.
     */
    fun addParticipants(groupJid: String, groupName: String, participants: MutableList<String>, listener: StanzaResponseListener)

    fun addProviders()
    /**
     * These queries return Unit, so the caller gets nothing back from the call itself; any answer
     * has to come through the listener when one is given.
     */
    fun archivedList(listener: StanzaResponseListener?)
    fun archivedSettingsStatus(listener: StanzaResponseListener?)
    fun blockContact(jid: String, listener: StanzaResponseListener?)
    fun blockedList(listener: StanzaResponseListener?)
    fun blockedMeList(listener: StanzaResponseListener?)
    fun busySettingsStatus(listener: StanzaResponseListener?)
    fun changeWebPassword(newWebPassword: String?)
    /**
     * The result is nullable, so callers must check it before handing it to setPresenceListener,
     * setupXMPPMessageListener or the carbon handler methods, which all take a non-null
     * XMPPTCPConnection.
     */
    fun configureConnectionSettings(settings: ConnectionSettings): XMPPTCPConnection?
    fun createBroadcast(broadcastId: String?, broadcastName: String?, broadcastUsers: List<String>?)
    fun createGroup(createGroupModel: CreateGroupModel, listener: StanzaResponseListener)
    fun deleteBroadcast(jid: String?)
    fun exitParticipantFromGroup(
        jid: String,
        userJid: String,
        status: String,
        listener: StanzaResponseListener
    )

    /**
     * This method takes no listener and returns nothing, as do getGroupRoster, getRecentChats and
     * getServerTime. Results can reach callers only indirectly, for example through listeners
     * registered with the set...Listener methods.
     */
    fun getBroadcasts()
    fun getGroupProfile(groupJid: String, listener: StanzaResponseListener)
    fun getGroupRoster()
    /**
     * listener defaults to null, so getGroups(jid) is a valid one-argument call; jid itself is
     * also nullable.
     */
    fun getGroups(jid: String?, listener: StanzaResponseListener? = null)
    fun getMessageBy(
        messageId: String,
        chatType: String,
        listener: StanzaResponseListener
    )

    fun getParticipants(jid: String, listener: StanzaResponseListener?=null)
    fun getProfile(jid: String, isLiveUser: Boolean, listener: StanzaResponseListener?)
    fun getRecentChatByTopicId(limit: Int, topicId: String, topicTime: String, listener: StanzaResponseListener?)

    fun getRecentChatProfiles(date: String, listener: StanzaResponseListener?)
    /**
     * limit is a String here but an Int in getRecentChatByTopicId, so callers must convert between
     * the two forms.
     */
    fun getRecentChats(limit: String)
    fun getRoster(listener: StanzaResponseListener?)
    fun getServerTime()
    fun logoutWebUser(qrToken: String?)
    fun makeAdmin(groupJid: String, participantJid: String, listener: StanzaResponseListener)
    fun removeBroadcastUsers(broadcastId: String?, broadcastUsers: List<String>?)
    fun removeParticipant(
        groupJid: String,
        participantJid: String,
        status: String,
        listener: StanzaResponseListener
    )

    fun revokeAdmin(groupJid: String, participantJid: String, listener: StanzaResponseListener)
    /**
     * Every parameter is nullable, so the type enforces none of the receipt fields.
     */
    fun sendAckForMessageReceipt(receiptStanzaId: String?, toUser: String?, receiptType: String?, time: String?, toJid: String?)

    fun sendAckForMuteUnMuteAction(receiptStanzaId: String?)
    fun sendAcknowledgementForMessageStanza(stanzaId: String?)
    fun sendAddParticipantSeenMessage(jid: String, listener: StanzaResponseListener?)
    fun sendCallMessage(callDetails: CallDetails)
    fun sendChatTypingStatus(messageTo: String, chatState: ChatState)
    fun sendClearAllMessages(chatType: String, listener: StanzaResponseListener)
    fun sendClearMessage(
        jid: String,
        chatType: String,
        favourite: String,
        deleteType: String,
        lastMsgId: String,
        listener: StanzaResponseListener
    )

    fun sendDeleteCallLog(
        calllogIds: String,
        status: String,
        toUser: String,
        listener: StanzaResponseListener
    )

    fun sendDeleteGroup(groupJid: String, listener: StanzaResponseListener)
    fun sendDeleteMessage(toUser: String?, messagesToDelete: String?, chatType: String?, listener: StanzaResponseListener)

    fun sendGroupCallMessage(groupCallMessageParams : GroupCallMessageParams)
    fun sendGroupRecallStatus(
        jid: String,
        status: String,
        mid: String,
        listener: StanzaResponseListener
    )
    fun sendGroupTypingStatus(jid: String, status: ChatState)
    /**
     * listener defaults to null, so a caller can send the mode without supplying a result
     * callback.
     */
    fun sendLastSeenStatus(mode: String?, listener: StanzaResponseListener? = null)
    /**
     * messageId, toUser and groupId must all be non-null, while the listener is optional;
     * sendMessageReadReceipt has the same shape.
     */
    fun sendMessageDeliveredReceipt(messageId: String, toUser: String, groupId: String, listener: StanzaResponseListener?)
    fun sendMessageReadReceipt(messageId: String, toUser: String, groupId: String, listener: StanzaResponseListener?)

    fun sendNotifyAllRosters(userJid: String)
    fun sendRecallStatusForSingleChat(
        messageId: String,
        toUser: String,
        listener: StanzaResponseListener
    )

    fun sendRegisterSuccess(toUser: String?)
    fun setArchiveUnArchiveChat(userJid: String?, status: Boolean, listener: StanzaResponseListener)
    fun setArchivedSettings(status: Boolean, listener: StanzaResponseListener)
    fun setBroadcastListener(broadcastListener: BroadcastListener?)
    fun setBusySettings(status: Boolean, busyMessage: String, listener: StanzaResponseListener)
    fun setCallListener(callListener: CallListener?)
    fun setCarbon()
    fun setFavouriteMessage(messageId: String?, toUser: String?, listener: StanzaResponseListener)

    fun setGroupCallListener(groupCallListener: GroupCallListener?)
    fun setGroupInfo(profile: Profile, listener: StanzaResponseListener)
    fun setGroupListener(groupListener: GroupListener?)
    fun setLoginListener(loginListener: LoginListener?)
    fun setMessageListener(messageListener: MessageListener?)
    /**
     * Unlike the neighbouring setters, this one takes a connection rather than a callback, so it
     * needs a non-null connection, such as a checked result of configureConnectionSettings.
     */
    fun setPresenceListener(connection: XMPPTCPConnection)
    fun setRecentChatListener(recentChatListener: RecentChatListener?)
    fun setRosterListener(rosterListener: RosterCallbackListener?)

    fun sendMeetingStatusMessage(sendMeetingStatusMessageParams: SendMeetingStatusMessageParams)

    fun setTimeOffsetListener(timeOffsetListener: TimeOffsetListener?)
    fun setTypingStatusListener(typingStatusListener: TypingStatusListener?)
    fun setUpCarbonIQRequestHandler(connection: XMPPTCPConnection)
    /**
     * This overload adds isBlock. unRegisterCarbonIQRequestHandler takes the same pair of
     * arguments, so a caller can pass the same flag when removing a handler as when setting it up.
     */
    fun setUpCarbonIQRequestHandler(connection: XMPPTCPConnection, isBlock: Boolean)
    fun setupXMPPMessageListener(connection: XMPPTCPConnection)
    fun unBlockContact(jid: String, listener: StanzaResponseListener?)
    fun unRegisterCarbonIQRequestHandler(connection: XMPPTCPConnection, isBlock: Boolean)
    fun updateBroadcastName(jid: String?, name: String?)
    /**
     * isStatusUpdate comes last and defaults to false, so two-argument calls compile and get
     * false.
     */
    fun updateProfile(profile: Profile, listener: StanzaResponseListener?, isStatusUpdate: Boolean = false)

    fun updateUnFavouriteAllMessage(listener: StanzaResponseListener)
    fun updateUnFavouriteMessage(messageId: String?, toUser: String?, listener: StanzaResponseListener)
}
