/*
 * Keeps one OkHttp WebSocket open to a Janus server and drives its video-room plugin over it. The
 * flow is: initConnection opens the socket, onOpen sends createSession, and the session reply
 * stores mSessionId and starts the keepalive loop. The session reply may then attach a publisher
 * handle, and a subscriber handle is attached for each remote publisher a plugin event lists.
 * Requests that expect a reply are stored in transactions under a random id, so onMessage can hand
 * the matching success or error to its callback. Asynchronous events are routed by sender id
 * through handles, and feeds maps publisher feed ids to subscriber handles. Every request after
 * session creation reads mSessionId, so it must be non-zero first; socket failures clear state and
 * reopen the connection, while close() cancels the Handler runnables and drops the socket.
 */
package com.norroria.flycall.call.janusvideoroom

import android.os.Handler
import android.text.TextUtils
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycall.call.utils.GroupCallUtils
import com.norroria.flycall.webrtc.CallAudioStatsChecking
import com.norroria.flycall.webrtc.CallLifecycleListener
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.Logger
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.Constants
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.shadow.okhttp3.Interceptor
import com.norroria.shadow.okhttp3.OkHttpClient
import com.norroria.shadow.okhttp3.Request
import com.norroria.shadow.okhttp3.Response
import com.norroria.shadow.okhttp3.WebSocket
import com.norroria.shadow.okhttp3.WebSocketListener
import java.math.BigInteger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import okio.ByteString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * roomId and callDirection can be replaced later through updateCallInfo. display is the local id
 * that joins send and that createHandleForSubscriber compares against. mHandler runs the keepalive
 * runnable and is the handler from which reconnectionRunnable gets removed.
 */
class JanusWebSocketClient(private val janusWebSocketUrl: String, internal var callDirection:String, internal var roomId:String,
                           internal val display:String, private val mHandler: Handler
) {

    /**
     * Incremented only when checkAndStartReconnectionToJanus really opens a new socket, and reset
     * only by close(). Once it is at least 1, checkAndCloseJanusConnection treats a further
     * problem outside a call as final.
     */
    private var retryCount = 0
    /**
     * Set from outside through setPublisherRejoinedStatus and used once. It makes the next
     * publishers list run handleLeftUsers; if that list is empty instead, the local user is
     * reported as left with case 4. Both paths clear it.
     */
    private var isRejoinedPublisher= false

    companion object {
        private const val TAG = "JanusWebSocketClient"
    }



    /**
     * Separates the first onOpen from later ones. Both paths send createSession, but only the
     * later ones also cancel a pending reconnectionRunnable.
     */
    internal var isCreateSessionCalled = false
    /**
     * Pending requests keyed by transaction id. An entry is added before its request is sent and
     * removed when a success, error or videoroom created event with that id arrives. It is a
     * concurrent map because listener callbacks and callers can reach it from different threads.
     */
    private val transactions = ConcurrentHashMap<String, JanusTransaction>()
    /**
     * Attached plugin handles keyed by Janus handle id. onMessage resolves event senders here, and
     * getDisplay reads display names from here. In this class, removeJanusHandle is the only place
     * that removes an entry.
     */
    internal val handles = ConcurrentHashMap<BigInteger, JanusHandle>()
    /**
     * Subscriber handles keyed by the remote publisher's feed id, which is the id Janus uses in
     * publishers, leaving and talking data. An entry is dropped after a successful detach, or when
     * handleLeftUsers finds its feed missing after a rejoin.
     */
    internal val feeds = ConcurrentHashMap<String, JanusHandle>()
    /**
     * Null before the first initConnection and after close(). onClosed and onFailure compare their
     * socket with this field to ignore sockets that have already been replaced.
     */
    private var mWebSocket: WebSocket? = null
    /**
     * Built on the first initConnection and reused for every later connection, so reconnects share
     * one client.
     */
    private var okHttpClient: OkHttpClient? = null
    /**
     * Used as the handle for leave and destroy requests, and its display is the fallback for
     * talking events. It is ZERO until something outside this class assigns it.
     */
    internal var publisherHandleId: BigInteger = BigInteger.ZERO
    /**
     * ZERO means no session. isValidSessionID relies on this, and it gates publisher attachment
     * and the keepalive loop. The only assignment is in createSession's success callback, because
     * the setter is private.
     */
    internal var mSessionId: BigInteger by Delegates.observable(BigInteger.ZERO) {
        _, _, _ -> run {

    }
    }
        private set
    /**
     * A single lazily created instance, so that removeCallbacks(fireKeepAlive) in onFailure, close
     * and closeJanusWebsocketToHandleReconnection cancels the same object that createSession
     * posted.
     */
    internal val fireKeepAlive: Runnable by lazy { fireKeepAliveRunnable() }
    internal var janusRTCEventsListener: JanusRTCEventsListener? = null
    /**
     * Guards against overlapping reconnects. It is claimed atomically in
     * checkAndStartReconnectionToJanus and cleared by onOpen, onFailure and reconnectionRunnable.
     */
    private var isReconnecting = AtomicBoolean(false)

    /**
     * Marks a reconnection as in progress from outside. While the flag stays set,
     * checkAndStartReconnectionToJanus does nothing.
     */
    internal fun setJanusWebSocketReconnecting() {
        isReconnecting.set(true)
    }

    fun isJanusWebSocketReconnecting() : Boolean {
        return isReconnecting.get()
    }

    private fun resetReconnecting() {
        isReconnecting.set(false)
    }

    /**
     * Decides whether to give up on Janus. It returns true, and cancels a queued
     * reconnectionRunnable, only when at least one reconnect was already tried and no call is
     * ongoing. Example: retryCount 1 with no call gives true; retryCount 1 during a call, or
     * retryCount 0 in any state, gives false.
     */
    private fun checkAndCloseJanusConnection(): Boolean {
        CallLogger.callLog(TAG,
                " #callflow   checkAndHandleJanusConnection retryCount:$retryCount")

        return when {
            retryCount>=1 -> {
                when {
                    CallManager.isOnGoingCall() -> {
                        CallLogger.callLog(TAG,
                                " #callflow   looks like reconnection during ongoing call")
                        false
                    }
                    !CallManager.isOnGoingCall() -> {
                        CallLogger.callLog(TAG,
                                " #callflow   janus server connection problem without call")
                        mHandler.removeCallbacks(reconnectionRunnable)
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            else -> {
                false
            }
        }
    }

    /**
     * Starts at most one reconnect per cycle. getAndSet(true) tests and claims the flag in one
     * step, so two failures arriving together open only one socket. The flag stays set even when
     * the signal-server check then fails, so another attempt needs resetReconnecting first.
     */
    private fun checkAndStartReconnectionToJanus() {
        CallLogger.callTestingLog("checkAndStartReconnectionToJanus called", true)
        CallLogger.callLog(TAG, " #callflow  checkAndStartReconnectionToJanus $isReconnecting")
        if(!isReconnecting.getAndSet(true) && GroupCallUtils.getIsCurrentUserConnectedToSignalServer()) {
            CallLogger.callLog(TAG, " #callflow  posting reconnection runnable to reconnect to janus!!")
            Logger.d(TAG, " #reconnection  posting reconnection runnable to reconnect to janus!!")
            CallLogger.callTestingLog("RECONNECT posting reconnection runnable to reconnect to janus!!", true)
            // initConnection runs before the increment, so its log shows the count from before
            // this attempt.
            initConnection()
            retryCount += 1
        }
    }

    /**
     * Either stops when checkAndCloseJanusConnection returns true, or, when the signal server is
     * reported as disconnected, clears the flag and calls checkAndStartReconnectionToJanus. That
     * call still requires the signal server connection before it opens a socket.
     */
    private val reconnectionRunnable: Runnable = object : Runnable {
        override fun run() {
            Logger.v(TAG, " #avcall  Janus Reconnection executed")
            CallLogger.callLog(TAG, " #callflow  Janus Reconnection " +
                    " getIsCurrentUserConnectedToSignalServer:${GroupCallUtils.getIsCurrentUserConnectedToSignalServer()}!!")
            if(checkAndCloseJanusConnection()) {
                if (!CallManager.isOnJoinCallViaLink()) {
                    CallLogger.callLog(TAG, " #callflow  Janus  closing Reconnection!!")
                }
            } else {
                CallLogger.callLog(TAG, " #callflow  " +
                        "signal server:${GroupCallUtils.getIsCurrentUserConnectedToSignalServer()} " +
                        "JanusSocket:${GroupCallUtils.getIsCurrentUserConnectedToJanusServer()}")
                if(!GroupCallUtils.getIsCurrentUserConnectedToSignalServer()) {
                    CallLogger.callLog(TAG, " #callflow  signal server not connected start reconnection to janus!!")
                    resetReconnecting()
                    checkAndStartReconnectionToJanus()
                }
            }
        }

    }

    /**
     * Reuses the shared client and opens a new socket before closing the previous one with code
     * 1001. Because of this order, mWebSocket already points at the new socket when the old one
     * reports closed or failed, and the identity checks in the listener then ignore those reports.
     */
    fun initConnection() {
        CallLogger.callTestingLog("Janus initConnection start.")
        Logger.i(TAG, " #avcall   #websocket   #joinCall   #Janus  initConnection")
        CallLogger.callLog(TAG, " #callflow  initConnection to Janus Server retryCOunt:$retryCount")
        Logger.d(TAG, "$ #Janus  Janus websocket start connection")
        val previousWebSocket = mWebSocket
        // The interceptor passes each request through unchanged. Connect, read and write timeouts
        // are each 60 seconds.
        val client = okHttpClient ?: OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain -> chain.proceed(chain.request()) })
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build().also { okHttpClient = it }
        CallLogger.callTestingLog("Janus initConnection janusWebSocketUrl: $janusWebSocketUrl")
        mWebSocket = client.newWebSocket(Request.Builder().url(janusWebSocketUrl).build(), listener)
        // The close must come after the reassignment above; otherwise the old socket's callbacks
        // would pass the identity check and could start another reconnect.
        previousWebSocket?.close(1001, "not needed")
        CallLogger.callTestingLog("Janus initConnection Request sent success.")
    }

    /**
     * createSession reads callDirection only when the session reply arrives, and room requests
     * read roomId when they are sent. Updating before those points changes which handle gets
     * attached and which room is joined.
     */
    fun updateCallInfo(callDirection: String, roomId: String) {
        this.callDirection = callDirection
        this.roomId = roomId
    }

    /**
     * One listener object is shared by every socket that initConnection opens, which is why its
     * callbacks check the socket identity.
     */
    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            CallLogger.callTestingLog("Janus onOpen Received..")
            Logger.d(TAG, " #avcall   #Janus   #websocket   #joinCall   #makeconnection  onOpen isCreateSessionCalled: $isCreateSessionCalled")
            CallLogger.callLog(TAG, " #callflow  Janus Websocket Connected isCreateSessionCalled: $isCreateSessionCalled")
            Logger.d(TAG, "$ #JanusDebugSocket  #JANUS Connected ")
            CallLogger.callLog(TAG, " #callflow  ***Janus Websocket connected!!***")
                // Both branches send a new session request. The reconnect branch also cancels a
                // pending reconnectionRunnable because the socket is back.
                if (!isCreateSessionCalled) {
                    isCreateSessionCalled = true
                    createSession()
                } else {
                    // For reconnection event
                    CallLogger.callLog(TAG,
                        " #callflow  recreate session and rejoin the same room!!")
                    mHandler.removeCallbacks(reconnectionRunnable)
                    CallLogger.callLog(TAG, " #callflow  Janus Websocket recreate session and rejoin in the same room")
                    createSession()
                }
                // Clearing the flag lets a later failure start a new reconnect. The two status
                // flags undo what onFailure set.
                resetReconnecting()
                GroupCallUtils.setUserConnectedToJanusServer(true)
                GroupCallUtils.setLocalUserInReconnectionState(false)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Text frames go to the private parser below.
            onMessage(text)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {

        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Logger.e(TAG, " #avcall   #websocket   #joinCall   #Janus  onClosing")
            CallLogger.callLog(TAG, " #callflow  Janus Websocket onClosing")
            Logger.d(TAG, " #JanusDebugSocket  Closing Janus websocket")
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // Ignores a socket that initConnection has already replaced. After close() mWebSocket
            // is null, so the closing socket's event still passes and is counted.
            if (mWebSocket != null && webSocket !== mWebSocket) return
            Logger.e(TAG, " #avcall   #websocket   #joinCall   #Janus   #makeconnection  onClosed")
            CallLogger.callLog(TAG, " #callflow  Janus Websocket onClosed")
            Logger.d(TAG, "$ #JanusDebugSocket  #JANUS Disconnected ")
            GroupCallUtils.incrementClosedCount()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // Same identity filter as onClosed. After close() the event passes, but the reconnect
            // branch below is skipped because mWebSocket is null.
            if (mWebSocket != null && webSocket !== mWebSocket) return
            Logger.e(TAG, " #avcall   #websocket   #joinCall   #Janus   #makeconnection  onFailure: $t")
            LogMessage.e("Call_Quality", "Janus onFailure Received....")
            CallLogger.callTestingLog("Janus Websocket onFailure: $t mWebSocket: $mWebSocket", true)
            CallLogger.callLog(TAG, " #callflow  Janus Websocket onFailure: $t")
            CallLogger.callLog(TAG, " #callflow  ***Janus Websocket failed!!***")
            Logger.d(TAG, " #JanusDebugSocket  Janus websocket failed")
            CallLogger.callLog(TAG, " #callflow  janus websocket onFailure $isReconnecting retryCount:$retryCount")
            Logger.d(TAG, " #reconnection  janus websocket onFailure $isReconnecting retryCount:$retryCount")
            // For the live socket it stops keepalives and clears the flag so
            // checkAndStartReconnectionToJanus can claim it. It then reports the local user as
            // disconnected, but only while the signal server is connected, and tries to reconnect.
            when (mWebSocket) {
                //if websocket connection already closed then simply return
                null -> {
                }
                else -> {
                    mHandler.removeCallbacks(fireKeepAlive)
                    resetReconnecting()
                    if(GroupCallUtils.getIsCurrentUserConnectedToSignalServer())
                    checkAndPostLocalUserDisconnected()
                    checkAndStartReconnectionToJanus()
                }
            }
            // Set for every failure that passes the filter, including one after close(). onOpen
            // sets both flags back.
            GroupCallUtils.setUserConnectedToJanusServer(false)
            GroupCallUtils.setLocalUserInReconnectionState(true)
        }
    }


    /**
     * Dispatches one frame on its janus field. success and error replies are matched to
     * transactions by id, and the entry is removed whether or not a callback existed. trickle and
     * event messages are routed by sender handle, while the other known types only log. An
     * unlisted type falls through to the unknown log, and malformed JSON is caught and logged.
     */
    private fun onMessage(message: String) {
        try {
        val json = JSONObject(message)
        val janusType = json.optString("janus")
        when (janusType) {
            "success" -> {
                val transactionId = json.optString("transaction")
                val transaction = transactions[transactionId]
                transaction?.let {
                    transaction.transactionCallback?.onSuccess(json)
                }
                transactions.remove(transactionId)
                return
            }
            "keepalive" -> {
                Logger.i(TAG, " #avcall  Got a keepalive event on session $mSessionId")
                return
            }
            "timeout" -> {
                Logger.i(TAG, " #avcall  Timeout on session $mSessionId")
                return
            }
            "hangup" -> {
                // Parsed only for the log; a hangup changes no state here.
                val sender = BigInteger(json.optString("sender"))
                val sessionId = BigInteger(json.optString("session_id"))
                val reason = json.optString("reason")
                Logger.i(TAG, " #avcall   #websocket   #joinCall  Hangup received from: $sender reason: $reason sessionId: $sessionId")
                return
            }
            "slowlink" -> {
                val sender = BigInteger(json.optString("sender"))
                val sessionId = BigInteger(json.optString("session_id"))
                val display = getDisplay(sender)
                Logger.v(TAG, " #avcall   #websocket   #joinCall  Got janus slowlink from $display on session $sessionId")
                return
            }
            "trickle" -> {
                Logger.i(TAG, " #avcall  Got a trickle event!!")
                // The sender id identifies the handle the candidate belongs to. A trickle without
                // a candidate object is dropped by checkAndHandleTrickleEvent.
                checkAndHandleTrickleEvent(BigInteger(json.optString("sender")), json.optJSONObject("candidate"))
                return
            }
            "server_info" -> {
                Logger.i(TAG, " #avcall  Got a server_info event on session $mSessionId")
                return
            }
            "webrtcup" -> {
                Logger.i(TAG, " #avcall  Got a webrtcup event on session $mSessionId")
                return
            }
            "ack" -> {
                Logger.v(TAG, " #avcall  Just an ack")
                return
            }
            "error" -> {
                val transactionId = json.optString("transaction")
                val transaction = transactions[transactionId]
                transaction?.let {
                    transaction.transactionCallback?.onError(json)
                }
                transactions.remove(transactionId)
                return
            }
            "event" -> {
                // Events from a sender missing from handles are dropped after getHandle logs them.
                // For a known handle, the videoroom field picks an action, and createSubscribers
                // then runs for every event, so a publishers list or a jsep inside any event type
                // is handled.
                val handle = getHandle(json)
                if (handle != null) {
                    val pluginData = json.optJSONObject("plugindata")!!
                    val data = pluginData.optJSONObject("data")
                    // optString returns an empty string, not null, for an absent field. This block
                    // therefore always runs, and a missing videoroom value lands in the empty else
                    // branch.
                    data.optString("videoroom")?.let { videoRoomEvent ->
                        when (videoRoomEvent) {
                            "joined" -> {
                                handle.handleEvents!!.onJoined(handle)
                            }
                            "talking" -> {
                                val feedId = data.optString("id")
                                val display = feeds[feedId]?.display ?: getDisplay(publisherHandleId)
                                val audioLevel = data.optDouble("audio-level-dBov-avg")
                                janusRTCEventsListener?.onSpeaking(display, audioLevel)
                            }
                            "stopped-talking" -> {
                                val feedId = data.optString("id")
                                val display = feeds[feedId]?.display ?: getDisplay(publisherHandleId)
                                val audioLevel = data.optDouble("audio-level-dBov-avg")
                                janusRTCEventsListener?.onStoppedSpeaking(display, audioLevel)
                            }
                            "event"->{
                                publishersHandleEvents(data)
                            }
                            "slow_link"->{
                                val jid= getDisplay(BigInteger(json.optString("sender")))
                                val currentUserJid = Prefs.getUserJID()
                                LogMessage.d("slow_link", "Slow_link received from janus  jid: $jid CurrentUserJid: $currentUserJid")
                            }
                            "created" -> {
                                val transactionId = json.optString("transaction")
                                val transaction = transactions[transactionId]
                                transaction!!.let {
                                    transaction.transactionCallback?.onSuccess(json)
                                }
                                transactions.remove(transactionId)
                            }
                            else -> {

                            }
                        }
                    }
                    // Getting a Plugin event here usually means something has happened, create subscribers if exist.
                    createSubscribers(data, json, handle)
                }
                // An event from an unknown sender is also dropped here without reaching the
                // unknown-type log.
                return
            }
            "media" -> {
                Logger.i(TAG, " #avcall  Got a media event on session $mSessionId")
                return
            }
            "detached" -> {
                Logger.i(TAG, " #avcall  Got a detached event on session $mSessionId")
                return
            }
        }
        Logger.e(TAG, " #avcall  Unknown message/event:  $janusType")
        } catch (e: JSONException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * The candidate JSON is forwarded unparsed, together with the sender handle id, to the
     * listener.
     */
    private fun checkAndHandleTrickleEvent(sender: BigInteger, candidate: JSONObject?) {
        candidate?.let {
            janusRTCEventsListener?.onRemoteIceCandidateReceived(sender, it)
        }
    }

    /**
     * leaving holds the departing publisher's feed id. When a subscriber handle exists for it,
     * that handle's onLeaving callback runs; an unknown or missing feed is only logged.
     */
    private fun publishersHandleEvents(data: JSONObject) {
        data.optString("leaving").let {
            if(!TextUtils.isEmpty(it)) {
                CallLogger.callLog(TAG,
                        " #callflow  publishersHandleEvents: leaving:$it \n$data")
                val handle = feeds[it]

                if (handle?.handleId != null) {
                    CallLogger.callLog(TAG,
                    " #callflow  publishersHandleEvents onLeaving handleId: ${handle.handleId}")
                    handle.handleEvents?.onLeaving(handle)
                } else {
                    CallLogger.callLog(TAG,
                    " #callflow  publishersHandleEvents onLeaving handleId seems null!! ${handle?.handleId} for data \n$data")

                }
            }
        }
    }

    /**
     * Two independent parts. A non-empty publishers array creates one subscriber per entry and
     * then reconciles departures, and a jsep anywhere in the message is passed to the handle's
     * onRemoteJsep as the remote description.
     */
    private fun createSubscribers(data: JSONObject, jo: JSONObject, handle: JanusHandle) {
        data.optJSONArray("publishers")?.let {
            if (it.length() > 0) {
                Logger.d(TAG, " #JanusDebugSocket  PUBLISHERS NAME : $it")
                CallLogger.callLog(TAG, " #callflow  createSubscribers with publisher: \n:$data ")
                CallLogger.callTestingLog("createSubscribers with publisher: $data")
                // if call again on call status attended then avoid processing same publishers


                if (GroupCallUtils.getIsCallAgain()) {
                    Logger.i(TAG, " #avcall  skip processing publishers")
                    CallLogger.callTestingLog("createSubscribers skip processing publishers : $data", true)
                    // let is inline, so this return leaves createSubscribers entirely. A jsep in
                    // the same message is then not delivered either.
                    return
                }

                val length = it.length()
                // The listener hears about each publisher before a handle is attached.
                // createHandleForSubscriber can still skip the local user or a reconnecting user,
                // so onSubscriberReceived can fire for feeds that never get a handle.
                for (i in 0 until length) {
                    val publisher = it.optJSONObject(i)
                    val feedId = publisher.optString("id")
                    val displayName = publisher.optString("display")
                    // A new publisher entered the room, establish a subscriber handle to it and start exchanging media.
                    janusRTCEventsListener!!.onSubscriberReceived(feedId, displayName)
                    createHandleForSubscriber(feedId, displayName)
                }
                // Runs after the new publishers are processed and only acts when
                // isRejoinedPublisher is set.
                handleLeftUsers(it)
            } else if (isRejoinedPublisher) {
                CallLogger.callLog(TAG, " #callflow  createSubscribers publishers: empty" +
                        " so send disconnect" + " \ndata:$data")
                CallLogger.callTestingLog("CreateSubscribers publishers: " +
                        "empty so send disconnect!! onUserLeft triger userId: ${CallManager.getCurrentUserId()}",
                    true)
                isRejoinedPublisher=false
                // notify the local user's janus disconnection (case 4) only for a connected call
                if (CallManager.isCallConnected()) {
                    janusRTCEventsListener!!.onUserLeft(CallManager.getCurrentUserId(), 4)
                }
            }
        }
        jo.optJSONObject("jsep")?.let {
            CallLogger.callLog(TAG, " #callflow  createSubscribers with JSEP: \n:$data ")
            CallLogger.callLog(TAG,
                " #callflow  createSubscribers onRemoteJsep handleId:${handle.handleId}  display:${handle.display} jsep: \n$it")
            handle.handleEvents!!.onRemoteJsep(handle, it)
        }
    }

    /**
     * Reconciles feeds against the publishers seen after a rejoin, once per rejoin because the
     * flag is cleared first. It applies only to group calls. Every known feed missing from the
     * list is logged with its reconnect state and then removed from feeds. Any exception is logged
     * and ends the scan.
     */
    private fun handleLeftUsers(publishers: JSONArray) {
        try {

            CallLogger.callTestingLog("createSubscribers handleLeftUsers checking publisher Array: $publishers isRejoinedPublisher: $isRejoinedPublisher")
            if (isRejoinedPublisher){
                isRejoinedPublisher = false
                Logger.i(TAG, " #avcall  Publisher_Rejoined_Left_User_Checking")
                // Removing entries inside forEach is allowed because ConcurrentHashMap iterators
                // never throw ConcurrentModificationException.
                feeds.entries.forEach {
                    val feedId = it.value.feedId
                    if (!userExists(publishers,feedId!!) &&
                        !GroupCallUtils.isOneToOneCall()
                    ) {
                        val userStatus = GroupCallUtils.getCallStatus(
                            getDisplay(
                                it.value.handleId
                            )
                        )
                        // Any of these four statuses, compared case-insensitively, counts as still
                        // present. Together with the reconnecting list it only selects which log
                        // line is written.
                        val isUserInReconnectingOrConnectedState = (userStatus.equals("Reconnecting", ignoreCase = true)
                                || userStatus.equals("Connected", ignoreCase = true)
                                || userStatus.equals("Ringing", ignoreCase = true)
                                || userStatus.equals("ATTENDED", ignoreCase = true))
                        CallLogger.callLog(TAG," #callflow  handleLeftUsers publisher: ${getDisplay(it.value.handleId)} isUserInReconnectingOrConnectedState:$isUserInReconnectingOrConnectedState userStatus:$userStatus")
                        if(!GroupCallUtils.isUserInReconnectingList(getDisplay(it.value.handleId)) && !isUserInReconnectingOrConnectedState) {
                            CallLogger.callTestingLog("SDK------ createSubscribers handleLeftUsers received CLOSED triggered..publisher: ${getDisplay(it.value.handleId)}", true)
                        } else {
                            CallLogger.callLog(TAG," #callflow  skip handleLeftUsers for reconnecting publisher: ${getDisplay(it.value.handleId)}")
                        }
                        // The feed is removed in both branches, so a reconnecting publisher is
                        // dropped from feeds as well.
                        feeds.remove(it.value.feedId)
                    }
                }
            }
        } catch (e: Exception) {
            LogMessage.e(TAG, e.toString())
        }
    }

    /**
     * Searches the serialized array text for the exact pair "id":"<feedId>". Example: feedId 123
     * matches [{"id":"123","display":"a"}] but not [{"id":"1234"}], because the closing quote is
     * part of the pattern.
     */
    private fun userExists(jsonArray: JSONArray, feedId:String): Boolean {
        val arrayText = jsonArray.toString()
        return arrayText.contains("\"id\":\"$feedId\"")
    }

    fun setPublisherRejoinedStatus(status: Boolean) {
        isRejoinedPublisher = status
    }

    /**
     * Resolves the handle that produced a message from its sender id. It returns null, and logs,
     * when the id is not in handles.
     */
    private fun getHandle(jo: JSONObject): JanusHandle? {
        val sender = BigInteger(jo.optString("sender"))
        return handles[sender] ?: run {
            Logger.e(TAG, " #avcall  missing handle for sender: $sender")
            null
        }
    }

    /**
     * Registers a transaction and then sends the create request. On success it stores the session
     * id, starts the keepalive loop and may attach the publisher handle, depending on the call
     * state.
     */
    private fun createSession() {
        CallLogger.callTestingLog("Create Janus Session Start.")
        Logger.d(TAG, " #avcall   #joinCall   #Janus  creating janus session")
        Logger.d(TAG, "$ #JanusDebugSocket  createSession")
        CallLogger.callLog(TAG, " #callflow  creating janus session calldirection: $callDirection")
        val transaction = JanusTransaction(Janus.getRandomString())
        transaction.transactionCallback = object : TransactionCallback {
            override fun onSuccess(jo: JSONObject) {
                // data.id in the reply is the new session id. Every later request built in this
                // class carries it.
                mSessionId = BigInteger(jo.optJSONObject("data").optString("id"))
                Logger.d(TAG, " #avcall   #joinCall   #Janus  SESSION ID------$mSessionId")
                Logger.d(TAG, "$ #JanusDebugSocket  #JANUS Session Created ID : $mSessionId")
                mHandler.post(fireKeepAlive)
                CallLogger.callTestingLog("New Session Created : $mSessionId callDirection: $callDirection isOngoingCall: ${CallManager.isOnGoingCall()} " +
                        "isCallAttended: ${GroupCallUtils.isCallAttended()} iscallConnected: ${GroupCallUtils.isCallConnected()} " +
                        "AppForeground: ${CallLifecycleListener.isForeground()}")
                //for local user handle creation
                val isCallDirectionIncoming = callDirection == "incoming_call"
                val isCallDirectionOutgoing = callDirection == "outgoing_call"

                val isOngoingCall = CallManager.isOnGoingCall()
                val isCallConnected = GroupCallUtils.isCallConnected()
                val isAppInBackground = !CallLifecycleListener.isForeground()
                CallLogger.callLog(TAG, " #callflow  createSession isCallDirectionIncoming: $isCallDirectionIncoming")
                CallLogger.callLog(TAG, " #callflow  createSession isCallDirectionOutgoing: $isCallDirectionOutgoing")
                CallLogger.callLog(TAG, " #callflow  createSession isOngoingCall: $isOngoingCall")
                CallLogger.callLog(TAG, " #callflow  createSession isCallConnected: $isCallConnected")
                CallLogger.callLog(TAG, " #callflow  createSession isAppInBackground: $isAppInBackground")
                // Incoming calls attach the publisher only once attended. Otherwise it attaches
                // when an outgoing call is ongoing, the call is connected, or the app is in the
                // background. Example: incoming and not attended gives no handle; outgoing_call
                // during an ongoing call gives a handle; any direction while connected gives a
                // handle.
                if (isCallDirectionIncoming) {
                    CallLogger.callLog(TAG," #callflow   janus session Incoming Call")
                    if(GroupCallUtils.isCallAttended()) {
                        createHandleForPublisher()
                    }
                } else if ((isOngoingCall && isCallDirectionOutgoing) || isCallConnected || isAppInBackground) {
                    createHandleForPublisher()
                }
            }

            override fun onError(jo: JSONObject) {
                CallLogger.callTestingLog("createSession onError JO: $jo", true)
                Logger.d(TAG, " #avcall   #joinCall   #Janus  createSession onError JO: $jo")
                Logger.d(TAG,"$ #JanusDebugSocket  created session with error!!")
                reportError(jo)
            }
        }
        // Registered before sending so that even an immediate reply finds its transaction.
        transactions[transaction.id] = transaction
        sendToWebSocketServer(Janus.createSession(transaction.id))
    }

    /**
     * Attaches the local publisher's plugin handle. The reply goes to
     * createHandleForPublisherCallback, which receives this client.
     */
    fun createHandleForPublisher() {
        CallLogger.callTestingLog("createHandleForPublisher called..")
        // Without a session it does not attach. It marks Janus as disconnected and opens a new
        // socket, whose onOpen creates a session, and that session reply can come back here.
        if (!isValidSessionID()) {
            GroupCallUtils.setUserConnectedToJanusServer(false)
            initConnection()
            return
        }
        Logger.i(TAG, " #avcall   #joinCall   #Janus  createHandleForPublisher")
        CallLogger.callLog(TAG, " #callflow   createHandleForPublisher")
        GroupCallUtils.setLocalUserInReconnectionState(false)
        val transaction = JanusTransaction(Janus.getRandomString())
        transaction.transactionCallback = createHandleForPublisherCallback(this)

        transactions[transaction.id] = transaction
        CallLogger.callTestingLog("createHandleForPublisher Request start Websocket..")
        // Passing true with this code means that if no socket exists, a failed call action is
        // reported with this code.
        sendToWebSocketServer(Janus.attachToVideoRoomPlugin(transaction.id, mSessionId), true, 100611)
    }

    /**
     * ZERO is the value before any session reply.
     */
    private fun isValidSessionID(): Boolean {
        CallLogger.callTestingLog("isValidSessionID : mSessionId : $mSessionId")
        return mSessionId != BigInteger.ZERO
    }

    /**
     * Sends a room creation request on the given handle and joins as publisher once the room is
     * usable. sendCallActionResponse and createRoomErrorCode are used only when no socket exists
     * or the request fails.
     */
    fun sendCreateRoom(janusHandle: JanusHandle, meetRoomId : String?, meetRoomLink : String?,
                       sendCallActionResponse: Boolean = false, createRoomErrorCode: Int = 0) {
        CallLogger.callTestingLog("sendCreateRoom called..")
        CallLogger.callLog(TAG, " #callflow  creating janus room")
        val transaction = JanusTransaction(Janus.getRandomString())
        transaction.transactionCallback = object : TransactionCallback {
            override fun onSuccess(jo: JSONObject) {
                CallLogger.callTestingLog("Room Created Successfully handleId: ----${janusHandle.handleId}")
                CallLogger.callLog(TAG, " #callflow   create janus room success with handleId ----${janusHandle.handleId}", false)
                Logger.i(TAG, " #avcall   #joinCall   janus room created success")
                val data = jo.optJSONObject("plugindata").optJSONObject("data")
                // Outside meet-link behaviour, the room id from the reply replaces roomId. The
                // listener is told, and the join then uses that new id.
                if (!GroupCallUtils.isCallLinkBehaviourMeet()) {
                    roomId = data.optString("room")
                    val optBoolean = data.optBoolean("permanent")
                    CallLogger.callLog(TAG, " #callflow   janus Room created success with permanent : " +
                            "$optBoolean id: $roomId ")
                    CallLogger.callTestingLog("Janus Room created success with permanent : " +
                            "$optBoolean roomId: $roomId")
                    Logger.d(TAG, " #JanusDebugSocket  #JANUS Room Created Success ROOM ID:$roomId")
                    janusRTCEventsListener!!.onRoomCreated(roomId, janusHandle.handleId)
                    sendJoinRoomAsPublisher(janusHandle.handleId)
                } else {
                    try {
                        val errorCode = data.optString("error_code")
                        val errorMsg = data.optString("error")
                        val alreadyExistError = errorMsg.contains("already exists")
                        Logger.i(TAG, " #avcall   #joinCall  onSuccess janus Room created errorCode : $errorCode errorMsg: $alreadyExistError ")
                        Logger.d(TAG, "$ #JanusDebugSocket  janus room created success with error code:$errorCode")
                        // In meet-link behaviour it joins when error_code is 427, when the error
                        // text contains "already exists", or when meet-link behaviour is still set
                        // at this check.
                        if (errorCode.equals("427") || alreadyExistError || GroupCallUtils.isCallLinkBehaviourMeet()) {
                            CallLogger.callLog(TAG, " #callflow  " +
                                    "onSuccess sendJoinRoomAsPublisher ")
                            sendJoinRoomAsPublisher(janusHandle.handleId)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(jo: JSONObject) {
                CallLogger.callLog(TAG, " #callflow  janus room create failure!! \n$jo", true)
                Logger.d(TAG, "$ #JanusDebugSocket  janus room created with error!!")
                reportError(jo)
                // Called after logging, so error handling also covers the meet-link case where the
                // room already exists.
                handleErrorSendCreateRoom(janusHandle, sendCallActionResponse, createRoomErrorCode)
            }
        }
        transactions[transaction.id] = transaction
        sendToWebSocketServer(JanusVideoRoom.createRoom(transaction.id, mSessionId,
                janusHandle.handleId, meetRoomId, meetRoomLink),  sendCallActionResponse, createRoomErrorCode)
    }

    /**
     * In meet-link mode a failed create is treated as an existing room and joined. Otherwise, and
     * only when the caller asked, a failed call action is reported with the caller's error code;
     * in all other cases nothing more happens.
     */
    private fun handleErrorSendCreateRoom(janusHandle: JanusHandle, sendCallActionResponse: Boolean, errorCode: Int) {
        CallLogger.callLog(TAG, " #callflow  handleErrorSendCreateRoom: ${janusHandle.handleId}", true)
        if(GroupCallUtils.isCallLinkBehaviourMeet()) {
            CallLogger.callLog(TAG, " #callflow  room seems to be created already $roomId so join!!")
            sendJoinRoomAsPublisher(janusHandle.handleId)
        }else if (sendCallActionResponse) {
            CallManager.sendCallActionMessage(FlyExtensions.getString(R.string.fly_info_action_make_call_error_process_call),
                    isCallActionSuccess = false, errorCode, true)
        }
    }
    /**
     * No transaction is registered, so any reply reaches code only as an event, where a jsep goes
     * to the handle's onRemoteJsep. Both arguments must be non-null, because the !! operators
     * throw otherwise.
     */
    fun sendOfferForPublisher(handleId: BigInteger?, sdp: SessionDescription?) {
        Logger.d(TAG, " #JanusDebugSocket  sendOfferForPublisher: handleId $handleId sdp:$sdp")
        sendToWebSocketServer(
                JanusVideoRoom.publishMediaToRoom(
                        mSessionId, handleId!!, sdp!!
                )
        )
    }

    fun getPublisherHandleId() = publisherHandleId

    /**
     * Uses roomId and display as they are at call time. The joined result comes back as an event
     * and is passed to the handle's onJoined.
     */
    fun sendJoinRoomAsPublisher(handleId: BigInteger, sendCallActionResponse: Boolean = false, errorCode: Int = 0) {
        Logger.i(TAG, " #avcall   #joinCall   #Janus  sendJoinRoomAsPublisher: janus $display roomId:$roomId")
        CallLogger.callLog(TAG, " #callflow  sendJoinRoomAsPublisher: janus $display roomId:$roomId", false)
        Logger.d(TAG, "$ #JanusDebugSocket  sendJoinRoomAsPublisher: janus $display roomId:$roomId\"")
        sendToWebSocketServer(
            JanusVideoRoom.joinRoomAsPublisher(
                mSessionId,
                handleId,
                roomId,
                display
            ),  sendCallActionResponse, errorCode)
    }

    /**
     * Like the publisher offer, nothing is registered, and both arguments must be non-null.
     */
    fun sendAnswerForSubscriber(handleId: BigInteger?, sdp: SessionDescription?) {
        Logger.d(TAG,"$ #JanusDebugSocket  sendAnswerForSubscriber: handleId $handleId sdp:$sdp")
        sendToWebSocketServer(
                JanusVideoRoom.createAnswerForSubscriber(
                        mSessionId, handleId!!, sdp!!
                )
        )
    }

    /**
     * Sends one local candidate for the given handle. It is not tracked as a transaction.
     */
    fun sendIceCandidate(handleId: BigInteger?, iceCandidate: IceCandidate?) {
        Logger.d(TAG,"$ #JanusDebugSocket  sendIceCandidate: handleId $handleId  iceCandidate:$iceCandidate")
        sendToWebSocketServer(Janus.trickleIceCandidate(mSessionId, handleId!!, iceCandidate!!))
    }

    /**
     * Tells Janus that no more candidates will follow for this handle.
     */
    fun sendIceCandidateComplete(handleId: BigInteger?) {
        sendToWebSocketServer(Janus.trickleIceCandidateComplete(mSessionId, handleId!!))
    }

    /**
     * Attaches a new plugin handle for one remote feed. The transaction callback receives the feed
     * id and the normalized display so it can build the subscriber.
     */
    fun createHandleForSubscriber(feedId: String, displayid: String) {
        var display = displayid
        CallLogger.callLog(TAG, " #callflow  createHandleForSubscriber userJid $display roomId:$roomId feedId:$feedId", false)
        CallLogger.callTestingLog("SDK------ createHandleForSubscriber: janus-->incomingDisplayID: $display" +
                " roomId:$roomId currentDisplayId : ${this.display}")

        // Normalizing first lets the checks below compare ids in the same user@domain form.
        display = PublisherDisplayIdValidation(display)

        CallLogger.callTestingLog("SDK------ createHandleForSubscriber after validation-------------->display : $display" +
                " roomId:$roomId")

        // The local publisher and users on the reconnecting list get no subscriber handle. The
        // self check only matches if this.display uses the same user@domain form.
        if(display == this.display) {
            Logger.i(TAG, " #avcall  skip createHandleForSubscriber for own publisher: $display")
            CallLogger.callTestingLog("SDK------ Skip createHandleForSubscriber for own publisher: $display", true)
            return
        }else if(GroupCallUtils.isUserInReconnectingList(display)) {
            CallLogger.callTestingLog("SDK------ Skip createHandleForSubscriber isUserInReconnectingList available for own publisher: $display", true)
            CallLogger.callLog(TAG, " #callflow  skip createHandleForSubscriber for reconnecting publisher: $display")

            return
        }
        Logger.d(TAG, " #JanusDebugSocket   SUBSCRIBER Handle Created ID : feedId $feedId  display:$display")
        val transaction = JanusTransaction(Janus.getRandomString())
        transaction.transactionCallback =
                createHandleForSubscriberCallback(this, feedId, display)
        transactions[transaction.id] = transaction

        CallLogger.callTestingLog("SDK------ createHandleForSubscriber Request Sent sessionId: $mSessionId")
        sendToWebSocketServer(
            Janus.attachToVideoRoomPlugin(
                transaction.id,
                mSessionId
            )
        )
    }

    /**
     * Forces a display into user@domain form, where d is Constants.getDomain(). Example: "bob"
     * becomes "bob@d", "bob@x" becomes "bob@d", and "bob@d" is unchanged. On an exception the
     * input is returned as it is.
     */
    private fun PublisherDisplayIdValidation(display: String): String {
        try {
            CallLogger.callTestingLog("PublisherDisplayIdValidation displayId: $display currentDisplayId : ${this.display} domainName : ${Constants.getDomain()}")
            var display1 = display
            // This is a substring test, so any display that already contains the domain text
            // anywhere is kept unchanged.
            if(!display1.contains(Constants.getDomain()))
            {
                if (display1.contains("@")) {
                    val display2 = display1.split("@")[0]
                    CallLogger.callTestingLog("PublisherDisplayIdValidation after-split Id : $display2")
                    display1 = "$display2@${Constants.getDomain()}"
                } else {
                    display1 = "$display1@${Constants.getDomain()}"
                }
            }
            return display1
        } catch (e: Exception) {
            CallLogger.callTestingLog("PublisherDisplayIdValidation #exception $e", true)
        }
        return display
    }

    /**
     * Joins the current roomId as a subscriber to the handle's feed. feedId must be set, because
     * the !! operator throws otherwise.
     */
    internal fun sendJoinRoomAsSubscriber(handle: JanusHandle) {
        Logger.i(TAG, " #avcall   #Janus  joinRoomAsSubscriber: ${handle.display}")
        CallLogger.callLog(TAG,
            " #callflow  joinRoomAsSubscriber: ${handle.display} handle:${handle.handleId}")
        Logger.d(TAG,"$ #JanusDebugSocket  sendJoinRoomAsSubscriber joinRoomAsSubscriber: ${handle.display}")
        sendToWebSocketServer(
            JanusVideoRoom.joinRoomAsSubscriber(
                mSessionId,
                handle.handleId,
                roomId,
                handle.feedId!!)
        )
    }

    /**
     * Detaches the subscriber's plugin handle. Only a successful reply tells the listener and
     * removes the feed; the handles entry is left for removeJanusHandle.
     */
    internal fun handleSubscriberOnLeaving(handle: JanusHandle) {
        Logger.i(TAG, " #avcall   #Janus  handleSubscriberOnLeaving : ${handle.display}")
        CallLogger.callLog(TAG,
            " #callflow  handleSubscriberOnLeaving: ${handle.display} handle:${handle.handleId}")
        val transaction = JanusTransaction(Janus.getRandomString())
        transaction.transactionCallback = object : TransactionCallback {
            override fun onSuccess(jo: JSONObject) {
                CallLogger.callTestingLog("SDK------handleSubscriberOnLeaving onSuccess: ${handle.display} handle:${handle.handleId}")
                CallLogger.callLog(TAG,
                    " #callflow  handleSubscriberOnLeaving onSuccess: ${handle.display} handle:${handle.handleId}")
                // The listener is told before the feed is removed, so lookups made during the
                // callback still find it.
                janusRTCEventsListener?.onLeaving(handle.handleId)
                feeds.remove(handle.feedId)
            }

            override fun onError(jo: JSONObject) {
                reportError(jo)
            }
        }
        transactions[transaction.id] = transaction
        sendToWebSocketServer(
            Janus.detach(
                transaction.id,
                mSessionId,
                handle.handleId
            )
        )
    }

    /**
     * Only logs. Callers decide any further handling.
     */
    internal fun reportError(jo: JSONObject) {
        Logger.e(TAG, " #avcall   #joinCall   #Janus  Janus transaction error: $jo")
        CallLogger.callLog(TAG, " #callflow  reportError \n$jo", true)
    }

    /**
     * Sends the JSON text whenever a socket object exists. Without one, the request is dropped,
     * and only callers that passed sendCallActionResponse get a failed call action reported with
     * their code.
     */
    private fun sendToWebSocketServer(jo: JSONObject, sendCallActionResponse: Boolean = false, errorCode: Int = 0) {
        Logger.v(TAG, " #avcall   #websocket   #Janus   #joinCall  sendToWebSocketServer: $jo")
        if (mWebSocket != null) {
            CallLogger.callTestingLog("Websocket Request Sent---$jo")
            mWebSocket!!.send(jo.toString())
        } else {
            Logger.e(TAG, " #avcall   #websocket   #Janus   #joinCall  sendToWebSocketServer: webSocket not initialized yet")
            if(sendCallActionResponse) {
                CallManager.sendCallActionMessage(FlyExtensions.getString(R.string.fly_info_action_make_call_error_process_call),
                        isCallActionSuccess = false, errorCode, true)
            }
        }
    }

    /**
     * Asks Janus to apply a new bitrate on the given handle. It is not tracked as a transaction.
     */
    fun sendConfigureRequest(handleId: BigInteger, newBitrate: Int) {
        Logger.d(TAG, " #avcall   #slowlink   #Janus  sendConfigureRequest() newBitrate :$newBitrate")
        CallLogger.callTestingLog("sendConfigureRequest---> newBitrate :" + newBitrate + " userJId: ${getDisplay(handleId)} mSessionId: $mSessionId")
        LogMessage.d("Slow_link", "Send from Janus newBitrate :" + newBitrate + " userJId: ${getDisplay(handleId)} mSessionId: $mSessionId")
        val request = JanusVideoRoom.configureBitrate(mSessionId, handleId, newBitrate)
        sendToWebSocketServer(request)
    }

    /**
     * Sends the same request as sendConfigureRequest; networkState appears only in the log.
     */
    fun sendRealTimeConfigureRequest(handleId: BigInteger, newBitrate: Int, networkState: CallAudioStatsChecking.NetworkState) {
        Logger.d(TAG, " #avcall   #slowlink   #Janus  sendConfigureRequest() newBitrate :$newBitrate")
        CallLogger.callTestingLog("sendRealTimeConfigureRequest---> newBitrate :" + newBitrate + " userJId: ${getDisplay(handleId)} mSessionId: $mSessionId networkState: $networkState")
        val request = JanusVideoRoom.configureBitrate(mSessionId, handleId, newBitrate)
        sendToWebSocketServer(request)
    }

    /**
     * Keeps the Janus session alive: a keepalive every 25 s while the session lasts (Janus drops a
     * session after 60 s of silence).
     */
    private fun fireKeepAliveRunnable(): Runnable = object : Runnable {
        // Sends one keepalive and reposts itself. The loop stops when the runnable is removed from
        // the handler or when the session id is ZERO.
        override fun run() {
            if (isValidSessionID()) {
                sendToWebSocketServer(Janus.keepAlive(mSessionId))
                mHandler.postDelayed(this, 25000L)
            }
        }
    }

    /**
     * Passing null stops every listener callback, because all of them use safe calls or !! on this
     * field.
     */
    fun setJanusRTCEventsListener(janusRTCEventsListener: JanusRTCEventsListener?) {
        this.janusRTCEventsListener = janusRTCEventsListener
    }
    /**
     * Cancels both runnables, closes and forgets the socket, and resets retryCount. Session id,
     * handles, feeds, transactions, the reconnect flag and isCreateSessionCalled are kept, so a
     * later initConnection takes onOpen's reconnect branch.
     */
    fun close() {
        mHandler.removeCallbacks(fireKeepAlive)
        mHandler.removeCallbacks(reconnectionRunnable)
        mWebSocket?.close(1001, "not needed")
        mWebSocket = null
        retryCount = 0
        CallLogger.callLog(TAG, " #callflow  close janus webSocket connection")
        CallLogger.callTestingLog("closed janus webSocket connection", true)
        Logger.d(TAG, " #avcall   #websocket   #Janus   #makeconnection  closed janus webSocket connection")
    }

    /**
     * Returns the display stored on the handle, or an empty string when the id is not in handles.
     */
    fun getDisplay(handleId:BigInteger): String {
        val display = handles[handleId]?.display ?: ""
        Logger.v(TAG, " #avcall   #Janus  getDisplay for handleId : $handleId display: $display")
        return display
    }

    /**
     * Sends the leave request, plus a room destroy when few handles and users remain.
     */
    fun leaveRoom() {
        CallLogger.callLog(TAG, " #callflow  leaveRoom handlesAvailable: ${handles.size} getAvailableCallUsersList: ${GroupCallUtils.getAvailableCallUsersList().size}")
        checkAndSendLeaveOrDestroyRequest()
    }

    /**
     * Always sends leave. It also destroys the room when at most two handles remain and the user
     * list is empty in meet-link mode, or holds fewer than two users otherwise. Example:
     * meet-link, 2 handles, 0 users gives leave and destroy; normal call, 2 handles, 1 user gives
     * leave and destroy; 3 handles gives leave only.
     */
    private fun checkAndSendLeaveOrDestroyRequest() {
        val isAvailableUserSizeZeroInMeet = GroupCallUtils.getAvailableCallUsersList().size < 1
        val isAvailableUserSizeOneInCall = GroupCallUtils.getAvailableCallUsersList().size < 2
        val isCallLinkBehaviourMeet = GroupCallUtils.isCallLinkBehaviourMeet()
        val isHandlesAvailableLessThanTwo = handles.size <= 2

        CallLogger.callLog(TAG, " #callflow  checkAndSendDestroyRequest isHandlesAvailableLessThanTwo:" +
                "$isHandlesAvailableLessThanTwo isCallLinkBehaviourMeet:$isCallLinkBehaviourMeet " +
            "isAvailableUserSizeZeroInMeet:$isAvailableUserSizeZeroInMeet isAvailableUserSizeOneInCall:$isAvailableUserSizeOneInCall")
        when {
            isHandlesAvailableLessThanTwo && isCallLinkBehaviourMeet &&
                isAvailableUserSizeZeroInMeet -> {
                sendLeaveRoomRequest()
                sendDestroyRoomRequest()
            }
            isHandlesAvailableLessThanTwo && !isCallLinkBehaviourMeet &&
                isAvailableUserSizeOneInCall -> {
                sendLeaveRoomRequest()
                sendDestroyRoomRequest()
            }
            else -> {
                sendLeaveRoomRequest()
            }
        }
    }

    /**
     * The random transaction id is never registered in transactions, so onMessage drops the reply
     * after lookup. The request uses the publisher handle and the current roomId.
     */
    private fun sendDestroyRoomRequest() {
        Logger.i(TAG, " #avcall   #Janus  sendDestroyRoom: $roomId")
        CallLogger.callLog(TAG, " #callflow  sendDestroyRoom: $roomId")
        sendToWebSocketServer(
            JanusVideoRoom.destroyRoom(
                Janus.getRandomString(),
                mSessionId,
                publisherHandleId,
                roomId
            )
        )
    }

    /**
     * Leaves through the publisher handle; subscriber handles are not detached here.
     */
    private fun sendLeaveRoomRequest() {
        Logger.i(TAG, " #avcall   #Janus  leaving from room: $roomId")
        CallLogger.callLog(TAG, " #callflow  leaving from room: $roomId")
        sendToWebSocketServer(JanusVideoRoom.leaveFromRoom(mSessionId, publisherHandleId))
    }

    /**
     * The display is read before removal so the log can still show it.
     */
    fun removeJanusHandle(handleId: BigInteger) {
        Logger.i(TAG, " #avcall   #Janus  remove handle for: ${getDisplay(handleId)}")
        CallLogger.callLog(TAG, " #callflow  remove handle for: ${getDisplay(handleId)}")
        handles.remove(handleId)
    }

    /**
     * Stops keepalives and closes the socket but keeps mWebSocket pointing at it. Its onClosed
     * therefore passes the identity check. This method does not start a new connection.
     */
    fun closeJanusWebsocketToHandleReconnection() {
        Logger.d(TAG, " #reconnection  closeJanusWebsocketToHandleReconnection")
        mHandler.removeCallbacks(fireKeepAlive)
        mWebSocket?.close(1001, "closing for reconnection")
    }

    /**
     * Reports the local user's Janus loss with case 4, but only for an attended or connected call.
     * A user whose status is already Reconnecting is not reported again.
     */
    private fun checkAndPostLocalUserDisconnected() {
        val localUserStatus = GroupCallUtils.getCallStatus(GroupCallUtils.getLocalUserJid())
        if(GroupCallUtils.isCallAttended() ||
            GroupCallUtils.isCallConnected()) {
            if(!localUserStatus.equals("Reconnecting", true)) {
                CallLogger.callLog(TAG, " #callflow  posting janus disconnected for local user")
                Logger.d(TAG, " #reconnection  posting janus disconnected for local user")
                // Local user lost the janus connection, notify it with disconnection case 4
                janusRTCEventsListener?.onUserLeft(CallManager.getCurrentUserId(), 4)
            }
        }
    }

    /**
     * Returns the subscriber handle for the feed, or null when the feed is unknown.
     */
    fun getJanusHandleId(userFeedId: String) : JanusHandle? {
        return if(feeds.containsKey(userFeedId)) {
            feeds[userFeedId]
        } else null
    }

    fun isFeedIdPresent(userFeedId: String) : Boolean {
        return feeds.containsKey(userFeedId)
    }

    /**
     * Scans every feed for the handle id. If several feeds share it, the last one visited wins,
     * and the result is null when none match.
     */
    fun getFeedIdForGivenHandleId(handleId: BigInteger) : String? {
        var feedId: String? = null
        feeds.forEach {
            val key = it.key
            val janusHandle = it.value
            if(janusHandle.handleId == handleId) {
                feedId = key
            }
        }
        return feedId
    }
}
