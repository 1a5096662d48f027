/*
 * Keeps one XMPP chat connection in the process: it saves login details to preferences, builds
 * connection settings from them, connects and logs in, retries after DNS failures, and disconnects
 * or logs the user out. The main path runs from prepareXMPPConnection to connectToXMPPServer, and
 * the connect and login work runs as coroutine blocks on one shared IO scope. Three AtomicBoolean
 * flags (preparing, connecting, authenticating) stop a second attempt from starting while one is
 * in progress. Any path that abandons an attempt must clear them, or later attempts are skipped.
 * Listener notifications are posted to the UI thread.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.runOnUiThread
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.shadow.xmpp.smack.sasl.SASLErrorException
import com.norroria.shadow.xmpp.smack.tcp.XMPPTCPConnection
import com.norroria.utils.ChatUtilsOperations
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.chat.models.ConnectionSettings

import java.util.LinkedHashSet
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.coroutineContext

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

object ChatConnectionManager {

    /**
     * Listeners registered by callers, kept in insertion order; adding an equal listener twice has
     * no effect.
     */
    internal val chatConnectionListeners = LinkedHashSet<ChatConnectionListener>(4)
    /**
     * Counts DNS-failure retries; handleXmppRetryDuringFailure compares it against 3.
     */
    internal var xmppFailureRetryCount: Int = 0
    /**
     * Listener for the current initialize or connect request. It is replaced by initialize,
     * setConnectionListener or a non-null argument to connect, and cleared by
     * closeChatConnectionListener.
     */
    internal var initializeConnectionListener: ChatConnectionListener? = null

    /**
     * The SupervisorJob means a failing connect, login or disconnect block does not cancel the
     * scope or the other blocks running in it.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @JvmStatic
    fun initialize(userName: String,
                   secretKey: String,
                   xmppDomain: String,
                   xmppHost: String,
                   xmppPort: Int,
                   chatConnectionListener: ChatConnectionListener? = null){

        // This assignment happens even when the argument is null, which drops any earlier
        // listener.
        initializeConnectionListener = chatConnectionListener

        Prefs.save("is_logged_in", true)
        // A resource created here has no "Mobile-" prefix; prepareXMPPConnection adds that prefix
        // only when it must create the value itself.
        if (SharedPreferenceManager.instance.getString("resource").isNullOrEmpty()) {
            val mResource = ChatUtilsOperations().generateRandomTimestampString()
            SharedPreferenceManager.instance.storeString("resource", mResource)
        }
        Prefs.save("username",userName)
        Prefs.save("password",secretKey)
        Prefs.save("xmppDomain", xmppDomain)
        Prefs.save("xmppHost", xmppHost)
        Prefs.save("xmppPort", xmppPort)
        // The JID is built from the username that was just saved, so the username must be saved
        // before this line.
        Prefs.save("sender_user_jid", FlyUtils.getJid(Prefs.getString("username")))

        // When a session is already connected and authenticated, the listener is told right away
        // and no new connection is attempted.
        if (FlyXMPP.isConnectedAndAuthenticated()) {
            chatConnectionListener?.onConnected()
        } else {
            ChatManager.connect(chatConnectionListener)
        }
    }

    internal fun closeChatConnectionListener(){
        initializeConnectionListener = null
    }

    internal fun connect(chatConnectionListener: ChatConnectionListener? = null) {
        if (chatConnectionListener != null) {
            initializeConnectionListener = chatConnectionListener
        }
        // Returns right away; the connection work runs later on the IO scope.
        serviceScope.launch(block = ChatConnectionManagerConnectClosure2())
    }

    @JvmStatic
    fun addChatConnectionListener(chatConnectionListener: ChatConnectionListener) {
        chatConnectionListeners.add(chatConnectionListener)
    }

    @JvmStatic
    fun removeChatConnectionListener(detachListener: ChatConnectionListener) {
        // The class comparison decides whether any removal happens, but remove then matches the
        // exact object passed in by equality.
        val listenerListIndex = chatConnectionListeners.indexOfFirst {
            it::class.java == detachListener::class.java
        }
        if (listenerListIndex > -1) {
            chatConnectionListeners.remove(detachListener)
            LogMessage.d(ChatEventsManager.TAG,"detachGroupEventsListener called from class ${detachListener::class.java.name}")
        }
    }

    internal fun notifyConnectionConnected() {
        runOnUiThread(ChatConnectionManagerNotifyConnectionConnectedClosure)
    }

    internal fun notifyConnectionDisconnected() {
        runOnUiThread(ChatConnectionManagerNotifyConnectionDisconnectedClosure)
    }

    internal fun notifyConnectionNotAuthorized() {
        runOnUiThread(ChatConnectionManagerNotifyConnectionNotAuthorizedClosure)
    }

    /**
     * The three flags are claimed with compareAndSet and reset by resetXmppConnect and disconnect,
     * so at most one attempt of each kind is active at a time.
     */
    internal var isConnecting = AtomicBoolean(false)
    internal var isXMPPPreparing = AtomicBoolean(false)
    internal var isAuthenticating = AtomicBoolean(false)

    fun notifyReconnectingConnection() {
        runOnUiThread(ChatConnectionManagerNotifyReconnectingConnectionClosure)
    }

    fun setConnectionListener(chatConnectionListener: ChatConnectionListener) {
        initializeConnectionListener = chatConnectionListener
    }

    // XMPP Connection

    internal suspend fun prepareXMPPConnection(){ //Login Flow 1
        LogMessage.v(TAG, "prepareXMPPConnection()")
        try {
            // If two calls arrive together, only the one that flips the flag from false to true
            // goes on; the other logs and returns.
            if (isXMPPPreparing.compareAndSet(false, true)) {
                if (SharedPreferenceManager.instance.getBoolean("is_logged_in")) {
                    LogMessage.d(TAG, "Preparing XMPP connection")
                    val connectionSettings = ConnectionSettings()
                    connectionSettings.xmppDomain = SharedPreferenceManager.instance.getString(
                        "xmppDomain"
                    )
                    connectionSettings.xmppHost = SharedPreferenceManager.instance.getString(
                        "xmppHost"
                    )
                    connectionSettings.xmppPort = SharedPreferenceManager.instance.getInt(
                        "xmppPort"
                    )
                    connectionSettings.userName = SharedPreferenceManager.instance.getString("username")
                    val pass = SharedPreferenceManager.instance.getString("password")
                    val jsonObject1 = JSONObject()
                    try {
                        // A JSONException leaves the object partly filled, and its string is still
                        // used as the payload below.
                        jsonObject1.put("password", pass)
                        jsonObject1.put("currentTimestamp", System.currentTimeMillis())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val paramsText = jsonObject1.toString()
                    // Gets the encryption key by passing the stored licence key to
                    // FlyUtils.keyText with the argument 3.
                    val licenseKey = FlyUtils.keyText(Prefs.getString("licenseKey"), 3)
                    // For non-trial licences the server receives the encrypted JSON of the
                    // password plus the current time, not the raw password.
                    if (!Prefs.getBoolean("is_trial_licence_key")) {
                        connectionSettings.password = FlyUtils.encryptString(paramsText, licenseKey)
                    } else {
                        //trial keys doesn't needs any encryption
                        connectionSettings.password = pass
                    }
                    var mResource = SharedPreferenceManager.instance.getString("resource")
                    if (mResource.isNullOrEmpty()) {
                        mResource = "Mobile-" + ChatUtilsOperations().generateRandomTimestampString()
                        SharedPreferenceManager.instance.storeString("resource", mResource)
                    }
                    connectionSettings.xmppResource = mResource
                    // The settings must be passed to FlyXMPP before the timeout, the listener and
                    // reconnection are configured on it.
                    FlyXMPP.initialize(connectionSettings)
                    FlyXMPP.setReplyTimeOut(20000)
                    setupConnectionListener()

                    // These are static defaults, so they must be set before connectToXMPPServer
                    // creates the connection.
                    XMPPTCPConnection.setUseStreamManagementDefault(true)
                    XMPPTCPConnection.setUseStreamManagementResumptionDefault(true)
                    FlyXMPP.setIsRosterLoadedAtLogin()

                    // Automatically enable smack reconnection mechanism
                    FlyXMPP.enableAutomaticReconnection()
                    ChatEventsManager.setupChatEventListeners()
                    connectToXMPPServer()

                } else {
                    LogMessage.d(TAG, "IS_LOGGED_IN is false")
                    // The flag is cleared so a later call can try again once the user is logged
                    // in.
                    isXMPPPreparing.set(false)
                }
            } else {
                LogMessage.d(
                    TAG,
                    "Skipping preparation request, since previous preparation request is in progress"
                )
            }
        }catch (e: Exception){
            // Clearing the flag here lets the next call start again after any failure during
            // preparation.
            isXMPPPreparing.set(false)
            LogMessage.d(TAG,"Exception in prepareXMPPConnection--$e")
        }
    }

    private fun setupConnectionListener(){
        FlyXMPP.addConnectionListener(ChatConnectionManagerSetupConnectionListenerClosure())
    }

    internal fun resetXmppConnect(logmessage: String) {
        isConnecting.set(false)
        isXMPPPreparing.set(false)
        LogMessage.d(TAG, logmessage)
    }

    private suspend fun handleXmppRetryDuringFailure() {
        // The count goes 0→1→2→3 over three retries; the fourth failure disconnects instead of
        // retrying.
        if (xmppFailureRetryCount >= 3) {
            CallLogger.speedTestLog("#XMPP", "XMPPConnection handleXmppRetryDuringFailure  disconnect() due to xmppfailureRetrycount exceeds", false)
            disconnect()
            return
        }
        xmppFailureRetryCount++
        CallLogger.speedTestLog("#XMPP", "XMPPConnection handleXmppRetryDuringFailure->$xmppFailureRetryCount", false)
        delay(2000)
        // The retry is skipped if the calling coroutine was cancelled during the 2-second wait.
        if (coroutineContext.isActive) {
            prepareXMPPConnection()
        }
    }

    private suspend fun connectToXMPPServer(){
        LogMessage.d(TAG, "connectToXMPPServer()")
        CallLogger.speedTestLog("#XMPP","connectToXMPPServer ", false)
        // While an earlier connect is still running, this request is dropped.
        if (isConnecting.compareAndSet(false, true)) {
            withContext(Dispatchers.IO, ChatConnectionManagerConnectToXMPPServerClosure2())
        } else {
            CallLogger.speedTestLog("#XMPP","Skipping connection request, since previous connection request is in progress ", false)
            // The preparing flag is cleared so the skipped attempt does not block the next
            // prepareXMPPConnection.
            isXMPPPreparing.set(false)
            LogMessage.d(TAG, "Skipping connection request, since previous connection request is in progress")
        }
    }

    internal suspend fun checkAndRetry(exception: java.lang.Exception) {
        // Retries only when the device is online and the message mentions a DNS lookup exception;
        // every other exception is ignored here.
        if (ChatManager.isInternetAvailable()) {
            val errMessage = exception.message
            if (errMessage != null) {
                if (errMessage.contains("DNS lookup exception")) {
                    // Both flags must be cleared first, or the retried prepareXMPPConnection would
                    // be skipped as already in progress.
                    resetXmppConnect("Exception due to DNS")
                    handleXmppRetryDuringFailure()
                }
            }
        }
    }

    internal suspend fun establishXMPPTCPConnection() {
        LogMessage.v(TAG, "establishXMPPTCPConnection()")
        // Connects when there is no link and no connect is in progress, logs in when connected but
        // not authenticated, and does nothing otherwise.
        if (!FlyXMPP.isConnected() && !isConnecting.get()) {
            connectToXMPPServer()
        } else if (FlyXMPP.isConnected() && !FlyXMPP.isAuthenticated() && !isAuthenticating.get()) {
            loginToXMPPServer()
        }
    }

    internal fun loginToXMPPServer() {
        LogMessage.v(TAG, "loginToXMPPServer()")
        CallLogger.speedTestLog("#XMPP","Xmpp connection loginToXMPPServer()", false)
        serviceScope.launch(block = ChatConnectionManagerLoginToXMPPServerClosure())
    }

    internal fun handleUserAuthorization(exception: java.lang.Exception) {
        // The exception's message must not be null, because !! throws on null. Any error except
        // "already logged in" disconnects before the SASL check below.
        if (!exception.message!!.contains("Client is already logged in")) {
            CallLogger.speedTestLog("#XMPP","XMPPConnection handleUserAuthorization to disconnect", false)
            disconnect()
        }
        if (exception is SASLErrorException) {
            val saslErrorException = exception
            LogMessage.d(TAG, "handleUserAuthorization saslErrorException:$saslErrorException")
            if (saslErrorException.mechanism.contains("DIGEST-MD5") || saslErrorException.mechanism.contains(
                    "PLAIN"
                )
            ) {
                val failure =
                    saslErrorException.saslFailure
                // Only a not-authorized failure from DIGEST-MD5 or PLAIN leads to a full logout;
                // other SASL failures stop at the disconnect above.
                if ("not-authorized" == failure.saslErrorString) {
                    LogMessage.d(TAG, "handleUserAuthorization logout called")
                    handleConnectionNotAuthorized()
                }
            }
        }
    }

    fun handleConnectionNotAuthorized() {
        // Automatic reconnection is turned off before the preferences and the connection are
        // cleared, and the user is sent to the start screen last.
        FlyXMPP.disableAutomaticReconnection()
        FlyCore.clearUserPreferenceFromChatSDK()
        notifyConnectionNotAuthorized()
        FlyXMPP.clearConnection()
        ChatEventsManager.profileEventsListener?.onLoggedOut()
        FlyCore.redirectToStartActivity();
    }

    internal fun loginCallback() {
        LogMessage.d(TAG, "login success")
        try {
            val timer = Timer()
            // Every call creates a new java.util.Timer and runs the scheduled task after 1000 ms.
            timer.schedule(ChatConnectionManagerLoginCallbackInlinedScheduleClosure(), 1000)
        } catch (e: Exception) {
            LogMessage.e(e)
        }
    }

    internal fun disconnect() {
        LogMessage.d(TAG, "disconnect()")
        FlyXMPP.disableAutomaticReconnection()
        // The flags are cleared at once, before the actual disconnect runs on the IO scope, so a
        // new preparation can start while that disconnect is still pending.
        isXMPPPreparing.set(false)
        isConnecting.set(false)
        isAuthenticating.set(false)
        LogMessage.v(TAG, "call FlyXMPP.disconnect()")
        serviceScope.launch(block = ChatConnectionManagerDisconnectClosure())
    }
}
