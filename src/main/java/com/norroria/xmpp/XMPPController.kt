package com.norroria.xmpp

import android.util.Log
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.SASLAuthentication
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.iqrequest.IQRequestHandler
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.provider.ProviderManager
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnectionConfiguration
import com.norroria.xmpp.call.CallListener
import com.norroria.xmpp.call.CallProvider
import com.norroria.xmpp.chat.iqfilter.BlockContactListener
import com.norroria.xmpp.chat.iqfilter.LoginFilter
import com.norroria.xmpp.chat.iqfilter.UnblockContactListener
import com.norroria.xmpp.chat.iqfilter.VcardIQFilter
import com.norroria.xmpp.chat.iqresponse.ResponseBlockUser
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonBlockUser
import com.norroria.xmpp.chat.iqresponse.ResponseCarbonUnblockUser
import com.norroria.xmpp.chat.iqresponse.ResponseUnblockUser
import com.norroria.xmpp.chat.listener.BroadcastListener
import com.norroria.xmpp.chat.listener.GroupCallListener
import com.norroria.xmpp.chat.listener.GroupListener
import com.norroria.xmpp.chat.listener.MessageListener
import com.norroria.xmpp.chat.listener.RecentChatListener
import com.norroria.xmpp.chat.listener.RosterCallbackListener
import com.norroria.xmpp.chat.listener.TimeOffsetListener
import com.norroria.xmpp.chat.listener.TypingStatusListener
import com.norroria.xmpp.chat.models.ConnectionSettings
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
import java.security.SecureRandom
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.jxmpp.stringprep.XmppStringprepException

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
            return iqRequest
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
            return iqRequest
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
}
