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

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.TypingStatus
import com.norroria.flycommons.models.Contact
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.shadow.xmpp.smack.SASLAuthentication
import com.norroria.shadow.xmpp.smack.SmackException
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.filter.StanzaFilter
import com.norroria.shadow.xmpp.smack.filter.StanzaTypeFilter
import com.norroria.shadow.xmpp.smack.iqrequest.IQRequestHandler
import com.norroria.shadow.xmpp.smack.packet.ExtensionElement
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.MessageBuilder
import com.norroria.shadow.xmpp.smack.packet.Presence
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.packet.StanzaBuilder
import com.norroria.shadow.xmpp.smack.provider.ProviderManager
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnectionConfiguration
import com.norroria.shadow.xmpp.smackx.chatstates.ChatState
import com.norroria.shadow.xmpp.smackx.chatstates.packet.ChatStateExtension
import com.norroria.utils.CallMetaDataUtils
import com.norroria.xmpp.call.CallContentExtension
import com.norroria.xmpp.call.CallDetails
import com.norroria.xmpp.call.CallListener
import com.norroria.xmpp.call.CallProvider
import com.norroria.xmpp.call.GroupCallExtension
import com.norroria.xmpp.call.IQGroupCall
import com.norroria.xmpp.call.IQMeetingStatus
import com.norroria.xmpp.chat.AcknowledgeExtension
import com.norroria.xmpp.chat.ChatContentExtension
import com.norroria.xmpp.chat.GroupMixExtension
import com.norroria.xmpp.chat.StatusExtension
import com.norroria.xmpp.chat.iqfilter.BlockContactListener
import com.norroria.xmpp.chat.iqfilter.LoginFilter
import com.norroria.xmpp.chat.iqfilter.UnblockContactListener
import com.norroria.xmpp.chat.iqfilter.VcardIQFilter
import com.norroria.xmpp.chat.iqresponse.ResponseAddParticipant
import com.norroria.xmpp.chat.iqresponse.ResponseAdminBlockedStatus
import com.norroria.xmpp.chat.iqresponse.ResponseArchiveUnArchive
import com.norroria.xmpp.chat.iqresponse.ResponseArchivedChats
import com.norroria.xmpp.chat.iqresponse.ResponseArchivedSettings
import com.norroria.xmpp.chat.iqresponse.ResponseBlockList
import com.norroria.xmpp.chat.iqresponse.ResponseBlockUnblock
import com.norroria.xmpp.chat.iqresponse.ResponseBlockUser
import com.norroria.xmpp.chat.iqresponse.ResponseBlockedList
import com.norroria.xmpp.chat.iqresponse.ResponseBusySettings
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonBlockUser
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonReceived
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonSent
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonUnblockUser
import com.norroria.xmpp.chat.iqresponse.ResponseChannelStatus
import com.norroria.xmpp.chat.iqresponse.ResponseClearOrDeleteMessage
import com.norroria.xmpp.chat.iqresponse.ResponseDelete
import com.norroria.xmpp.chat.iqresponse.ResponseDeleteGroupBySuperAdmin
import com.norroria.xmpp.chat.iqresponse.ResponseDeletedUser
import com.norroria.xmpp.chat.iqresponse.ResponseFavourite
import com.norroria.xmpp.chat.iqresponse.ResponseGetRecentChatList
import com.norroria.xmpp.chat.iqresponse.ResponseIQ
import com.norroria.xmpp.chat.iqresponse.ResponseIQAcknowledge
import com.norroria.xmpp.chat.iqresponse.ResponseIQGetProfile
import com.norroria.xmpp.chat.iqresponse.ResponseIQGroup
import com.norroria.xmpp.chat.iqresponse.ResponseIqDelivered
import com.norroria.xmpp.chat.iqresponse.ResponseIqSeen
import com.norroria.xmpp.chat.iqresponse.ResponseLogOut
import com.norroria.xmpp.chat.iqresponse.ResponseMuteDetails
import com.norroria.xmpp.chat.iqresponse.ResponseQueryVCardProfiles
import com.norroria.xmpp.chat.iqresponse.ResponseRecall
import com.norroria.xmpp.chat.iqresponse.ResponseTimeStamp
import com.norroria.xmpp.chat.iqresponse.ResponseUnblockUser
import com.norroria.xmpp.chat.iqresponse.ResponseUpdateUnreadCount
import com.norroria.xmpp.chat.iqs.IQAddParticipantSeenMessage
import com.norroria.xmpp.chat.iqs.IQAddParticipants
import com.norroria.xmpp.chat.iqs.IQArchiveUnArchiveChats
import com.norroria.xmpp.chat.iqs.IQArchivedChats
import com.norroria.xmpp.chat.iqs.IQArchivedSettings
import com.norroria.xmpp.chat.iqs.IQArchivedSettingsStatus
import com.norroria.xmpp.chat.iqs.IQBlockContact
import com.norroria.xmpp.chat.iqs.IQBlockList
import com.norroria.xmpp.chat.iqs.IQBlockedUsers
import com.norroria.xmpp.chat.iqs.IQBroadcast
import com.norroria.xmpp.chat.iqs.IQBusySettings
import com.norroria.xmpp.chat.iqs.IQBusySettingsStatus
import com.norroria.xmpp.chat.iqs.IQCarbons
import com.norroria.xmpp.chat.iqs.IQClearAllChat
import com.norroria.xmpp.chat.iqs.IQClearMessage
import com.norroria.xmpp.chat.iqs.IQCreateGroupNew
import com.norroria.xmpp.chat.iqs.IQDeleteCallLog
import com.norroria.xmpp.chat.iqs.IQDeleteGroup
import com.norroria.xmpp.chat.iqs.IQDeleteMessages
import com.norroria.xmpp.chat.iqs.IQFavouriteMessage
import com.norroria.xmpp.chat.iqs.IQFetchRecentChatProfiles
import com.norroria.xmpp.chat.iqs.IQGetBroadcasts
import com.norroria.xmpp.chat.iqs.IQGetGroupProfile
import com.norroria.xmpp.chat.iqs.IQGetGroups
import com.norroria.xmpp.chat.iqs.IQGetMessage
import com.norroria.xmpp.chat.iqs.IQGetParticipants
import com.norroria.xmpp.chat.iqs.IQGetProfile
import com.norroria.xmpp.chat.iqs.IQGetRecentChatList
import com.norroria.xmpp.chat.iqs.IQGetRecentChatListByTopicId
import com.norroria.xmpp.chat.iqs.IQGetRoster
import com.norroria.xmpp.chat.iqs.IQGetRosterGroups
import com.norroria.xmpp.chat.iqs.IQGroupComposing
import com.norroria.xmpp.chat.iqs.IQMessageStanzaAcknowledge
import com.norroria.xmpp.chat.iqs.IQMuteUnMuteAcknowledge
import com.norroria.xmpp.chat.iqs.IQNotifyRosters
import com.norroria.xmpp.chat.iqs.IQParticipants
import com.norroria.xmpp.chat.iqs.IQSetGroupInfo
import com.norroria.xmpp.chat.iqs.IQUnFavouriteAllMessage
import com.norroria.xmpp.chat.iqs.IQUnFavouriteMessage
import com.norroria.xmpp.chat.iqs.IQUnblockContact
import com.norroria.xmpp.chat.iqs.IQUpdateBroadcasts
import com.norroria.xmpp.chat.iqs.IQUpdateVCard
import com.norroria.xmpp.chat.iqs.IQWebLogout
import com.norroria.xmpp.chat.iqs.IQWebPassword
import com.norroria.xmpp.chat.iqs.LastSeenIQ
import com.norroria.xmpp.chat.iqs.RegisterNotifyIQ
import com.norroria.xmpp.chat.listener.BroadcastListener
import com.norroria.xmpp.chat.listener.GroupCallListener
import com.norroria.xmpp.chat.listener.GroupListener
import com.norroria.xmpp.chat.listener.MessageListener
import com.norroria.xmpp.chat.listener.RecentChatListener
import com.norroria.xmpp.chat.listener.RosterCallbackListener
import com.norroria.xmpp.chat.listener.TimeOffsetListener
import com.norroria.xmpp.chat.listener.TypingStatusListener
import com.norroria.xmpp.chat.models.ArchivedChatsListModel
import com.norroria.xmpp.chat.models.ConnectionSettings
import com.norroria.xmpp.chat.models.CreateGroupModel
import com.norroria.xmpp.chat.models.GroupCallMessageParams
import com.norroria.xmpp.chat.models.Participant
import com.norroria.xmpp.chat.models.Profile
import com.norroria.xmpp.chat.models.RecentChatProfiles
import com.norroria.xmpp.chat.models.SendMeetingStatusMessageParams
import com.norroria.xmpp.chat.providers.AcknowledgeProvider
import com.norroria.xmpp.chat.providers.AddGroupOwnerProvider
import com.norroria.xmpp.chat.providers.AdminBlockedStatusProvider
import com.norroria.xmpp.chat.providers.ArchiveUnArchiveProvider
import com.norroria.xmpp.chat.providers.ArchivedSettingsProvider
import com.norroria.xmpp.chat.providers.BlockListProvider
import com.norroria.xmpp.chat.providers.BlockUnblockMessageProvider
import com.norroria.xmpp.chat.providers.BlockUserProvider
import com.norroria.xmpp.chat.providers.BlockedUserListProvider
import com.norroria.xmpp.chat.providers.BusySettingsProvider
import com.norroria.xmpp.chat.providers.CarbonReceivedProvider
import com.norroria.xmpp.chat.providers.CarbonSentProvider
import com.norroria.xmpp.chat.providers.ChannelStatusProvider
import com.norroria.xmpp.chat.providers.ChatContentProvider
import com.norroria.xmpp.chat.providers.ClearOrDeleteMessageProvider
import com.norroria.xmpp.chat.providers.DeleteGroupBySuperAdminProvider
import com.norroria.xmpp.chat.providers.DeleteGroupProvider
import com.norroria.xmpp.chat.providers.DeliveredProvider
import com.norroria.xmpp.chat.providers.FavouriteProvider
import com.norroria.xmpp.chat.providers.GetVCardProvider
import com.norroria.xmpp.chat.providers.GroupCallProvider
import com.norroria.xmpp.chat.providers.GroupChatProvider
import com.norroria.xmpp.chat.providers.GroupComposingProvider
import com.norroria.xmpp.chat.providers.GroupMixProvider
import com.norroria.xmpp.chat.providers.LogOutProvider
import com.norroria.xmpp.chat.providers.LoginProvider
import com.norroria.xmpp.chat.providers.MuteStatusProvider
import com.norroria.xmpp.chat.providers.ParticipantsProvider
import com.norroria.xmpp.chat.providers.ProviderBroadcasts
import com.norroria.xmpp.chat.providers.QueryVCardProfilesProvider
import com.norroria.xmpp.chat.providers.RecallProvider
import com.norroria.xmpp.chat.providers.ResultProvider
import com.norroria.xmpp.chat.providers.RosterProvider
import com.norroria.xmpp.chat.providers.SeenProvider
import com.norroria.xmpp.chat.providers.TimeStampProvider
import com.norroria.xmpp.chat.providers.UnblockUserProvider
import com.norroria.xmpp.chat.providers.UpdateUnreadCountProvider
import com.norroria.xmpp.chat.providers.UserDeletedProvider
import com.norroria.xmpp.chat.utils.XmppUtils
import java.io.StringReader
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException
import org.w3c.dom.Element
import org.xml.sax.InputSource
import org.xml.sax.SAXException

class XMPPController : IXMPPController {
    private val random = SecureRandom()
    internal val messageQueue = LinkedBlockingQueue<Stanza>()

    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    companion object {
        internal const val TAG = "XMPPController"
    }

    private var recentChatListener: RecentChatListener? = null
    private var rosterListener: RosterCallbackListener? = null
    private var typingStatusListener: TypingStatusListener? = null
    private var messageListener: MessageListener? = null
    private var groupListener: GroupListener? = null
    private var broadcastListener: BroadcastListener? = null
    private var loginListener: com.norroria.xmpp.chat.listener.LoginListener? = null
    private var timeOffsetListener: TimeOffsetListener? = null
    private var callListener: CallListener? = null
    private var groupCallListener: GroupCallListener? = null




    override fun configureConnectionSettings(settings: ConnectionSettings): XMPPTCPConnection? {
        LogMessage.d(
            TAG,
            "configureSettings() ->$settings"
        )
        val configuration = XMPPTCPConnectionConfiguration.builder()
        try {
            configuration.setResource(settings.xmppResource)
            configuration.setXmppDomain(settings.xmppDomain)
            configuration.setHost(settings.xmppHost)
            configuration.setHostAddress(settings.xmppHostAddress)
            configuration.setPort(settings.xmppPort)
            if (FlyCommons.isDebugEnabled) configuration.enableDefaultDebugger()
            configuration.setSendPresence(false)
            val userId =
                if (settings.userName == null) "" else settings.userName
            val password = if (settings.password == null) "" else settings.password
            configuration.setUsernameAndPassword(
                userId, password
            )
            configuration.setLanguage(Locale.ENGLISH)
            SASLAuthentication.unBlacklistSASLMechanism("DIGEST-MD5")
            SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1")
            addProviders()

            val connection = XMPPTCPConnection(configuration.build())
            connection.setUseStreamManagement(true)
            connection.setUseStreamManagementResumption(true)
            connection.addAsyncStanzaListener(VCardIQListener(), VcardIQFilter())
            connection.addAsyncStanzaListener(LoginListener(), LoginFilter())
            connection.addAsyncStanzaListener(BlockListListener(), BlockContactListener())
            connection.addAsyncStanzaListener(BlockListListener(), UnblockContactListener())

            return connection
        } catch (e: XmppStringprepException) {
            CallLogger.speedTestLog("#XMPP", "XmppStringPrepException on configureConnectionSettings-->$e")

            LogMessage.e(TAG, e)
        } catch (e: Exception) {
            CallLogger.speedTestLog("#XMPP", "Exception on configureConnectionSettings-->$e")
            LogMessage.e(TAG, e)
        }
        return null
    }

    private val blockIQRequestHandler = object : IQRequestHandler {
        override fun getMode(): IQRequestHandler.Mode = IQRequestHandler.Mode.async
        override fun getType(): IQ.Type = IQ.Type.set
        override fun getElement(): String = "block"
        override fun getNamespace(): String = "urn:xmpp:blocking"

        override fun handleIQRequest(iqRequest: IQ): IQ {
            val carbonBlockUser = iqRequest as ResponseCarbonBlockUser
            rosterListener?.onBlockContact(false, carbonBlockUser.userJid)
            return IQ.createResultIQ(iqRequest)
        }
    }

    private val unBlockIQRequestHandler = object : IQRequestHandler {
        override fun getMode(): IQRequestHandler.Mode = IQRequestHandler.Mode.async
        override fun getType(): IQ.Type = IQ.Type.set
        override fun getElement(): String = "unblock"
        override fun getNamespace(): String = "urn:xmpp:blocking"

        override fun handleIQRequest(iqRequest: IQ): IQ {
            val carbonUnBlockUser = iqRequest as ResponseCarbonUnblockUser
            rosterListener?.onUnBlockContact(false, carbonUnBlockUser.userJid)
            return IQ.createResultIQ(iqRequest)
        }
    }

    override fun unRegisterCarbonIQRequestHandler(connection: XMPPTCPConnection, isBlock: Boolean) {
        if (isBlock) {
            try {
                connection.unregisterIQRequestHandler(blockIQRequestHandler)
            } catch (exception: Exception) {
                exception.printStackTrace()
                CallLogger.callTestingLog("#block while block unRegisterCarbonIQRequestHandler  exception->$Unit")
            }
        } else {
            try {
                connection.unregisterIQRequestHandler(unBlockIQRequestHandler)
            } catch (exception: Exception) {
                exception.printStackTrace()
                CallLogger.callTestingLog("#block while unblock unRegisterCarbonIQRequestHandler  exception->$Unit")
            }
        }
    }

    override fun setUpCarbonIQRequestHandler(connection: XMPPTCPConnection) {
        setUpCarbonBlockHandler(connection)
        setUpCarbonUnBlockHandler(connection)
    }

    override fun setUpCarbonIQRequestHandler(connection: XMPPTCPConnection, isBlock: Boolean) {
        if (isBlock) {
            setUpCarbonBlockHandler(connection)
        } else {
            setUpCarbonUnBlockHandler(connection)
        }
    }

    private fun setUpCarbonBlockHandler(connection: XMPPTCPConnection) {
        try {
            connection.registerIQRequestHandler(blockIQRequestHandler)
        } catch (e: Exception) {
            CallLogger.callTestingLog("#block while block setUpCarbonBlockHandler  exception->$e")
        }
    }

    private fun setUpCarbonUnBlockHandler(connection: XMPPTCPConnection) {
        try {
            connection.registerIQRequestHandler(unBlockIQRequestHandler)
        } catch (e: Exception) {
            CallLogger.callTestingLog("#block while unblock setUpCarbonUnBlockHandler  exception->$e")
        }
    }

    override fun addProviders() {
        ProviderManager.addIQProvider(
            "query",
            "jabber:iq:roster",
            RosterProvider()
        )
        ProviderManager.addIQProvider("vCard", "vcard-temp", GetVCardProvider());
        ProviderManager.addIQProvider("query", "jabber:iq:contactsync", ResultProvider())
        ProviderManager.addExtensionProvider(
            "acknowledge",
            "urn:xmpp:receipts",
            AcknowledgeProvider()
        )
        ProviderManager.addExtensionProvider(
            "delivered",
            "urn:xmpp:receipts",
            DeliveredProvider()
        )
        ProviderManager.addExtensionProvider(
            "seen",
            "urn:xmpp:receipts",
            SeenProvider()
        )
        ProviderManager.addExtensionProvider(
            "timestamp",
            "urn:xmpp:messagetime",
            TimeStampProvider()
        )

        ProviderManager.addExtensionProvider(
            "logout",
            "urn:xmpp:receipts",
            LogOutProvider()
        )
        ProviderManager.addExtensionProvider(
            "groupdelete",
            "urn:xmpp:receipts",
            DeleteGroupProvider()
        )
        ProviderManager.addExtensionProvider(
            "groupdeleteservice",
            "urn:xmpp:receipts",
            DeleteGroupBySuperAdminProvider()
        )
        ProviderManager.addExtensionProvider(
            "user_deleted",
            "jabber:iq:user_activities",
            UserDeletedProvider()
        )
        ProviderManager.addIQProvider(
            "client-join",
            "urn:xmpp:mix:pam:0",
            AddGroupOwnerProvider()
        )
        ProviderManager.addExtensionProvider(
            "event",
            "http://jabber.org/protocol/pubsub#event",
            ParticipantsProvider()
        )

        ProviderManager.addIQProvider(
            "query",
            "jabber:iq:mixgroupchat",
            GroupChatProvider()
        )
        ProviderManager.addExtensionProvider(
            "composing",
            "http://jabber.org/protocol/chatstates",
            GroupComposingProvider()
        )
        ProviderManager.addExtensionProvider(
            "gone",
            "http://jabber.org/protocol/chatstates",
            GroupComposingProvider()
        )
        ProviderManager.addIQProvider(
            "query",
            "jabber:iq:mod_broadcast",
            ProviderBroadcasts()
        )

        ProviderManager.addIQProvider(
            "query",
            "jabber:iq:user_activities",
            LoginProvider()
        )
        ProviderManager.addExtensionProvider(
            "sent",
            "urn:xmpp:carbons:2",
            CarbonSentProvider()
        )
        ProviderManager.addExtensionProvider(
            "received",
            "urn:xmpp:carbons:2",
            CarbonReceivedProvider()
        )
        ProviderManager.addExtensionProvider(
            "messageclear",
            "urn:xmpp:receipts",
            ClearOrDeleteMessageProvider()
        )
        ProviderManager.addExtensionProvider(
            "chatcontent",
            "urn:xmpp:content",
            ChatContentProvider()
        )
        ProviderManager.addExtensionProvider(
            "mix",
            "urn:xmpp:mix:core:0",
            GroupMixProvider()
        )
        ProviderManager.addIQProvider(
            "block",
            "urn:xmpp:blocking",
            BlockUserProvider()
        )

        ProviderManager.addIQProvider(
            "unblock",
            "urn:xmpp:blocking",
            UnblockUserProvider()
        )
        ProviderManager.addIQProvider(
            "blocklist",
            "urn:xmpp:blocking",
            BlockListProvider()
        )
        ProviderManager.addIQProvider(
            "query",
            "urn:xmpp:blocking",
            BlockedUserListProvider()
        )

        ProviderManager.addExtensionProvider(
            "userblocked",
            "urn:xmpp:receipts",
            BlockUnblockMessageProvider()
        )

        ProviderManager.addExtensionProvider(
            "recall",
            "urn:xmpp:receipts",
            RecallProvider()
        )
        ProviderManager.addExtensionProvider(
            "favourite",
            "urn:xmpp:receipts",
            FavouriteProvider()
        )
        ProviderManager.addExtensionProvider(
            "user_settings",
            "urn:xmpp:receipts",
            ArchivedSettingsProvider()
        )

        ProviderManager.addExtensionProvider(
            "busy",
            "urn:xmpp:receipts",
            BusySettingsProvider()
        )

        ProviderManager.addExtensionProvider(
            "channel_status",
            "urn:xmpp:receipts",
            ChannelStatusProvider()
        )

        ProviderManager.addExtensionProvider(
            "update_unread_count",
            "urn:xmpp:receipts",
            UpdateUnreadCountProvider()
        )

        ProviderManager.addExtensionProvider(
            "archive",
            "urn:xmpp:receipts",
            ArchiveUnArchiveProvider()
        )

        ProviderManager.addExtensionProvider(
            "admin_block",
            "urn:xmpp:receipts",
            AdminBlockedStatusProvider()
        )


        ProviderManager.addExtensionProvider(
            "call",
            "urn:xmpp:call",
            CallProvider()
        )
        ProviderManager.addExtensionProvider(
            "mediacall",
            "urn:xmpp:call",
            GroupCallProvider()
        )

        ProviderManager.addIQProvider(
            "query",
            "jabber:iq:user_activities",
            QueryVCardProfilesProvider()
        )

        ProviderManager.addExtensionProvider(
            "mute",
            "urn:xmpp:receipts",
            MuteStatusProvider()
        )
    }


    /**
     * It will listens the callbacks for the roster queries
     * and it will returns the all roster list and added/removed/updated contacts
     */
    override fun setRosterListener(rosterListener: RosterCallbackListener?) {
        this.rosterListener = rosterListener
    }

    /**
     * It will listens the callbacks for the message queries
     * used for the message
     * archiving and receiving and status updates like
     * delivered/seen/published messages
     */
    override fun setMessageListener(messageListener: MessageListener?) {
        this.messageListener = messageListener
    }

    override fun setTypingStatusListener(typingStatusListener: TypingStatusListener?) {
        this.typingStatusListener = typingStatusListener
    }



    /**
     * It will listens the callbacks for the group queries
     * and it will responds the participants of groups
     * and group profile value changes
     */
    override fun setGroupListener(groupListener: GroupListener?) {
        this.groupListener = groupListener
    }

    /**
     * used for subscribing and publish broadcast data
     */
    override fun setBroadcastListener(broadcastListener: BroadcastListener?) {
        this.broadcastListener = broadcastListener
    }

    /**
     * used for Single Login which handels the login and logout indication
     * If we log in another device  previous connection will get logout
     */
    override fun setLoginListener(loginListener: com.norroria.xmpp.chat.listener.LoginListener?) {
        this.loginListener = loginListener
    }

    private inner class LoginListener : StanzaListener {
        override fun processStanza(stanza: Stanza) {
            Log.e(TAG, "LoginListener: ${FlyUtils.getGSONInstance().toJson(stanza)}")
            if (loginListener != null) {
                loginListener!!.onUserSessionExists()
            }
        }

    }

    private inner class BlockListListener : StanzaListener {
        override fun processStanza(stanza: Stanza) {
            try {
                if (stanza is ResponseBlockUser || stanza is ResponseUnblockUser) {
                    if (XmppUtils.getJidWithoutResource(stanza.from.toString())
                            .equals(XmppUtils.getJidWithoutResource(stanza.to.toString()))
                    ) {
                        blockedList(null)
                    }
                }
                Log.e(TAG, "processStanza: ${FlyUtils.getGSONInstance().toJson(stanza)}")
            } catch (e: Exception) {
                LogMessage.e(TAG, e)
            }
        }
    }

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
            LogMessage.d(TAG, e.message ?: "")
        } catch (e: InterruptedException) {
            LogMessage.d(TAG, e.message ?: "")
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
            // is caught and logged inside the loop, so later messages are still dispatched.
            coroutineScope.launch {
                // Takes queued message stanzas one by one and handles them
                while (true) {
                    // Blocks until a stanza is available, so the loop never spins on an empty
                    // queue.
                    val stanza = messageQueue.take()
                    // Only Message-filtered stanzas are ever queued, so this cast holds. The same
                    // object is passed both as a Message and as a Stanza.
                    try {
                        handleMessages(stanza as Message, connection, stanza)
                    } catch (e: Exception) {
                        LogMessage.e(TAG, e)
                    }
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
            callStatus == "CALLING" || (callStatus == "ENDED" && from != to) -> {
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
            callStatus == "INVITEUSERS" && to != from -> {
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
            // Like the other branches, this passes the forwarded message.
            handleCarbonCallMessages(forwardedMessage)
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
        val extensionElement: ExtensionElement = forwardedMessage.getExtension("urn:xmpp:receipts")
        // Settings-type receipts are handled here; every other element name goes to the
        // action-receipt handler.
        when (extensionElement.elementName) {
            "userblocked" -> {
                // Like the other branches, this reads from `forwardedMessage`. The cast is
                // non-null, so `forwardedMessage` must carry a `userblocked` element.
                val blockedStatus =
                    forwardedMessage.getExtensionElement("userblocked", "urn:xmpp:receipts") as ResponseBlockUnblock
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
                "Exception while handling handleHeadLineMessage \n ${e.stackTraceToString()}"
            )
        }
    }

    /**
     * Casts both extensions without checks, so an extension of another type throws
     * ClassCastException. The status string picks one callback, and every branch passes the stanza
     * id, the group jid (message.from) and the timestamp from the timestamp extension.
     */
    private fun handleGroupStatusMessage(channelContent: ExtensionElement, rsmExtension: ExtensionElement?, message: Message) {

        val responseAddParticipant = channelContent as ResponseAddParticipant
        val getTimeStamp = rsmExtension as ResponseTimeStamp

        val timeStamp = getTimeStamp.timeStamp

        // The comparisons are written literal-first, so a null status matches none of them and
        // falls through to the final else branch.
        if ("group_profile_updated" == responseAddParticipant.status) {

            if (groupListener != null) {
                val contact: Contact = responseAddParticipant.contact
                // Overwrites the contact's jid with the stanza sender, so the listener gets the
                // group's jid rather than whatever the extension carried.
                contact.jid = message.from.toString()
                groupListener?.onGroupProfileUpdated(message.stanzaId, message.from.toString(), responseAddParticipant.sentFrom, timeStamp, contact)
            }

        } else if ("remove_participant" == responseAddParticipant.status) {

            // sentFrom is force-unwrapped, so a removal event without a sender throws before the
            // listener is reached.
            groupListener?.onGroupRemoveUser(
                message.stanzaId,
                message.from.toString(),
                responseAddParticipant.participants,
                timeStamp,
                XmppUtils.getJidWithoutResource(responseAddParticipant.sentFrom!!),
                responseAddParticipant.adminUser
            )

        } else if ("new_admin_added" == responseAddParticipant.status) {

            // Only the first participant is used, so the extension must carry at least one; an
            // empty list throws IndexOutOfBoundsException.
            groupListener?.onGroupNewAdmin(
                message.stanzaId,
                message.from.toString(),
                responseAddParticipant.sentFrom,
                responseAddParticipant.participants[0] as Participant,
                timeStamp
            )
        } else if ("remove_admin" == responseAddParticipant.status) {

            // Mirrors the new-admin branch: the first participant is the member who loses admin
            // rights.
            groupListener?.onGroupRevokeAdminAccess(
                message.stanzaId,
                message.from.toString(),
                responseAddParticipant.sentFrom,
                responseAddParticipant.participants[0] as Participant,
                timeStamp
            )
        } else {
            // Any status not matched above is treated as participants joining, for example an
            // unknown value or null.
            groupListener?.onGroupNewUser(
                message.stanzaId,
                message.from.toString(),
                responseAddParticipant.participants,
                timeStamp,
                XmppUtils.getJidWithoutResource(responseAddParticipant.sentFrom!!),
                responseAddParticipant.contact
            )
        }
    }

    /**
     * This method helps to parse the group chat composing from remote party
     */
    private fun parseGroupComposingMessage(stanza: Stanza, elementName: String) {
        // Serializes the stanza back to XML and re-parses it with a DOM parser, so the element's
        // attributes can be read without a dedicated provider.
        try {
            val xmlString = stanza.toXML().toString()
            val factory = DocumentBuilderFactory.newInstance()
            val builder = factory.newDocumentBuilder()
            val document = builder.parse(InputSource(StringReader(xmlString)))

            // getElementsByTagName searches at any depth, and only the first match is used.
            val nodeList = document.getElementsByTagName(elementName)
            if (nodeList.length > 0) {
                val element = nodeList.item(0) as Element
                val typeValue = element.getAttribute("type")
                // DOM getAttribute returns an empty string when the attribute is missing, so
                // groupJid can be empty rather than null.
                val groupJid = element.getAttribute("group_id")

                typingStatusListener?.onGroupTypingStatus(groupJid, stanza.from.toString(), TypingStatus.fromString(typeValue))

            } else {
                LogMessage.d(TAG, "No 'composing or gone' element found in the stanza.")
            }
        } catch (e: Exception) {
            // Parse errors are logged and swallowed, and no typing callback fires.
            e.printStackTrace()
            LogMessage.e(TAG, "Error parsing composing message: ${e.message}")
        }
    }

    /**
     * The data flag decides whether to parse. checkMessage must be non-null when data is true;
     * otherwise the force-unwrap throws, and the catch below logs it.
     */
    private fun handleGroupComposingMessage(data: Boolean, checkMessage: String?, message: Stanza) {
        try {
            if (data) parseGroupComposingMessage(message,checkMessage!!) else LogMessage.d(TAG,"not a typing status element->")
        } catch (e: Exception) {
            LogMessage.e(TAG,"exception in handleGroupComposingMessage->$e")
        }
    }

    override fun sendCallMessage(callDetails: CallDetails) {
        // Stanza-building errors, such as a toUser that is not a valid bare jid, are caught and
        // only logged.
        try {
            // Create a new message stanza with the XMPP library
            val messageBuilder: MessageBuilder = StanzaBuilder.buildMessage(callDetails.msgId)

            // Extract the call data from the call details
            val socketId = callDetails.socketId
            // Every call field is copied unchanged into CallContentExtension in the same order as
            // its constructor parameters.
            val callId = callDetails.callId
            val callStatus = callDetails.callStatus
            val callTag = callDetails.callType
            val callerDevice = callDetails.callerDevice
            val callAttendedStatus = callDetails.callAttendedStatus
            // entityBareFrom accepts only a bare jid (local@domain); a jid with a resource or bad
            // syntax throws here.
            messageBuilder.to(JidCreate.entityBareFrom(callDetails.toUser))
            // Set the message type to chat
            messageBuilder.ofType(Message.Type.chat)
            // Create the call content extension and add it to the message
            val callExtension = CallContentExtension(
                socketId,
                callId,
                callStatus,
                callTag,
                callerDevice,
                callAttendedStatus
            )
            // The call payload travels as an extension on a chat-type message whose stanza id is
            // callDetails.msgId.
            messageBuilder.addExtension(callExtension)
            // Build and send the message
            val message = messageBuilder.build()
            // Sent without a response filter, so there is no acknowledgement and no callback.
            FlyXMPP.sendMessage(message)
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * This function used to send the group typing status information to the remote party.
     * @param jid represents the remote party's jid.
     * @param status the chat state to send.
     */
    override fun sendGroupTypingStatus(jid: String, status: ChatState) {
        LogMessage.i(TAG, "#typing sendGroupTypingStatus")
        try {
            // Sends the ChatState's string form as the state inside an IQGroupComposing, with an
            // empty third argument.
            FlyXMPP.sendStanza(IQGroupComposing(jid, status.toString(), ""))
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    override fun getRoster(listener: StanzaResponseListener?) {
        LogMessage.i(TAG, "#chat#group #contact getRoster ")
        try {
            // The reply is read as JSON from the roster namespace element; a null parse result
            // leaves an empty list, so rosterListener always gets a list.
            FlyXMPP.sendIqWithResponseCallback(
                IQGetRoster(),
                object : StanzaListener {
                    override fun processStanza(packet: Stanza) {
                        val result = XmppUtils.parseResult(packet.toXML("jabber:iq:roster").toString())
                        var fragmentList: List<Contact> = ArrayList()
                        if (result != null) {
                            val type = XMPPControllerGetRosterListTypeClosure1x1().type
                            // A TypeToken is needed because Gson cannot recover the List<String>
                            // element type from the erased class alone.
                            fragmentList = FlyUtils.getGSONInstance().fromJson<List<Contact>>(result, type)
                        }
                        rosterListener?.onRosterCallback(fragmentList, listener)
                    }
                }
            )
        } catch (e: Exception) {
            // Only failures while sending the request reach here; errors thrown later inside
            // processStanza are not caught by this block.
            listener?.onFailure(e.localizedMessage as String)
            LogMessage.e(TAG, e)
        }
    }

    override fun getProfile(jid: String, isLiveUser: Boolean, listener: StanzaResponseListener?) {
        LogMessage.i(TAG, "#profile getProfile for: $jid")
        // Captured by the callback below and updated there once the reply arrives.
        var isDeletedContact = false
        try {
            FlyXMPP.getSubscriptionMode()
            FlyXMPP.sendIqWithResponseCallback(
                IQGetProfile(jid),
                object : StanzaListener {
                    override fun processStanza(packet: Stanza) {
                        var profile: Profile? = null
                        // Safe cast: if the reply is another stanza type, type is null and the
                        // reply is still parsed as a vCard.
                        val iqGetProfile = packet as? ResponseIQGetProfile
                        val type = iqGetProfile?.type
                        if (IQ.Type.error == type) {
                            listener?.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_error_response))
                        } else {
                            val result = XmppUtils.parseResult(
                                packet.toXML("vcard-temp").toString()
                            )
                            // An empty or "{}" vCard marks the contact as deleted, but the flow
                            // continues.
                            isDeletedContact = isVCardEmpty(result!!)
                            // "{}" is not empty, so it still becomes a Profile with default fields
                            // and is reported with isDeletedContact true. Only "" skips parsing
                            // and ends in onFailure.
                            if (result.isNotEmpty()) profile =
                                FlyUtils.getGSONInstance().fromJson(
                                    result,
                                    Profile::class.java
                                )
                            if (rosterListener != null && profile != null) {
                                // Stamps the requested jid onto the profile, because the parsed
                                // vCard JSON is not relied on to carry it.
                                profile.jid = jid
                                rosterListener?.onProfileCallback(profile, isLiveUser, listener, isDeletedContact)
                            } else {
                                // Reached when the parsed profile is null or no roster listener is
                                // set; both report the same generic IQ error.
                                listener?.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_error_response))
                            }
                        }
                    }
                }
            )
        } catch (e: Exception) {
            listener?.onFailure(e.localizedMessage as String)
            LogMessage.e(TAG, e)
        }
    }

    /**
     * "" and "{}" give true; "{\"name\":\"x\"}" and "{ }" give false, because the check is an
     * exact string comparison.
     */
    private fun isVCardEmpty(vCardResult: String): Boolean {
        return vCardResult.isEmpty() || vCardResult == "{}"
    }

    override fun getGroupRoster() {
        try {
            // Parsing runs later on the reply, outside the outer try, so it has its own try/catch
            // that logs Gson or parse errors.
            FlyXMPP.sendIqWithResponseCallback(
                IQGetRosterGroups(),
                StanzaListener { packet ->
                    try {
                        val response = XmppUtils.parseResult(packet.toXML("jabber:iq:roster").toString())
                        // Fully qualified GroupListBean type passed through a TypeToken so that
                        // Gson builds typed list elements.
                        val type = object : TypeToken<List<com.norroria.flycommons.models.GroupListBean>>() {}.type
                        FlyUtils.getGSONInstance().fromJson<List<com.norroria.flycommons.models.GroupListBean>>(response, type)
                    } catch (e: Exception) {
                        LogMessage.e(TAG, e)
                    }
                }
            )
        } catch (e:Exception) {
            LogMessage.e(TAG, e)
        }
    }

    override fun updateProfile(profile: Profile, listener: StanzaResponseListener?, isStatusUpdate: Boolean) {
        try {
            // The reply carries no payload of interest; only the iq type attribute decides success
            // or failure.
            FlyXMPP.sendIqWithResponseCallback(
                IQUpdateVCard(profile),object : StanzaListener {
                override fun processStanza(packet: Stanza) {
                    parseUpdateResult(packet)
                }

                private fun parseUpdateResult(packet: Stanza) {
                    // stanza is either <iq type="result"...> or <iq type="error"...>
                    try {
                        val factory = DocumentBuilderFactory.newInstance()
                        val builder = factory.newDocumentBuilder()
                        val input = InputSource()
                        input.characterStream = StringReader(packet.toXML("vcard-temp").toString())
                        val document = builder.parse(input)
                        val nodeList = document.getElementsByTagName("iq")
                        val iqElement = nodeList.item(0) as Element
                        // Status-only updates skip onProfileListener; full profile updates report
                        // true only for a "result" reply.
                        if (!isStatusUpdate) {
                            rosterListener?.onProfileListener("result".equals(iqElement.getAttribute("type"), ignoreCase = true))
                        }
                        // Case-insensitive, so "RESULT" also succeeds; "error" or a missing type
                        // (empty string) yields "Server failure".
                        if ("result".equals(iqElement.getAttribute("type"), ignoreCase = true)) {
                            listener?.onSuccess()
                        } else {
                            listener?.onFailure("Server failure")
                        }
                    } catch (e: java.io.IOException) {
                        LogMessage.e(TAG, e)
                        listener?.onFailure(e.localizedMessage as String)
                    } catch (e: ParserConfigurationException) {
                        LogMessage.e(TAG, e)
                        listener?.onFailure(e.localizedMessage as String)
                    } catch (e: SAXException) {
                        LogMessage.e(TAG, e)
                        listener?.onFailure(e.localizedMessage as String)
                    }
                }
            }
            )
        } catch (e:Exception) {
            LogMessage.e(TAG, e)
            listener?.onFailure(e.localizedMessage as String)
        }
    }

    override fun sendChatTypingStatus(messageTo: String, chatState: ChatState) {
        try {
            // Each typing notification gets a fresh random stanza id, since no reply is matched
            // against it.
            val messageBuilder: MessageBuilder = StanzaBuilder.buildMessage(getRandomStanzaId())
            messageBuilder.to(JidCreate.entityBareFrom(messageTo))
            messageBuilder.ofType(Message.Type.chat)
            // Create the chat state extension and add it to the message
            val chatStateExtension = ChatStateExtension(chatState)
            messageBuilder.addExtension(chatStateExtension)
            // Build and send the message
            val message = messageBuilder.build()
            // Fire-and-forget, and errors are only logged at debug level.
            FlyXMPP.sendMessage(message)
        } catch (e: Exception) {
            LogMessage.d(TAG, e.message ?: "")
        }
    }

    /**
     * Serializes concurrent receipt sends on this instance, so each builds and registers its
     * filter without interleaving.
     */
    @Synchronized
    override fun sendMessageDeliveredReceipt(
        messageId: String,
        toUser: String,
        groupId: String,
        listener: StanzaResponseListener?
    ) {
        try {
            LogMessage.d(TAG, "#receipt" + " sendMessageDeliveredReceipt() messageId: " + messageId)

            // When disconnected, nothing is sent and the listener is never called, neither success
            // nor failure.
            if (FlyXMPP.isConnected()) {
                val messageBuilder: MessageBuilder = StanzaBuilder.buildMessage(getRandomStanzaId())
                messageBuilder.to(JidCreate.entityBareFrom(toUser))
                messageBuilder.ofType(Message.Type.chat)
                // The receipt references the original message id and group id; the receipt stanza
                // itself uses a random id.
                messageBuilder.addExtension(StatusExtension("delivered", messageId, groupId))
                // Matches the server's reply for this delivered receipt
                val dFilter: StanzaFilter = object : StanzaFilter {
                    // Matches the reply by the original messageId, not by the receipt's random id.
                    // For example, a receipt for message "m1" completes only when a stanza with id
                    // "m1" arrives.
                    override fun accept(stanza: Stanza): Boolean {
                        return stanza.stanzaId == messageId
                    }
                }
                val stanza = messageBuilder.build()
                FlyXMPP.sendStanzaWithResponseCallback(stanza, dFilter, object : StanzaListener {
                    override fun processStanza(packet: Stanza) {
                        LogMessage.d(TAG, "#receipt delivered receipt acknowledged messageId: $messageId toUser: $toUser")
                        // Success is reported only after that matching acknowledgement, not when
                        // the receipt is sent.
                        listener?.onSuccess()
                    }
                })
            }
        } catch (e: Exception) {
            // Failure is reported only when the exception has a message; otherwise the exception
            // is just logged.
            e.message?.let { listener?.onFailure(it) }
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Synchronized on this instance, so concurrent receipt sends from different threads are built
     * and queued one at a time.
     */
    @Synchronized
    override fun sendMessageReadReceipt(messageId: String, toUser: String, groupId: String, listener: StanzaResponseListener?) {
        try {
            LogMessage.d(TAG, "#receipt sendMessageReadReceipt() messageId: $messageId")
            // When FlyXMPP reports no connection, nothing is sent and the listener gets no
            // callback at all.
            if (FlyXMPP.isConnected()) {
                // The filter is keyed on messageId, so only the reply for this receipt reaches
                // ReadReceiptStanzaListener.
                val readReceiptStanzaFilter = ReadReceiptStanzaFilter(messageId)
                // Each receipt gets a fresh random stanza id, so resending a receipt for the same
                // messageId still produces a distinct stanza.
                val message = StanzaBuilder.buildMessage(getRandomStanzaId())
                    .to(JidCreate.entityBareFrom(toUser))
                    .ofType(Message.Type.chat)
                    .addExtension(StatusExtension("seen", messageId, groupId))
                    .build()
                // ReadReceiptStanzaListener gets messageId, toUser and the nullable listener, and
                // reports the outcome when the matching reply arrives.
                FlyXMPP.sendStanzaWithResponseCallback(message, readReceiptStanzaFilter, ReadReceiptStanzaListener(messageId, toUser, listener))
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
            // A failure reaches the listener only when the exception carries a message and the
            // listener is non-null. Otherwise it is only logged.
            e.message?.let {
                if (listener != null) {
                    listener.onFailure(it)
                }
            }

        }
    }

    /**
     * Acknowledges a received receipt. The JID parse and the send are not guarded by a connection
     * check, and any exception is only logged, so the caller never learns of a failure.
     */
    @Synchronized
    override fun sendAckForMessageReceipt(receiptStanzaId: String?, toUser: String?, receiptType: String?, time: String?, toJid: String?) {
        try {
            val message = StanzaBuilder.buildMessage(getRandomStanzaId())
                .setLanguage("en")
                .ofType(Message.Type.chat)
                .to(JidCreate.entityBareFrom(toJid))
                .addExtension(AcknowledgeExtension(receiptType, receiptStanzaId, time, toUser))
                .build()
            // Sent with plain sendMessage, with no response callback.
            FlyXMPP.sendMessage(message)
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Sends a register_notify IQ of type set to the bare JID of toUser and waits for no reply.
     */
    override fun sendRegisterSuccess(toUser: String?) {
        try {
            val registerNotifyIQ = RegisterNotifyIQ("register_notify")
            registerNotifyIQ.type = IQ.Type.set
            registerNotifyIQ.to = JidCreate.entityBareFrom(toUser)
            FlyXMPP.sendStanza(registerNotifyIQ)
        } catch (e: SmackException.NotConnectedException) {
            // Only not-connected, interrupted and stringprep errors are caught here. Any other
            // exception propagates to the caller.
            LogMessage.d(TAG, e.message ?: "")
        } catch (e: InterruptedException) {
            LogMessage.d(TAG, e.message ?: "")
        } catch (e: XmppStringprepException) {
            LogMessage.d(TAG, e.message ?: "")
        }

    }

    /**
     * CreateGroupStanzaListener receives both the caller's listener and the model, so the reply
     * can be matched against the group that was requested.
     */
    override fun createGroup(createGroupModel: CreateGroupModel, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group createGroup IQ called " + FlyUtils.anyToString(createGroupModel))
        try {
            FlyXMPP.sendIqWithResponseCallback(IQCreateGroupNew(createGroupModel), CreateGroupStanzaListener(listener, createGroupModel))
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
            listener.onFailure(e.localizedMessage!!)
        }
    }

    /**
     * groupJid is passed as both arguments of IQGetGroupProfile.
     */
    override fun getGroupProfile(groupJid: String, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group #profile getGroupProfile IQ called groupJid => $groupJid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQGetGroupProfile(groupJid, groupJid), object : StanzaListener {
                override fun processStanza(stanza: Stanza) {
                    try {
                        // If the reply is not a ResponseIQGroup, the cast throws, and the catch
                        // below reports that as a failure.
                        val groupProfileIQ = (stanza as ResponseIQGroup).groupVard
                        if (groupProfileIQ != null) {
                            LogMessage.d(TAG, "#group #profile getGroupProfile IQ response success groupJid => $groupJid")
                            // The group id is stamped from the requested JID before the profile is
                            // handed to the caller.
                            groupProfileIQ.groupId = groupJid
                            listener.onSuccess(groupProfileIQ)
                        } else {
                            // A reply without a group vcard counts as an unavailable group. The
                            // caller is told of the failure first, and only then is local data
                            // removed.
                            LogMessage.d(TAG, "#group #profile getGroupProfile IQ response failure groupJid => $groupJid")
                            listener.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_error_response))
                            // Group is unavailable, clear its local roster, chat and messages
                            removeUnavailableGroupRoster(groupJid)
                        }
                    } catch (e: Exception) {
                        listener.onFailure(e.localizedMessage!!)
                        LogMessage.e(TAG, e)
                    }

                }
            })
        } catch (e: Exception) {
            listener.onFailure(e.localizedMessage!!)
            LogMessage.e(TAG, e)
        }

    }

    /**
     * Deletes the roster entry, then the recent-chat row, then hard-deletes every message stored
     * for the JID. After this, the group has no local trace.
     */
    private fun removeUnavailableGroupRoster(groupJid: String) {
        FlyDatabaseManager.ROSTER.deleteRosterFromDB(groupJid)
        FlyDatabaseManager.RECENT_CHAT.deleteRecentChat(groupJid)
        FlyDatabaseManager.MESSAGE.hardDeleteMessagesOfUser(groupJid)
    }

    /**
     * mode is passed to LastSeenIQ unchanged, and LastSeenStanzaListener handles the reply with
     * the same nullable listener.
     */
    override fun sendLastSeenStatus(mode: String?, listener: StanzaResponseListener?) {
        try {
            val lastSeenIQ = LastSeenIQ(mode)
            lastSeenIQ.type = IQ.Type.set
            FlyXMPP.sendIqWithResponseCallback(lastSeenIQ, LastSeenStanzaListener(listener))
        } catch (e: SmackException.NotConnectedException) {
            LogMessage.d(TAG, e.message ?: "")
            listener?.onFailure(e.localizedMessage!!)
        } catch (e: InterruptedException) {
            LogMessage.d(TAG, e.message ?: "")
            listener?.onFailure(e.localizedMessage!!)
        }
    }

    /**
     * The caller's listener always gets onSuccess("success") once any reply is parsed. Only
     * groupListener learns whether the IQ came back as an error.
     */
    override fun setGroupInfo(profile: Profile, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group#profile setGroupInfo()")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQSetGroupInfo(profile), object : StanzaListener {
                override fun processStanza(stanza: Stanza) {
                    parseUpdateResult(stanza)
                }

                private fun parseUpdateResult(stanza: Stanza) {
                    // A reply of another stanza type makes this cast throw inside the callback,
                    // and neither listener is called.
                    val groupVardResult = stanza as ResponseIQGroup
                    LogMessage.d(TAG, "#group#profile setGroupInfo() success")
                    // The first argument is true when the reply's IQ type is error. The sender JID
                    // comes from the reply, not from the request.
                    groupListener?.onGroupUpdated(stanza.type == IQ.Type.error,
                            stanza.from.toString(), groupVardResult.result)
                    listener.onSuccess("success")
                }

            })
        } catch (e: Exception) {
            LogMessage.e(TAG, "#group#profile setGroupInfo() failure")
            LogMessage.e(TAG, e)
            listener.onFailure("failure: got exception")
        }

    }

    /**
     * AddParticipantsStanzaListener receives groupJid and the listener so it can report the
     * outcome for that group.
     */
    override fun addParticipants(groupJid: String, groupName: String, participants: MutableList<String>, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group addParticipants IQ called groupJid => $groupJid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQAddParticipants(groupJid, groupName, participants), AddParticipantsStanzaListener(groupJid, listener))
        } catch (e: SmackException.NotConnectedException) {
            LogMessage.d(TAG, "#group addParticipants IQ response failure groupJid => $groupJid")
            LogMessage.d(TAG, e.message ?: "")
            listener.onFailure(e.localizedMessage!!)
        } catch (e: InterruptedException) {
            LogMessage.d(TAG, "#group addParticipants IQ response failure groupJid => $groupJid")
            LogMessage.d(TAG, e.message ?: "")
            listener.onFailure(e.localizedMessage!!)
        }

    }

    /**
     * status is passed through as given, and the same IQParticipants type is used for exits and
     * admin changes with other status values.
     */
    override fun removeParticipant(groupJid: String, participantJid: String, status: String, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group removeParticipant IQ called groupJid => $groupJid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQParticipants(groupJid, participantJid, status), RemoveParticipantStanzaListener(groupJid, listener))
        } catch (e: Exception) {
            LogMessage.d(TAG, "#group removeParticipant IQ response failure groupJid => $groupJid")
            listener.onFailure(e.localizedMessage!!)
            LogMessage.e(TAG, e)
        }

    }

    /**
     * Asks for one message by id and chat type. GetMessageStanzaListener reports the result.
     */
    override fun getMessageBy(messageId: String, chatType: String, listener: StanzaResponseListener) {
        try {
            FlyXMPP.sendIqWithResponseCallback(IQGetMessage(chatType, messageId), GetMessageStanzaListener(listener))
        } catch (e: SmackException.NotConnectedException) {
            // A null exception message is reported as an empty string, so the failure callback
            // still fires.
            listener.onFailure(e.message ?: "")
        } catch (e: InterruptedException) {
            listener.onFailure(e.message ?: "")
        }

    }

    /**
     * The resource part of userJid is stripped before it is sent, so the server always receives a
     * bare JID for the leaving participant.
     */
    override fun exitParticipantFromGroup(jid: String, userJid: String, status: String, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group exitParticipantFromGroup IQ called groupJid => $jid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQParticipants(jid, XmppUtils.getJidWithoutResource(userJid), status), ExitParticipantStanzaListener(jid, listener))
        } catch (e: Exception) {
            LogMessage.d(TAG, "#group exitParticipantFromGroup IQ response failure groupJid => $jid")
            listener.onFailure(e.localizedMessage!!)
            LogMessage.e(TAG, e)
        }

    }

    /**
     * Uses IQParticipants with the status make_admin. MakeAdminStanzaListener gets only the
     * listener, not the group JID.
     */
    override fun makeAdmin(groupJid: String, participantJid: String, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group#admin makeAdmin  group jid: $groupJid userJid: $participantJid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQParticipants(groupJid, participantJid, "make_admin"), MakeAdminStanzaListener(listener))
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
            listener.onFailure(e.message ?: "")
        }

    }

    /**
     * Same request as makeAdmin but with the status remove_admin. RevokeAdminStanzaListener also
     * receives groupJid.
     */
    override fun revokeAdmin(groupJid: String, participantJid: String, listener: StanzaResponseListener) {
        LogMessage.d(TAG, "#group#admin revokeAdmin  group jid: $groupJid userJid: $participantJid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQParticipants(groupJid, participantJid, "remove_admin"), RevokeAdminStanzaListener(groupJid, listener))
        } catch (e: Exception) {
            LogMessage.e(TAG, e)
            listener.onFailure(e.message ?: "")
        }

    }

    /**
     * The listener is nullable, so every report goes through a safe call and is dropped when no
     * listener is given.
     */
    override fun getParticipants(jid: String, listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "#group getParticipants IQ called groupJid => $jid")
        try {
            FlyXMPP.sendIqWithResponseCallback(IQGetParticipants(jid), object : StanzaListener {
                override fun processStanza(stanza: Stanza) {
                    try {
                        val groupVardResult = stanza as ResponseIQGroup
                        // An error-type reply becomes a generic failure string from resources, and
                        // groupListener is not told.
                        if (IQ.Type.error == groupVardResult.type) {
                            LogMessage.d(TAG, "#group getParticipants IQ response failure groupJid => $jid")
                            listener?.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_call_failure))
                        } else {
                            LogMessage.d(TAG, "#group getParticipants IQ response success groupJid => $jid")
                            // On success the caller's listener is only handed to groupListener, so
                            // completion depends on that listener. When groupListener is null,
                            // nothing is reported. A null participant list arrives as an empty
                            // list.
                            groupListener?.onGroupGetParticipants(stanza.from.toString(),
                                    groupVardResult.participants ?: emptyList(), groupVardResult.details, listener)
                        }
                    } catch (e: Exception) {
                        LogMessage.d(TAG, "#group getParticipants IQ response failure groupJid => $jid")
                        LogMessage.e(TAG, e)
                        listener?.onFailure(e.localizedMessage!!)
                    }

                }

            })
        } catch (e: Exception) {
            // Failures while sending the request are logged and reported the same way as failures
            // while handling the reply.
            LogMessage.d(TAG, "#group getParticipants IQ response failure groupJid => $jid")
            LogMessage.e(TAG, e)
            listener?.onFailure(e.localizedMessage!!)
        }

    }

    /**
     * Sends IQGetGroups for the given jid. An error reply fails the caller's listener directly,
     * while a success hands stanzaId, groupModels and the caller's listener to groupListener, so
     * the caller's success depends on groupListener finishing it. The outer try covers send
     * failures and the inner try covers failures while handling the reply.
     */
    override fun getGroups(jid: String?, listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "#group getGroups IQ called groupJid => $jid")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQGetGroups(jid),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        try {
                            // Throws ClassCastException when the reply is not a ResponseIQGroup;
                            // the catch below reports that as a failure.
                            val responseIQ = stanza as ResponseIQGroup
                            if (IQ.Type.error == responseIQ.type) {
                                LogMessage.d(TAG, "#group getGroups IQ response failure")
                                // The failure text comes from the app resources through
                                // FlyCommons.applicationContext, not from the server's error
                                // element.
                                listener?.onFailure(FlyCommons.applicationContext.getString(R.string.fly_error_iq_call_failure))
                            } else {
                                LogMessage.d(TAG, "#group getGroups IQ response success")
                                // The caller's listener is forwarded here rather than completed,
                                // leaving groupListener to decide how it ends.
                                groupListener?.onGroupGetGroupsCallback(
                                    (stanza as ResponseIQGroup).stanzaId,
                                    responseIQ.groupModels, listener
                                )
                            }

                        } catch (e: Exception) {
                            LogMessage.d(TAG, "#group exception getGroups IQ response failure")
                            LogMessage.e(TAG, e)
                            // Reached for exceptions thrown inside the callback, including a
                            // failed cast.
                            listener?.onFailure(e.localizedMessage!!)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            // Reached when sending throws before any reply exists, so no callback will run for
            // this request.
            LogMessage.d(TAG, "#group exception getGroups send IQ failure")
            LogMessage.e(TAG, ex)
            listener?.onFailure(ex.localizedMessage!!)
        }
    }

    /**
     * Builds IQBroadcast with the action "create_broadcast", the users and the name, and takes no
     * caller listener. The reply goes only to broadcastListener.onCreateBroadcastResponse as
     * (isError, sender JID string, result); for example, an error reply from jid X yields (true,
     * "X", result).
     */
    override fun createBroadcast(
        broadcastId: String?,
        broadcastName: String?,
        broadcastUsers: List<String>?
    ) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQBroadcast(broadcastId, "create_broadcast", broadcastUsers, broadcastName),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    // Casts the reply to ResponseIQ and derives isError by comparing its type with
                    // IQ.Type.error. Any exception here, such as a reply of another stanza type,
                    // is only logged, so no callback fires.
                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            // The field is read at reply time, so a listener set after sending
                            // still receives this reply.
                            if (broadcastListener != null)
                                broadcastListener!!.onCreateBroadcastResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.from.toString(),
                                    responseIQ.result
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            // A send failure is only logged and broadcastListener is not told.
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Sends IQGetBroadcasts with no arguments; the callback receives the error flag and
     * responseIQ.broadcasts, but no sender JID or result.
     */
    override fun getBroadcasts() {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQGetBroadcasts(),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    // Same parsing as in createBroadcast; a failed cast is logged and no callback
                    // is made.
                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            if (broadcastListener != null)
                                broadcastListener!!.onGetBroadcastResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.broadcasts
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            // A send failure leaves broadcastListener without any callback for this request.
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Uses the three-argument IQBroadcast form with the action "remove_broadcast_users" and no
     * name. The reply goes to onBroadcastUsersRemoveResponse as (isError, sender, result).
     */
    override fun removeBroadcastUsers(broadcastId: String?, broadcastUsers: List<String>?) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQBroadcast(broadcastId, "remove_broadcast_users", broadcastUsers),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            if (broadcastListener != null)
                                broadcastListener!!.onBroadcastUsersRemoveResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.from.toString(),
                                    responseIQ.result
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Builds IQBroadcast with the action string "create_broadcast" and the users but no name. The
     * reply goes to onBroadcastUsersAddResponse, not to onCreateBroadcastResponse.
     */
    override fun addBroadcastUsers(broadcastId: String?, broadcastUsers: List<String>?) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQBroadcast(broadcastId, "create_broadcast", broadcastUsers),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            if (broadcastListener != null)
                                broadcastListener!!.onBroadcastUsersAddResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.from.toString(),
                                    responseIQ.result
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * The pattern for simple requests: the reply is cast to IQ, an error calls onFailure with the
     * server's descriptive text, and anything else calls onSuccess(true). The listener is
     * non-null, so both the reply paths and the send-failure path notify the caller.
     */
    override fun setFavouriteMessage(
        messageId: String?,
        toUser: String?,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(
            TAG, "#chat#group setFavouriteMessage for messageId: " +
                    messageId
        )
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQFavouriteMessage(messageId, toUser),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        // The cast inside the condition smart-casts stanza to IQ, which is why the
                        // branches can read stanza.error without casting again.
                        if (IQ.Type.error == (stanza as IQ).type) {
                            // Falls back to an empty string when the reply has no error element or
                            // the element has no descriptive text.
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            // The caller hears about a send failure before it is logged; a null message becomes an
            // empty string.
            listener.onFailure(ex.message ?: "")
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Maps status to the string "1" when true and "0" when false before building
     * IQArchiveUnArchiveChats for userJid. The reply handling is the same as in
     * setFavouriteMessage.
     */
    override fun setArchiveUnArchiveChat(
        userJid: String?,
        status: Boolean,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(TAG, "#chat #ArchiveUnArchiveChat jid => $userJid")
        val archiveStatus =
            if (status) "1" else "0"
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQArchiveUnArchiveChats(userJid, archiveStatus),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            listener.onFailure(ex.message ?: "")
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Sends the busy flag as "1" or "0" together with busyMessage unchanged. The reply handling is
     * the same as in setFavouriteMessage, including reporting send failures to the listener.
     */
    override fun setBusySettings(
        status: Boolean,
        busyMessage: String,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(TAG, "#chat #BusySettings")
        val busyStatus = if (status) "1" else "0"
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQBusySettings(busyStatus, busyMessage),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            listener.onFailure(ex.message ?: "")
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Unlike the setters, a success passes the whole reply stanza to onSuccess, so the caller
     * reads the status from it. When the listener is null, nothing is reported in any path.
     */
    override fun busySettingsStatus(listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "Busy Settings Status IQ ")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQBusySettingsStatus(),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener?.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener?.onSuccess(stanza)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            LogMessage.e(TAG, ex)
            // The send failure reaches the caller's onFailure after it is logged.
            listener?.onFailure(ex.message!!)
        }
    }

    /**
     * Same reply handling as busySettingsStatus, using IQArchivedSettingsStatus and passing the
     * reply stanza on success. Here a send failure is only logged and the listener is not called.
     */
    override fun archivedSettingsStatus(listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "Archived Settings Status IQ ")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQArchivedSettingsStatus(),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener?.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener?.onSuccess(stanza)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Casts the reply to ResponseArchivedChats and reports an error with its descriptive text, or
     * a success with the archived list. After either branch rosterListener receives the same list.
     * If the cast fails, the caller gets onFailure and rosterListener is skipped.
     */
    override fun archivedList(listener: StanzaResponseListener?) {
        LogMessage.d(TAG, "Archived Chats List IQ ")
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQArchivedChats(),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        try {
                            val responseArchivedChats = stanza as ResponseArchivedChats

                            if (IQ.Type.error == (stanza as ResponseArchivedChats).type) {
                                LogMessage.d(TAG, "Archived Chats List IQ Result => Error")
                                // Unlike the other methods, there is no fallback for a missing
                                // error element or text here.
                                listener?.onFailure((stanza as ResponseArchivedChats).error.descriptiveText)
                            } else {
                                LogMessage.d(TAG, "Archived Chats List  IQ Result => Success")
                                // A null list is replaced with an empty ArrayList, so a successful
                                // caller always receives a list.
                                listener?.onSuccess(responseArchivedChats.archivedChatList ?: ArrayList<ArchivedChatsListModel>())
                            }
                            // Runs after the error branch too, so an error reply still gives
                            // rosterListener a list, usually the empty fallback.
                            rosterListener?.onArchivedChatsListCallback(responseArchivedChats.archivedChatList ?: ArrayList<ArchivedChatsListModel>())
                        } catch (ex: Exception) {
                            LogMessage.e(TAG, ex)
                            listener?.onFailure(ex.message!!)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            // A send failure is only logged; neither listener is called.
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Sends the archived setting as "1" for true and "0" for false, then reports true or the error
     * text like setFavouriteMessage.
     */
    override fun setArchivedSettings(
        status: Boolean,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(TAG, "#chat #ArchivedSettings")
        val statusValue = if (status) "1" else "0"
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQArchivedSettings(statusValue),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            listener.onFailure(ex.message ?: "")
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Same request shape and reply handling as setFavouriteMessage, using IQUnFavouriteMessage for
     * messageId and toUser.
     */
    override fun updateUnFavouriteMessage(
        messageId: String?,
        toUser: String?,
        listener: StanzaResponseListener
    ) {
        LogMessage.d(
            TAG, "#chat#group updateUnFavouriteMessage for messageId: " +
                    messageId
        )
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQUnFavouriteMessage(messageId, toUser),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            // In this method a send failure is only logged; the caller's listener gets no
            // callback.
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Sends IQUnFavouriteAllMessage with no arguments and handles the reply like
     * setFavouriteMessage; a send failure is only logged.
     */
    override fun updateUnFavouriteAllMessage(listener: StanzaResponseListener) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQUnFavouriteAllMessage(),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener.onSuccess(true)
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            LogMessage.e(TAG, ex)
        }
    }

    /**
     * Sends IQUpdateBroadcasts with the action "broadcast_name_update" and the new name for jid.
     * The reply goes to onBroadcastUpdateResponse as (isError, sender, result).
     */
    override fun updateBroadcastName(jid: String?, name: String?) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQUpdateBroadcasts(
                    jid,
                    "broadcast_name_update",
                    name
                ),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            if (broadcastListener != null)
                                broadcastListener!!.onBroadcastUpdateResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.from.toString(),
                                    responseIQ.result
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Uses the two-argument IQUpdateBroadcasts form with the action "delete_broadcast". The reply
     * goes to onBroadcastDeleteResponse, parsed like the other broadcast calls.
     */
    override fun deleteBroadcast(jid: String?) {
        try {
            FlyXMPP.sendIqWithResponseCallback(
                IQUpdateBroadcasts(jid, "delete_broadcast"),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        parseResult(stanza)
                    }

                    private fun parseResult(stanza: Stanza?) {
                        var responseIQ: ResponseIQ? = null
                        try {
                            responseIQ = stanza as ResponseIQ
                            if (broadcastListener != null)
                                broadcastListener!!.onBroadcastDeleteResponse(
                                    IQ.Type.error == responseIQ.type,
                                    responseIQ.from.toString(),
                                    responseIQ.result
                                )
                        } catch (e: java.lang.Exception) {
                            LogMessage.e(TAG, e)
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            LogMessage.e(TAG, e)
        }
    }

    /**
     * Sends IQBlockContact for jid and on success returns the jid itself rather than the stanza.
     * Three catch blocks separate NotConnectedException and InterruptedException from other
     * exceptions; each one fails the listener, logs, prints the stack trace and writes a "#block"
     * line through CallLogger.callTestingLog.
     */
    override fun blockContact(jid : String, listener: StanzaResponseListener?) {
        LogMessage.d(TAG,"Block Contact IQ : Jid => $jid ")
        try {
            // Called before the request is built and sent, so it has already run even when sending
            // then throws, and no path in this method reverses it.
            FlyXMPP.unRegisterCarbonIQRequestHandler(true)
            FlyXMPP.sendIqWithResponseCallback(IQBlockContact(jid),
                object : StanzaListener {
                    override fun processStanza(stanza: Stanza) {
                        if (IQ.Type.error == (stanza as IQ).type) {
                            listener?.onFailure(stanza.error?.descriptiveText ?: "")
                        } else {
                            listener?.onSuccess(jid)
                        }
                    }
                })
        } catch (exception: SmackException.NotConnectedException) {
            // Reached when the connection is not available at send time.
            listener?.onFailure(exception.message!!)
            LogMessage.d(TAG, exception.message!!)
            exception.printStackTrace()
            CallLogger.callTestingLog("#block exception on blockContact-->$exception")
        } catch (exception: InterruptedException) {
            // Reached when the sending thread is interrupted.
            listener?.onFailure(exception.message!!)
            LogMessage.d(TAG, exception.message!!)
            exception.printStackTrace()
            CallLogger.callTestingLog("#block exception on blockContact-->$exception")
        } catch (e: Exception) {
            // Covers every other failure; unlike the two cases above, it logs through LogMessage.e
            // with the exception instead of LogMessage.d with its message.
            listener?.onFailure(e.message ?: "")
            LogMessage.e(TAG, e)
            e.printStackTrace()
            CallLogger.callTestingLog("#block exception on blockContact-->$e")
        }
    }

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
                UnBlockContactListener(jid,listener)
            )
        } catch (e : SmackException.NotConnectedException){
            listener?.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
            e.printStackTrace()
            // The string template interpolates the Kotlin Unit object, so this log line carries
            // "kotlin.Unit" rather than exception details.
            CallLogger.callTestingLog("#block exception on UnblockContact-->$Unit")
        } catch (e: InterruptedException) {
            listener?.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
            e.printStackTrace()
            CallLogger.callTestingLog("#block exception on UnblockContact-->$Unit")
        } catch (e: Exception) {
            listener?.onFailure(e.message ?: "")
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
                            responseListener?.onSuccess(responseBlockList.blockedUsersJid ?: arrayListOf<String>())
                        }
                        // Runs after both branches. On an error reply, the roster listener still
                        // gets called, usually with an empty list.
                        rosterListener?.onBlockedUsersListCallback(responseBlockList.blockedUsersJid ?: arrayListOf())
                    } catch (e: Exception) {
                        LogMessage.e(TAG, e)
                        responseListener?.onFailure(e.message ?: "")
                    }
                }
            })
        } catch (e: Exception){
            LogMessage.e(TAG, e)
            responseListener?.onFailure(e.message ?: "")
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
                            responseListener?.onSuccess(responseBlockedList.blockedUsersJid ?: arrayListOf<String>())
                        }
                        rosterListener?.onBlockedContactListCallback(responseBlockedList.blockedUsersJid ?: arrayListOf())
                    } catch (e: Exception) {
                        LogMessage.e(TAG, e)
                        responseListener?.onFailure(e.message ?: "")
                    }
                }
            })
        } catch (e: Exception){
            LogMessage.e(TAG, e)
            responseListener?.onFailure(e.message ?: "")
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
                IQDeleteMessages(messagesToDelete,chatType,toUser), SendDeleteMessageListener(listener))
        } catch (e: SmackException.NotConnectedException) {
            listener.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
        } catch (e: InterruptedException) {
            listener.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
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
                IQAddParticipantSeenMessage(jid), SendAddParticipantSeenMessageListener(jid,listener))
        } catch (e: SmackException.NotConnectedException) {
            listener?.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
        } catch (e: InterruptedException) {
            listener?.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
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
                SendClearMessageListener(jid,listener))
        } catch (e: SmackException.NotConnectedException) {
            listener.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
        } catch (e: InterruptedException) {
            listener.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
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
                SendClearAllMessagesListener)
            // Called right after dispatch, before any reply arrives, so success here only means
            // the send did not throw.
            listener.onSuccess()
        } catch (e: SmackException.NotConnectedException) {
            listener.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
        } catch (e: InterruptedException) {
            listener.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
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
                SendDeleteCallLogListener(listener)
            )
        } catch (e: SmackException.NotConnectedException) {
            listener.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
        } catch (e: InterruptedException) {
            listener.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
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
                            responseListener?.onSuccess(responseQueryVCardProfiles.recentChatProfiles ?: arrayListOf<RecentChatProfiles>())
                        }
                        // Runs for both error and success replies, with an empty list in place of
                        // null.
                        rosterListener?.onRecentChatProfileFetched(responseQueryVCardProfiles.recentChatProfiles ?: arrayListOf())
                    } catch (e: Exception) {
                        LogMessage.e(TAG, "#chat #group #userprofile exception while getRecentChatProfiles IQ Result => Error")
                        LogMessage.e(TAG, e)
                        responseListener?.onFailure(e.message ?: "")
                    }
                }
            })
        } catch (e: SmackException.NotConnectedException) {
            responseListener?.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
        } catch (e: InterruptedException) {
            responseListener?.onFailure(e.message ?: "")
            LogMessage.d(TAG, e.message ?: "")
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
            LogMessage.d(TAG, e.message ?: "")
        } catch (e: InterruptedException) {
            LogMessage.d(TAG, e.message ?: "")
        }
    }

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
            LogMessage.d(TAG, e.message ?: "")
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
            LogMessage.d(TAG, e.message ?: "")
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
            LogMessage.d(TAG, e.message ?: "")
        } catch (e: InterruptedException) {
            listener.onFailure(e.localizedMessage!!)
            LogMessage.d(TAG, e.message ?: "")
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
            Log.d(TAG, e.message ?: "")
            CallLogger.callLog(TAG," #callflow  SDK sent the call IQ FAILURE NotConnectedException",true)
            CallManager.sendCallActionMessage(
                FlyExtensions.getString(R.string.fly_info_action_make_call_error_process_call),
                false,100630,true)
        } catch (e: InterruptedException) {
            Log.d(TAG, e.message ?: "")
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
            Log.d(TAG, e.message ?: "")
        } catch (e: InterruptedException) {
            Log.d(TAG, e.message ?: "")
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
}
