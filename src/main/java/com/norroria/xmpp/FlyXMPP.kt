package com.norroria.xmpp

import android.util.Log

import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.xmpp.smack.AbstractXMPPConnection
import com.norroria.shadow.xmpp.smack.ConnectionListener
import com.norroria.shadow.xmpp.smack.ReconnectionManager
import com.norroria.shadow.xmpp.smack.SmackException
import com.norroria.shadow.xmpp.smack.StanzaCollector
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.XMPPConnection
import com.norroria.shadow.xmpp.smack.XMPPException
import com.norroria.shadow.xmpp.smack.chat2.ChatManager
import com.norroria.shadow.xmpp.smack.filter.StanzaFilter
import com.norroria.shadow.xmpp.smack.filter.StanzaIdFilter
import com.norroria.shadow.xmpp.smack.packet.IQ
import com.norroria.shadow.xmpp.smack.packet.Message
import com.norroria.shadow.xmpp.smack.packet.Presence
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.shadow.xmpp.smack.roster.Roster
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.shadow.xmpp.smackx.iqlast.packet.LastActivity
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

import java.io.IOException

import org.jxmpp.jid.impl.JidCreate

object FlyXMPP {

    private const val TAG = "FlyXMPP"
    private var connection: XMPPTCPConnection? = null

    private val controller: IXMPPController by lazy { XMPPController() }

    /**
     * Initialize xmpp connection
     * @param [connectionSettings] settings used to create the connection
     */
    @JvmStatic
    fun initialize(connectionSettings: ConnectionSettings) {
        CallLogger.speedTestLog("#XMPP", "FlyXMPP initialize()--->")
        connection = controller.configureConnectionSettings(connectionSettings)
        controller.setPresenceListener(connection!!)
        controller.setupXMPPMessageListener(connection!!)
        controller.setUpCarbonIQRequestHandler(connection!!)
    }

    /**
     * Check if xmpp is connected or not
     * @return [Boolean.true] if connected otherwise return [Boolean.false]
     */
    @JvmStatic
    fun isConnected(): Boolean {
        val isConnected = connection?.isConnected ?: false
        LogMessage.d(TAG, "isConnected(): $isConnected")
        return isConnected
    }

    /**
     * Check if xmpp is authenticated or not
     * @return [Boolean.true] if authenticated otherwise return [Boolean.false]
     */
    @JvmStatic
    fun isAuthenticated(): Boolean {
        val isAuthenticated = connection?.isAuthenticated ?: false
        LogMessage.d(TAG, "isAuthenticated(): $isAuthenticated")
        return isAuthenticated
    }

    /**
     * Check if xmpp is connected and authenticated or not
     * @return [Boolean.true] if connected and authenticated otherwise return [Boolean.false]
     */
    @JvmStatic
    fun isConnectedAndAuthenticated(): Boolean {
        val isConnectedAndAuthenticated = (connection?.isConnected ?: false)
                .run {
                    if (this) connection!!.isAuthenticated else false
                }
        LogMessage.d(TAG, "isConnectedAndAuthenticated(): $isConnectedAndAuthenticated")
        return isConnectedAndAuthenticated
    }


    /**
     * get controller to access xmppcontroller
     * @return [IXMPPController] object for xmpp controller
     */
    @JvmStatic
    fun getXMPPController(): IXMPPController {
        return controller
    }

    /**
     * set reply time out
     * @param [timeOutInMs] time out value
     */
    @JvmStatic
    fun setReplyTimeOut(timeOutInMs: Long) {
        connection?.replyTimeout = timeOutInMs
    }

    /**
     * Add connection listener to xmpp connection
     * @param [connectionListener] to register
     */
    @JvmStatic
    fun addConnectionListener(connectionListener: ConnectionListener) {
        connection?.addConnectionListener(connectionListener)
    }

    /**
     * Set roster callback listener on the xmpp controller
     * @param [rosterCallbackListener] to register
     */
    @JvmStatic
    fun setRosterListener(rosterCallbackListener: RosterCallbackListener) {
        controller.setRosterListener(rosterCallbackListener)
    }

    /**
     * Set message listener on the xmpp controller
     * @param [messageListener] to register
     */
    @JvmStatic
    fun setMessageListener(messageListener: MessageListener) {
        controller.setMessageListener(messageListener)
    }

    /**
     * Set typing status listener on the xmpp controller
     * @param [typingStatusListener] to register
     */
    @JvmStatic
    fun setTypingStatusListener(typingStatusListener: TypingStatusListener) {
        controller.setTypingStatusListener(typingStatusListener)
    }

    /**
     * Set group listener on the xmpp controller
     * @param [groupListener] to register
     */
    @JvmStatic
    fun setGroupListener(groupListener: GroupListener) {
        controller.setGroupListener(groupListener)
    }

    /**
     * Set broadcast listener on the xmpp controller
     * @param [broadcastListener] to register
     */
    @JvmStatic
    fun setBroadcastListener(broadcastListener: BroadcastListener) {
        controller.setBroadcastListener(broadcastListener)
    }

    /**
     * Set login listener on the xmpp controller
     * @param [loginListener] to register
     */
    @JvmStatic
    fun setLoginListener(loginListener: LoginListener) {
        controller.setLoginListener(loginListener)
    }

    /**
     * Set call listener on the xmpp controller
     * @param [callListener] to register
     */
    @JvmStatic
    fun setCallListener(callListener: CallListener) {
        controller.setCallListener(callListener)
    }

    /**
     * Set time offset listener on the xmpp controller
     * @param [timeOffsetListener] to register
     */
    @JvmStatic
    fun setTimeOffsetListener(timeOffsetListener: TimeOffsetListener) {
        controller.setTimeOffsetListener(timeOffsetListener)
    }

    /**
     * Set group call listener on the xmpp controller
     * @param [groupCallListener] to register
     */
    @JvmStatic
    fun setGroupCallListener(groupCallListener: GroupCallListener) {
        controller.setGroupCallListener(groupCallListener)
    }

    /**
     * Set recent chat listener on the xmpp controller
     * @param [recentChatListener] to register
     */
    @JvmStatic
    fun setRecentChatListener(recentChatListener: RecentChatListener) {
        controller.setRecentChatListener(recentChatListener)
    }

    /**
     * Establish connection with xmpp server
     */
    @JvmStatic
    @Throws(SmackException::class, XMPPException::class, IOException::class, InterruptedException::class)
    fun connect() {
        if (isConnected()) return
        connection?.let { if (!it.isConnected) it.connect() }
    }

    /**
     * Disconnect connection with xmpp server
     */
    @JvmStatic
    fun disconnect() {
        LogMessage.v(TAG, "FlyXMPP disconnect()")
        try {
            connection?.instantShutdown()
        } catch (exceptionIgnore: Exception) {
            LogMessage.e(exceptionIgnore)
        }
    }

    /**
     * Clear xmpp connection
     */
    @JvmStatic
    fun clearConnection() {
        connection = null
    }

    /**
     * login xmpp server
     * @param [userName] user name to login with xmpp server
     * @param [password] password to login with xmpp server
     */
    @JvmStatic
    @Throws(SmackException::class, XMPPException::class, IOException::class, InterruptedException::class)
    fun login(userName: String, password: String) {
        if (isConnectedAndAuthenticated()) return
        if (connection != null && !isAuthenticated())
            connection!!.login(userName, password)
    }

    /**
     * Enable carbon
     */
    @JvmStatic
    fun enableCarbon() {
        try {
            if (isConnectedAndAuthenticated()) {
                controller.setCarbon()
            } else {
                LogMessage.e(TAG, "Can't send enable carbon since xmpp is not connected and authenticated")
            }
        } catch (e: Exception) {
            LogMessage.e(e)
        }
    }

    /**
     * Send available presence
     */
    @JvmStatic
    fun sendAvailablePresence() {
        try {
            val presence = connection!!.stanzaFactory.buildPresenceStanza()
                .ofType(Presence.Type.available)
                .setMode(Presence.Mode.available)
                .setPriority(5)
                .build()
            if (isConnectedAndAuthenticated()) {
                connection!!.sendStanza(presence)
            } else {
                LogMessage.e(TAG, "Can't send Presence since xmpp is not connected and authenticated")
            }
        } catch (e: Exception) {
            LogMessage.e(e)
        }
    }

    /**
     * Check if initialized or not
     * @return [Boolean.true] if initialized otherwise return [Boolean.false]
     */
    @JvmStatic
    fun isInitialised(): Boolean {
        return connection != null
    }

    /**
     * Disable Automatic reconnection
     */
    @JvmStatic
    fun disableAutomaticReconnection() {
        val reconnectionManager = ReconnectionManager.getInstanceFor(
            connection as AbstractXMPPConnection?
        )
        reconnectionManager.disableAutomaticReconnection()
    }

    /**
     * Send message to server from sender to receiver
     * @param [message] to send message
     */
    @JvmStatic
    @Throws(SmackException.NotConnectedException::class, InterruptedException::class)
    fun sendMessage(message: Message) {
        if (isConnectedAndAuthenticated()) {
            val chat = connection?.let { ChatManager.getInstanceFor(it).chatWith(message.to.asEntityBareJidIfPossible()) }
            chat?.send(message)
        } else {
            LogMessage.e(TAG, "Can't send message since xmpp is not connected and authenticated")
        }
    }

    /**
     * Send stanza to server from sender to receiver
     * @param [stanza] to send stanza
     */
    @JvmStatic
    @Throws(SmackException.NotConnectedException::class, InterruptedException::class)
    fun sendStanza(stanza: Stanza) {
        if (isConnectedAndAuthenticated()) {
            connection?.sendStanza(stanza)
        } else {
            LogMessage.e(TAG, "Can't send stanza since xmpp is not connected and authenticated")
        }
    }

    /**
     * To send stanza along with callback to receiver
     * @param [stanza] to process stanza
     * @param [stanzaFilter] to filter stanza
     * @param [stanzaListener] to receive stanza to sender
     */
    @JvmStatic
    @Throws(SmackException.NotConnectedException::class, InterruptedException::class)
    fun sendStanzaWithResponseCallback(stanza: Stanza, stanzaFilter: StanzaFilter, stanzaListener: StanzaListener) {
        if (isConnectedAndAuthenticated()) {
            removeStanzaListener(stanzaListener)
            connection?.addAsyncStanzaListener(stanzaListener, StanzaIdFilter(stanza.stanzaId))
            connection?.sendAsync(stanza, stanzaFilter)
        } else {
            LogMessage.e(TAG, "Can't send stanza since xmpp is not connected and authenticated")
        }
    }

    /**
     * To Send IQ along with callback to receiver
     * @param [iq] to process IQ
     * @param [stanzaListener] to receive IQ to sender
     */

    @JvmStatic
    @Throws(SmackException.NotConnectedException::class, InterruptedException::class)
    fun sendIqWithResponseCallback(iq: IQ, stanzaListener: StanzaListener) {
        if (isConnectedAndAuthenticated()) {
            removeStanzaListener(stanzaListener)
            connection?.addAsyncStanzaListener(stanzaListener, StanzaIdFilter(iq.stanzaId))
            connection?.sendIqRequestAsync(iq)
        } else {
            LogMessage.e(TAG, "Can't send IQ since xmpp is not connected and authenticated")
        }
    }

    /**
     * To remove stanza listener from the sender
     * @param [stanzaListener] to remove from receiver
     */
    private fun removeStanzaListener(stanzaListener: StanzaListener) {
        if (isConnectedAndAuthenticated()) {
            connection?.removeAsyncStanzaListener(stanzaListener)
        } else {
            LogMessage.e(TAG, "Can't remove Stanza listener since xmpp is not connected and authenticated")

        }
    }

    /**
     * Get subscription mode from roster
     */
    internal fun getSubscriptionMode() {
        val roster = Roster.getInstanceFor(connection as XMPPConnection?)
        roster.subscriptionMode
    }

    @JvmStatic
    fun setIsRosterLoadedAtLogin() {
        val roster = Roster.getInstanceFor(connection as XMPPConnection?)
        roster.isRosterLoadedAtLogin = false
    }

    /**
     * Retrieve connection user jid
     */
    @JvmStatic
    fun getConnectionUserJid(): String {
        return connection?.user.toString()
    }

    @JvmStatic
    fun getLastActivity(jid: String): LastActivity? {
        var stanzaCollector: StanzaCollector? = null
        return try {
            val xmppLastActivity = LastActivity()
            xmppLastActivity.to = JidCreate.entityBareFrom(jid)
            stanzaCollector = connection?.createStanzaCollector(StanzaIdFilter(xmppLastActivity.stanzaId))

            sendStanza(xmppLastActivity)
            val result: LastActivity? = stanzaCollector?.nextResult(connection!!.replyTimeout)
            stanzaCollector?.cancel()
            result
        } catch (e: Exception) {
            val errorMessage = e.localizedMessage
            Log.d(TAG, errorMessage ?: "exception getLastActivity")
            null
        } finally {
            stanzaCollector?.cancel()
        }
    }

    /**
     * Enable automatic reconnection
     */
    @JvmStatic
    fun enableAutomaticReconnection() {
        val reconnectionManager = ReconnectionManager.getInstanceFor(
            connection as AbstractXMPPConnection?
        )
        reconnectionManager.enableAutomaticReconnection()
        reconnectionManager.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY)
        reconnectionManager.setFixedDelay(5)
    }

    fun unRegisterCarbonIQRequestHandler(isBlock: Boolean = false) {
        connection?.let { getXMPPController().unRegisterCarbonIQRequestHandler(it, isBlock) }
    }

    fun setUpCarbonIQRequestHandler(isBlock: Boolean = false) {
        connection?.let { getXMPPController().setUpCarbonIQRequestHandler(it, isBlock) }
    }
}
