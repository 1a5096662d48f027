/*
 * Keeps one shared SdkComponent and runs chat-wide server actions on background coroutines, each
 * reporting its outcome through a caller-supplied callback. Clearing all conversations works in
 * order: server revoke first, then local database and recent-chat wipe, then an XMPP clear-all
 * request whose reply decides the final result. Forwarding hands both message lists to
 * ForwardApiUtils and, if setup throws, answers on the main thread with a failure. The private
 * listener classes and objects route recall-status replies and call-module checks back into this
 * object's own methods.
 * A process-wide singleton that holds the SDK's shared state: the application context, the three
 * component objects, the database session and helper objects that callers register. init must run
 * first, since it fills the lateinit fields in a fixed order and most other members read them.
 * isInitialised reports whether init got as far as storing the context. disconnect and
 * closeXMPPConnection save a logout flag in Prefs, launch the disconnect work in the background
 * and return true at once.
 * Gates and starts the XMPP chat connection, holds app-supplied activity and service classes, and
 * serves chat data such as recent chats, per-chat media, document and link messages, and starred
 * and deleted messages. Connecting reads the stored username, password and login flag, then checks
 * network, foreground state and current XMPP state before handing off to ChatConnectionManager.
 * Star, unstar and delete-for-me always change the local database first. They then either send a
 * stanza when XMPP is authenticated or queue an offline action to be replayed later.
 * applicationContext must be assigned before the connect paths and the error branches that read
 * string resources, and setCallService registers call listeners only once the call SDK flag is
 * stored.
 * Deletes messages for everyone, clears a chat and removes recent chats. Each public method first
 * checks the licence, the feature and the jid, and reports any failure through a
 * ChatActionListener instead of throwing. When the XMPP connection is authenticated, the request
 * goes to the server and the database changes wait for its callbacks. Otherwise the same request
 * is stored as an offline action row and the local tables change at once. Media revocation runs in
 * GlobalScope coroutines whose errors only reach exceptionHandler's log, and applicationContext
 * must be assigned before any public call because network checks and error strings read it.
 * Clears conversations and forwards stored messages to one recipient or to several. The public
 * entry points first check the licence, feature, connectivity and inputs; a failed check is
 * reported through ChatActionListener with isSuccess false, and the method returns early.
 * Otherwise the selected IDs are split into media and non-media. Any media in the selection sends
 * the whole selection through a background access request, whose callback does the forwarding. A
 * selection with no media is loaded, sorted by time and forwarded at once. applicationContext must
 * be assigned before any call, because every path uses it for strings or connectivity checks.
 * Keeps per-conversation chat behaviour for the SDK in one singleton. Marking a chat read writes
 * an offline receipt and the seen status "S" for each unseen message, and sends a read receipt
 * only while XMPP is up. Typing states are deduplicated per jid before going to the XMPP
 * controller. Feature flags are stored in Prefs, and selected text messages can be copied to the
 * clipboard. getMessageActions resets a shared set of flags, narrows them message by message, then
 * copies them into a MessageActions, so those three steps must run in that order within one call.
 * ChatManager is the SDK-wide settings holder and a small set of chat operations. Most settings
 * are written to Prefs under fixed string keys by a setter and read back from Prefs by the
 * matching getter, so they survive restarts. Getters for required values throw FlyException with
 * code 799 when nothing is stored. Helper objects and the features callback are kept only in
 * memory. deleteCallLog validates its input, then either sends the delete over XMPP or queues it
 * as an offline action, and always deletes the local rows afterwards; metadata and topic calls
 * forward to FlyCore.

 * ChatManager is a singleton of static-callable chat helpers: recent-chat checks, call-message
 * sending, group chat summaries, a recent-chat pin limit, and mute settings. To build summaries,
 * fetchChatSummaryForUnReadGroupChat reads unread group JIDs from the recent-chat store and loads
 * each group's text messages as "sender:text" lines. It calls FlyCore for a summary only when a
 * group has at least ten such lines and still has unread messages. Mute updates split and validate
 * JIDs, check group membership, then pass a MuteStatusRequestModel to a server helper. The global
 * mute flag is kept in shared preferences under a single key, and the pin limit is held in memory
 * only.
 */
package com.norroria.api

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.norroria.AppUtils
import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.SdkLifecycleListener
import com.norroria.TAG
import com.norroria.addData
import com.norroria.addMessage
import com.norroria.api.broadcast.BroadcastManager
import com.norroria.api.contacts.ContactManager
import com.norroria.api.models.ChatMessage
import com.norroria.api.models.MessageActions
import com.norroria.api.models.RecentChat
import com.norroria.api.notification.PushNotificationManager
import com.norroria.api.utils.NameHelper
import com.norroria.di.components.SdkComponent
import com.norroria.emptyString
import com.norroria.emptyStringFE
import com.norroria.flycall.call.database.CallLogRoomDatabaseManager
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.GroupCallDetails
import com.norroria.flycall.webrtc.WebRtcCallService
import com.norroria.flycall.webrtc.api.CallFeatureAvailabilityListener
import com.norroria.flycall.webrtc.api.CallLogListener
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.ChatTypeEnum
import com.norroria.flycommons.Constants
import com.norroria.flycommons.ErrorType
import com.norroria.flycommons.Features
import com.norroria.flycommons.FeaturesList
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.di.component.BaseComponent
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.CallLogDataItem
import com.norroria.flycommons.models.CallMetaData
import com.norroria.flycommons.models.ForwardMessage
import com.norroria.flycommons.models.MetaData
import com.norroria.flydatabase.DaoSession
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ChatTagModel
import com.norroria.flydatabase.model.Message
import com.norroria.flydatabase.model.MessageDetail
import com.norroria.flydatabase.model.Recent
import com.norroria.flydatabase.model.Roster
import com.norroria.flynetwork.di.NetworkComponent
import com.norroria.flynetwork.model.muteUser.MuteStatusRequestModel
import com.norroria.getHttpStatusCode
import com.norroria.media.newfilecompression.systemlibLoader.NativeLoader
import com.norroria.service.UserOperations
import com.norroria.shadow.xmpp.smack.android.AndroidSmackInitializer
import com.norroria.shadow.xmpp.smackx.chatstates.ChatState
import com.norroria.utils.ChatUtils
import com.norroria.utils.DeleteApiUtils
import com.norroria.utils.ForwardApiUtils
import com.norroria.utils.GroupMentionConvertUtils
import com.norroria.utils.MediaChecker
import com.norroria.utils.MediaMessageSegregator
import com.norroria.utils.NetworkConnection
import com.norroria.utils.Utils
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.listener.TypingStatusListener
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.comparisons.compareValues
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Entry point for chat related operations such as clearing conversations, forwarding and
 * recalling messages.
 * Being an object, every field here is one instance for the whole process, so a value set by one
 * caller is seen by all.
 * The object keeps an application Context in a static field, which Android lint reports as a
 * possible leak.
 */
@SuppressLint("StaticFieldLeak")
object ChatManager {


/*
* This method is used to clear all recent chats from server and local DB*/

    private fun clearAllConversationInBackground(chatActionListener: ChatActionListener) {
        // A new scope is created per call, so nothing here cancels or joins the job; the caller
        // hears back only through chatActionListener.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val deleteApiUtils = DeleteApiUtils()
                // The delete type has to be set before revokeAccess is called, since it picks
                // which server deletion is requested.
                deleteApiUtils.deleteType = DeleteApiUtils.DeleteType.DELETE_ALL_CONVERSATION
                deleteApiUtils.revokeListener = object : DeleteApiUtils.OnRevoke {
                    override fun isRevokeSuccessful(isSuccess: Boolean) {
                        LogMessage.d(
                            "ChatManager",
                            "#chat#group clearAllConversation isSuccess: $isSuccess"
                        )
                        // Local data is cleared only after the server confirms the revoke; on
                        // refusal nothing local is touched.
                        if (isSuccess) {
                            val flyDatabaseManager = FlyDatabaseManager.databaseManager
                            flyDatabaseManager?.deleteAllMessages()
                            FlyDatabaseManager.RECENT_CHAT.clearRecentChatData()

                            // This request is sent after the local wipe, so its failure still
                            // leaves local messages and recent chats deleted while reporting
                            // false.
                            FlyXMPP.getXMPPController().sendClearAllMessages(
                                "chat",
                                object : StanzaResponseListener {
                                    override fun onSuccess(resultData: Any?) {
                                        LogMessage.d(
                                            "ChatManager",
                                            "#chat#group clearAllConversation IQ success response received"
                                        )
                                        // The true result is reported only here, after both the
                                        // revoke and this request have succeeded.
                                        chatActionListener.onResponse(
                                            true,
                                            "clearAllConversation success"
                                        )
                                    }

                                    override fun onFailure(errorMessage: String) {
                                        chatActionListener.onResponse(
                                            false,
                                            "clearAllConversation failure"
                                        )
                                        LogMessage.e(
                                            "ChatManager",
                                            "#chat#group clearAllConversation IQ failure response received"
                                        )
                                    }
                                })
                        } else {
                            // Distinct from the IQ failure text, letting callers tell a refused
                            // revoke from a failed clear-all request.
                            chatActionListener.onResponse(false, "clearAllConversation API failure")
                        }
                    }
                }

                deleteApiUtils.revokeAccess(sdkComponent.exposeApiCalls())
            } catch (e: Exception) {
                // Any throw while setting up or starting the revoke, including an unassigned
                // sdkComponent, ends in one false response sent from the IO thread.
                LogMessage.e("ChatManager", e.message)
                chatActionListener.onResponse(false, "clearAllConversation API failure")
            }
        }
    }

/*
* This method is used to forward message.*/

    private fun requestForwardAccessInBackground(
        forwardMessagesWithMedia: MutableList<ForwardMessage>,
        forwardMessages: MutableList<ForwardMessage>,
        onAccessGranted: ForwardApiUtils.OnAccessGranted
    ) {
        // Setup and grantAccess run off the main thread; on success the result arrives through
        // onAccessGranted.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val forwardApiUtils = ForwardApiUtils()
                // Media messages and plain messages are given as two separate lists, both set
                // before grantAccess reads them.
                forwardApiUtils.setForwardParametersList(forwardMessagesWithMedia)
                forwardApiUtils.setForwardMessageList(forwardMessages)
                forwardApiUtils.setAccessGrantedListener(onAccessGranted)
                forwardApiUtils.grantAccess(sdkComponent.exposeApiCalls())
            } catch (e: Exception) {
                LogMessage.e(TAG, e.message)
                // The fallback is sent on the main thread, running at once if already there, so
                // the callback can touch the UI either way.
                withContext(Dispatchers.Main.immediate) {
                    // Only the plain list is returned, sorted oldest first; messageTimes 30, 10,
                    // 20 become 10, 20, 30 with the false flag.
                    val sortedMessageList = forwardMessages.sortedBy { it.messageTime }
                    onAccessGranted.onAccessGranted(sortedMessageList, false)
                }
            }
        }
    }

    /**
     * Logs group recall-status replies; on failure passes the same ids back to
     * handleOfflineDeletedRecallMessage with isGroup true.
     */
    private class GroupRecallStatusListener(
        private val messageIdListString: String, private val stanzaIds: List<*>,
        private val fromJid: String, private val chatType: String,
        private val rowIdList: Ref.ObjectRef<Any?>
    ) : StanzaResponseListener {
        override fun onSuccess(data: Any?) {
            LogMessage.d(
                TAG, "#group sendGroupRecallStatus success for messageId: $messageIdListString"
            )
        }

        /**
         * The row-id holder's element is read only when the failure arrives, so any value set
         * after construction is the one used; a null element passes on as an empty list.
         */
        override fun onFailure(error: String) {
            handleOfflineDeletedRecallMessage(
                stanzaIds.map { it as String }, fromJid, chatType,
                rowIdList.element as? ArrayList<String> ?: ArrayList(), true
            )
            LogMessage.e(
                TAG,
                "#group sendGroupRecallStatus failure for messageId: $messageIdListString"
            )
        }
    }

    /**
     * Same flow as the group listener, but failures are handed on with isGroup false.
     */
    private class SingleChatRecallStatusListener(
        private val messageIdListString: String, private val stanzaIds: List<*>,
        private val fromJid: String, private val chatType: String,
        private val rowIdList: Ref.ObjectRef<Any?>
    ) : StanzaResponseListener {
        override fun onSuccess(data: Any?) {
            LogMessage.d(
                TAG, "#chat sendRecallStatusForSingleChat success for messageId: $messageIdListString"
            )
        }

        override fun onFailure(error: String) {
            handleOfflineDeletedRecallMessage(
                stanzaIds.map { it as String }, fromJid, chatType,
                rowIdList.element as? ArrayList<String> ?: ArrayList(), false
            )
            LogMessage.e(
                TAG,
                "#chat sendRecallStatusForSingleChat failure for messageId: $messageIdListString"
            )
        }
    }

    /**
     * Routes call-log validation from the call module into callLogUsersAvailabilityChecking.
     */
    private object CallLogListenerImpl : CallLogListener {
        override fun validatecallLog(callLogList: List<CallLogDataItem>) {
            callLogUsersAvailabilityChecking(callLogList)
        }
    }

    /**
     * Lets the call module ask feature questions through validateFeatureAvailability, returning
     * its answer unchanged.
     */
    private object CallFeatureAvailabilityListenerImpl : CallFeatureAvailabilityListener {
        override fun validateCallFeatureAvailability(feature: FeaturesList): Boolean {
            return validateFeatureAvailability(feature)
        }
    }
    private const val TAG = "ChatManager"
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        println("Coroutine Exception ${TAG}:  ${exception.stackTraceToString()}")
    }
    /**
     * Reading this before init assigns it throws UninitializedPropertyAccessException;
     * isInitialised checks exactly this field.
     */
    lateinit var applicationContext: Context
    @JvmStatic
    lateinit var sdkComponent: SdkComponent
    @JvmStatic
    lateinit var baseComponent: BaseComponent
    @JvmStatic
    lateinit var networkComponent: NetworkComponent
    var networkConnection: NetworkConnection? = null
    /**
     * An AtomicBoolean lets threads read and change this flag without a lock; it starts false.
     */
    var isregisterNetworkCallback = AtomicBoolean(false)
    @JvmStatic
    lateinit var daoSession: DaoSession

    /*
     * The SDK's own callers also read these three in getter form; being internal, the functions
     * don't clash with the properties' getters on the JVM (as getSdkComponent below).
     */
    internal fun getApplicationContext(): Context = applicationContext

    internal fun getDaoSession(): DaoSession = daoSession

    internal fun getNetworkConnection(): NetworkConnection? = networkConnection

    /*
     * The message checks in the plain-argument form the action and summary code calls.
     */
    private fun isTextMessage(message: Message): Boolean = message.isTextMessage()

    private fun isMediaMessage(message: Message): Boolean = message.isMediaMessage()

    private fun isRecalled(message: Message): Boolean = message.isRecalled()

    private fun isStarred(message: Message): Boolean = message.isStarred()

    private fun getSenderName(message: Message): String = message.getSenderName()

    /**
     * Stays null until setNameHelper is called; getNameHelper fails while it is null.
     */
    private var nameHelper: NameHelper? = null
    private var adminBlockHelper: AdminBlockHelper? = null
    private var availableFeaturesCallback: AvailableFeaturesCallback? = null
    private var mediaNotificationHelper: MediaNotificationHelper? = null
    private var biometricActivity: Class<*>? = null
    private var callServiceClass: Class<*>? = null
    private var mediaActivityClass: Class<*>? = null
    private var pinActivityClass: Class<*>? = null
    private var settingsActivity: Class<*>? = null
    private var ongoingChatUserJid = ""
    private val chatStates = HashMap<String, ChatState>()
    private var countryCode = emptyStringFE()
    private var profileName = emptyStringFE()

    lateinit var fileProviderAuthority: String
    private var mediaEncryptionEnabled : Boolean =false
    private var baseUrl = emptyStringFE()
    private var isTrialLicense = true
    private var licenseKey = emptyStringFE()
    private var maximumRecentChatPin = 4
    private var toMessageTimeStamp = emptyStringFE()
    private var userJid = emptyStringFE()
    private var fromMessageTimeStamp = emptyStringFE()
    /**
     * This method is called at the time the application is created
     * */
    @Suppress("UNREACHABLE_CODE")
    fun init(context: Context) {
        try {
            // Keeping the application context, not the caller's, stops this singleton from holding
            // an Activity alive; the given context is used if that is null.
            applicationContext = context.applicationContext ?: context
            NativeLoader.initNativeLibs(applicationContext)
            FlyCommons.initialize(context)
            /*component initialization*/
            initializeSdkComponent()
            AndroidSmackInitializer.initialize(context)
            // The database session is fetched before default rows are inserted and the time offset
            // defaults are written.
            daoSession = FlyDatabase.getDaoSession()
            FlyDatabase.insertDefaultValuesIntoDatabase()
            setDefaultTimeOffset()
            // The observer is added to the process lifecycle, so it follows the whole app going to
            // the foreground or background, not a single screen.
            val processLifecycle = ProcessLifecycleOwner.get().lifecycle
            processLifecycle.addObserver(SdkLifecycleListener())
            // For the package com.example.app this gives com.example.app.chat.file.provider.
            fileProviderAuthority = context.packageName + ".chat.file.provider"
            CallManager.init(applicationContext)
            // Debug logging is switched on every time init runs.
            enableDebugLogging(true)
            PushNotificationManager.checkAndUpdateFcmToken()
            initCallValidation()
            initCallLogListener()
            networkConnection = NetworkConnection(applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun closeXMPPConnection(): Boolean {
        LogMessage.v(TAG,"closeXMPPConnection() set IS_LOGOUT -> true")
        // The flag is saved before the coroutine starts, so it is already set when this returns;
        // true is returned whatever the disconnect's outcome.
        Prefs.save("is_logout", true)
        GlobalScope.launch {
            // disconnect saves the same flag again and starts a second coroutine, which calls
            // ChatConnectionManager.disconnect.
            disconnect()
        }
        return true
    }

    @JvmStatic
    fun disconnect(): Boolean {
        LogMessage.v(TAG,"disconnect() set IS_LOGOUT -> true")
        Prefs.save("is_logout", true)
        GlobalScope.launch {
            ChatConnectionManager.disconnect()
        }
        return true
    }

    /**
     * checks if the application is initialised
     * */
    fun isInitialised() = this::applicationContext.isInitialized

    /**
     * Uses applicationContext, so it needs init to have run.
     */
    internal fun isInternetAvailable() = AppUtils.isNetConnected(applicationContext)

    internal fun initializeSdkComponent() {
        LogMessage.v(TAG, "component initialization")
        sdkComponent = SdkComponent(applicationContext)
        baseComponent = BaseComponent(applicationContext)
        networkComponent = NetworkComponent(applicationContext)
    }

    private var startActivityClass: Class<*>? = null

    @JvmStatic
    fun getStartActivity(): Class<*>? {
        return startActivityClass
    }

    @JvmStatic
    fun setStartActivity(activity: Class<*>?) {
        this.startActivityClass = activity
    }


    /*
     * save time offset
     * */

    private fun setDefaultTimeOffset() {
        // Defaults are written only while the time_offset_set flag is false: sign "+" and value 0.
        if (!SharedPreferenceManager.instance.getBoolean("time_offset_set")) {
            SharedPreferenceManager.instance.storeString("time_offset", "+")
            SharedPreferenceManager.instance.storeInt("time_offset_value", 0)
        }
    }

    internal fun getSdkComponent(): SdkComponent {
        // Throws IllegalStateException with a string resource message when the component was never
        // built, whereas getNetworkComponent returns null in that case.
        return if (this::sdkComponent.isInitialized) sdkComponent
        else throw IllegalStateException(applicationContext.getString(R.string.fly_sdk_component_error))
    }

    internal fun getNetworkComponent(): NetworkComponent? {
        return if (this::networkComponent.isInitialized) networkComponent else null
    }


    /**
     * Sets the NameHelper to the SDK.
     * @param helper NameHelper interface to be set
     */
    @JvmStatic
    fun setNameHelper(helper: NameHelper) {
        nameHelper = helper
    }

    @JvmStatic
    fun getNameHelper(): NameHelper {
        // The non-null assertion throws NullPointerException if setNameHelper has not been called.
        return nameHelper!!
    }

    /**
     * A public mutable flag that starts false; nothing in this object reads or changes it.
     */
    var isActivityStartedForResult: Boolean = false


    /**
     * Runs the same gate as connect, then calls connect() without a listener and ignores its
     * result. A true return therefore means only that the local checks here passed.
     */
    @JvmStatic
    fun makeXMPPConnection() : Boolean{
        LogMessage.i("ChatManager", "makeXMPPConnection() set IS_LOGOUT -> false")
        if (::applicationContext.isInitialized.not()) {
            throw Exception("ChatManager.init() should be called first")
        }
        // The logout flag is cleared before any check, so it stays false even when the method then
        // returns false.
        SharedPreferenceManager.instance.storeBoolean("is_logout", false)
        val userName = SharedPreferenceManager.instance.getString("username")

        val password = SharedPreferenceManager.instance.getString("password")

        // Checks run in order (network, stored credentials, login flag, then connection state),
        // and the first one that fails returns false.
        if (AppUtils.isNetConnected(applicationContext).not()) {
            LogMessage.e("ChatManager", "makeXMPPConnection: no internet connection")
            return false
        }
        // If user name and password are empty, then don't call for connection
        else if (userName.isEmpty() || password.isEmpty()) {
            LogMessage.e("ChatManager", "makeXMPPConnection: username or password is empty")
            return false
        } else if (!SharedPreferenceManager.instance.getBoolean("is_logged_in")) {
            LogMessage.e("ChatManager", "makeXMPPConnection: SharedPreferenceManager.IS_LOGGED_IN is false")
            return false
        } else if (!FlyXMPP.isConnectedAndAuthenticated() && SdkLifecycleListener.isForeground()) {
            connect()
            return true
        } else {
            LogMessage.e(
                "ChatManager",
                "makeXMPPConnection: XMPP already connected or app is not in foreground"
            )
            return false
        }
    }

    /**
     * Returns the AI chat summary interval time, or 14400 when none is stored.
     */
    @JvmStatic
    fun getChatSummaryIntervalTime() : Int {
        // A stored zero is treated as absent. For example, a stored 0 returns 14400 and a stored
        // 3600 returns 3600.
        var chatSummaryAiInterval = Prefs.getInt("chatSummaryAiInterval")

        if(chatSummaryAiInterval == 0) {
            chatSummaryAiInterval = 14400
        }

        return  chatSummaryAiInterval
    }

    /**
     * Connect to the XMPP server
     *
     * @param chatConnectionListener listener for the connection state
     */
    @JvmStatic
    @Suppress("unused")
    fun connect(chatConnectionListener: ChatConnectionListener? = null) : Boolean {
        // This runs before the context check, so it happens on every call, including calls that
        // then throw or return false.
        FlyCore.getConfigurationSettings()
        LogMessage.i("ChatManager", "connect() set IS_LOGOUT -> false")
        if (::applicationContext.isInitialized.not()) {
            throw Exception("ChatManager.init() should be called first")
        }
        // As in makeXMPPConnection, the logout flag is cleared even if a later check fails.
        SharedPreferenceManager.instance.storeBoolean("is_logout", false)
        val userName = SharedPreferenceManager.instance.getString("username")

        val password = SharedPreferenceManager.instance.getString("password")

        if (AppUtils.isNetConnected(applicationContext).not()) {
            LogMessage.e("ChatManager", "connect: no internet connection")
            return false
        }
        // If user name and password are empty, then don't call for connection
        else if (userName.isEmpty() || password.isEmpty()) {
            LogMessage.e("ChatManager", "connect: username or password is empty")
            return false
        } else if (!SharedPreferenceManager.instance.getBoolean("is_logged_in")) {
            LogMessage.e("ChatManager", "connect: SharedPreferenceManager.IS_LOGGED_IN is false")
            return false
        }

        // The listener is passed through here, and true is returned only when the connect request
        // is actually issued.
        if (!FlyXMPP.isConnectedAndAuthenticated() && SdkLifecycleListener.isForeground()) {
            ChatConnectionManager.connect(chatConnectionListener)
            return true
        } else {
            LogMessage.e(
                "ChatManager",
                "connect:  XMPP already connected or app is not in foreground"
            )
        }
        return false
    }

    /**
     * Listen for the response of connection acknowledgements
     * of the current user
     * @param chatConnectionListener the listener for the connections
     */
    @JvmStatic
    @Suppress("unused")
    fun setConnectionListener(chatConnectionListener: ChatConnectionListener) {
        ChatConnectionManager.setConnectionListener(chatConnectionListener)
    }

    /**
     * API to enable or disable the logs of chat sdk
     *
     * @param debugEnabled boolean (true - to enable the logs / false - to disable the logs)
     */
    @JvmStatic
    fun enableDebugLogging(debugEnabled: Boolean) {
        // Both switches are set together so SDK logging and the commons module stay in step.
        LogMessage.enableDebugLogging(debugEnabled)
        FlyCommons.isDebugEnabled = debugEnabled
    }

    /**
     * This is read from preferences on each call rather than cached in this object.
     */
    fun getCurrentUserJid() : String {
        return SharedPreferenceManager.instance.getCurrentUserJid()
    }

    /**
     * Sets the media activity class.
     */
    @JvmStatic
    fun setMediaActivity(mediaActivityClass: Class<*>?) {
        ChatManager.mediaActivityClass = mediaActivityClass
    }

    /**
     * Sets the settings activity class.
     */
    @JvmStatic
    fun setSettingsActivity(settingsActivity: Class<*>?) {
        ChatManager.settingsActivity = settingsActivity
    }

    /**
     * Returns the class last passed to setBiometricActivty, or null if none was set.
     */
    @JvmStatic
    fun getBiometricActivty(): Class<*>? {
        return biometricActivity
    }

    @JvmStatic
    fun setBiometricActivty(biometricActivity: Class<*>?) {
        ChatManager.biometricActivity = biometricActivity
    }

    @JvmStatic
    fun getPinActivity(): Class<*>? {
        return pinActivityClass
    }

    @JvmStatic
    fun setPinActivity(pinActivity: Class<*>?) {
        this.pinActivityClass = pinActivity
    }

    /**
     * Falls back to the built-in WebRtcCallService when no custom class was set or null was
     * passed.
     */
    @JvmStatic
    fun getCallService(): Class<*> {
        return callServiceClass ?: WebRtcCallService::class.java
    }


    /**
     * Sets CallService.class
     */
    @JvmStatic
    fun setCallService(callService: Class<*>?) {
        // The class is stored first, and then both listeners are registered. Each registration
        // happens only when call_sdk_initialized is true, so calling this before that flag is
        // stored leaves the listeners unset until it is called again.
        callServiceClass = callService
        initCallValidation()
        initCallLogListener()
    }

    /**
     * The call server connection is opened only when one-to-one or group calling is reported
     * enabled. With neither enabled, nothing is done beyond the log line.
     */
    internal fun initCallServerConnection() {
        CallLogger.callTestingLog("initCallServerConnection---initCallServerConnection() called")
        if (getAvailableFeatures().isOneToOneCallEnabled()
            || getAvailableFeatures().isGroupCallEnabled()
        )
            CallManager.makeServerConnection()
    }

    private fun initCallValidation() {
        if (SharedPreferenceManager.instance.getBoolean("call_sdk_initialized")) {
            // Every feature check from the call module is answered by this object's
            // validateFeatureAvailability.
            CallManager.setCallFeatureAvailabilityListener(
                CallFeatureAvailabilityListenerImpl
            )
        }
    }

    private fun initCallLogListener() {
        if (SharedPreferenceManager.instance.getBoolean("call_sdk_initialized")) {
            CallManager.setCallLogListener(
                CallLogListenerImpl
            )
        }
    }

    /**
     * Method used for make users as temp for call logDataItems
     *
     * @param callLogDataItems All call log data list
     */
    fun callLogUsersAvailabilityChecking(callLogDataItems: List<CallLogDataItem>) {
        // For each call log entry whose peer has no roster row, a temporary roster entry of type
        // "chat" is inserted. Entries with a null toUser are skipped by the let blocks.
        callLogDataItems.forEach { item ->
            if (!FlyDatabaseManager.ROSTER.isRosterAvailable(item.toUser)) {
                LogMessage.d("ChatManager", "onCallLog: roster not available$item.toUser")
                item.toUser?.let { UserOperations.insertTempRoster(it, "chat") }

                // The profile is requested only while connected, so otherwise the temporary roster
                // entry stays as inserted.
                if (FlyXMPP.isConnected()) {
                    item.toUser?.let { FlyXMPP.getXMPPController().getProfile(it, false, null) }
                }
            }
        }
    }

    /**
     * Sets the ongoing chat user
     * @param userJid jid of the ongoing chat user
     */
    @JvmStatic
    fun setOnGoingChatUser(userJid: String) {
        // No validation is done, so any string, including an empty one, is stored as given.
        ongoingChatUserJid = userJid

    }

    /**
     * Gets the ongoing chat user
     */
    @JvmStatic
    fun getOnGoingChatUser(): String {
        return ongoingChatUserJid
    }

    @JvmStatic
    fun calculateAndStoreDeviceWidth() {
        // Use the Android API to get the device display metrics
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        // The width comes from the system resources, which describe the whole display in pixels.
        val screenWidth: Int = displayMetrics.widthPixels

        // Adjust the width to 70% of the full screen width
        val maxWidth = (screenWidth * 0.7).toInt()

        // This overwrites any earlier value stored under DEVICE_WIDTH.
        SharedPreferenceManager.instance.storeInt("DEVICE_WIDTH", maxWidth)

    }
    /**
     * Return the list of recent chats with the recent messages.
     *
     * @return - Possible values of recent chats list or empty list
     */
    @JvmStatic
    fun getRecentChats(): List<Recent> {
        return FlyDatabaseManager.RECENT_CHAT.getRecentChats()
    }

    /**
     * Get the media messages of a particular chat.
     *
     * @param jid - Jid of a particular chat, for which media messages need to be retrieved.
     * @return - Possible values of list of ChatMessages or EmptyList.
     * @throws [FlyException] - If the feature is not available or the jid is invalid.
     */
    @JvmStatic
    @Suppress("unused")
    fun getMediaMessages(jid: String): List<ChatMessage> {
        // The feature check throws FlyException before the JID is examined. Only
        // ContactManager-valid JIDs pass, so group JIDs raise JID_INVALID here.
        FlyUtils.validateFeatureAvailability(FeaturesList.VIEW_ALL_MEDIA)
        return if (ContactManager.isValidJid(jid)) {
            FlyMessenger.convertListOfMessagesToListOfChatMessages(
                FlyDatabaseManager.MESSAGE.getMediaMessages(
                    jid
                )
            )
        } else {
            throw FlyUtils.flyErrorException(ErrorType.JID_INVALID)
        }
    }

    /**
     * Return the list of messages of type documents.
     *
     * @param jid - Jid of a particular chat.
     * @return - Returns the list of messages of type documents or empty list
     * @throws [FlyException] - If the feature is not available or the jid is invalid.
     */
    @JvmStatic
    fun getDocsMessages(jid: String): List<ChatMessage> {
        // Unlike getMediaMessages, this builds its own FlyException: code 403 when the feature is
        // unavailable and code 803 for an invalid JID. Both messages come from applicationContext
        // resources.
        if (!validateFeatureAvailability(FeaturesList.VIEW_ALL_MEDIA)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                null,
                403
            )
        }
        return if (ContactManager.isValidJid(jid)) {
            FlyMessenger.convertListOfMessagesToListOfChatMessages(
                FlyDatabaseManager.MESSAGE.getDocsMessages(
                    jid
                )
            )
        } else {
            throw FlyException(applicationContext.getString(R.string.fly_error_invalid_jid), 803)
        }
    }

    /**
     * Return the list of messages of type text and links.
     *
     * @param jid - Jid of a particular chat.
     * @return list of messages of type text and links or empty list
     * @throws [FlyException] - If the feature is not available or the jid is invalid.
     */
    @JvmStatic
    fun getLinkMessages(jid: String): List<ChatMessage> {
        // The gate and the error codes are the same as in getDocsMessages, and only the database
        // query differs.
        if (!validateFeatureAvailability(FeaturesList.VIEW_ALL_MEDIA)) {
            throw FlyException(
                applicationContext.getString(R.string.fly_error_forbidden_exception),
                null,
                403
            )
        }
        return if (ContactManager.isValidJid(jid)) {
            FlyMessenger.convertListOfMessagesToListOfChatMessages(
                FlyDatabaseManager.MESSAGE.getTextLinkMessages(
                    jid
                )
            )
        } else {
            throw FlyException(applicationContext.getString(R.string.fly_error_invalid_jid), 803)
        }
    }

    /**
     * API to add and remove the mentioned message to favourite chat
     * @param messageId Id of the message
     * @param jid jid of the current chat conversation
     * @param isFavourite boolean (true - to add favourite/ false - to remove favourite)
     */
    @JvmStatic
    fun updateFavouriteStatus(messageId: String, jid: String, isFavourite: Boolean, listener: ChatActionListener ) {
        // Checks run in order: licence and registration, star feature, JID (user or group), then a
        // non-empty messageId. Any FlyException goes to the listener as false and returns before
        // the database is touched.
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateFeatureAvailability(FeaturesList.STAR_MESSAGE)
            val validJid = (ContactManager.isValidJid(jid) || GroupManager.isValidGroupJid(jid))
            if (validJid){
                if(messageId.isEmpty())
                    FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_EMPTY)
            } else FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
        } catch (exception: FlyException) {
            listener.onResponse(false, exception.message.toString())
            return
        }
        // The local star state changes before any network call and is not reverted if the server
        // later reports failure.
        FlyDatabaseManager.MESSAGE.updateMessageFavouriteOrUnFavouriteStatus(listOf(messageId), isFavourite)

        // When authenticated, the listener result follows the server reply. Otherwise the action
        // is queued offline and success is reported at once.
        if (FlyXMPP.isConnectedAndAuthenticated()) {
            val chatAction = object : StanzaResponseListener {
                override fun onSuccess(resultData: Any?) {
                    listener.onResponse(true, "updateFavouriteStatus success")
                }

                override fun onFailure(message: String) {
                    listener.onResponse(false, "updateFavouriteStatus failure, try again")
                }

            }
            if (isFavourite) {
                FlyXMPP.getXMPPController().setFavouriteMessage(messageId, jid, chatAction)
            } else {
                if (!isFavourite) {
                    FlyXMPP.getXMPPController().updateUnFavouriteMessage(
                        messageId,
                        jid,
                        chatAction
                    )
                }
            }

        } else {
            // The queued action name records whether this was a star or an unstar, so it can be
            // replayed as that action later.
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineStarOrUnstarMessage(
                messageId, jid, if (isFavourite) "com.contus.favourite.messages" else "com.contus.unfavourite.messages")
            listener.onResponse(true, "updateFavouriteStatus success")
        }

    }

    /**
     * API to remove all favourite messages
     */
    @JvmStatic
    fun unFavouriteAllFavouriteMessages(listener: ChatActionListener) {
        LogMessage.v("ChatManager", "#chat #group #settings unFavouriteAllFavouriteMessages")
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateFeatureAvailability(FeaturesList.STAR_MESSAGE)
        } catch (exception: FlyException) {
            listener.onResponse(false, exception.message.toString())
            return
        }
        GlobalScope.launch(exceptionHandler, block = ChatManagerUnFavouriteAllFavouriteMessagesClosure(listener))
    }

    /**
     * deleteMessagesForMe
     *
     * @param jid             - jid of the current chat conversation
     * @param messageIdList   - Id of the Selected messages
     * @param isMediaDelete   - true or false true for delete messagesForMe also with media false for only for messagesForMe
     * @param deleteChatType  - delete for only me or everyone
     * @param listener        - listener with status
     */
    @JvmStatic
    fun deleteMessagesForMe(jid: String, messageIdList: List<String>, deleteChatType: DeleteChatType, isMediaDelete: Boolean, listener: ChatActionListener) {
        try {
            // Validation failures are passed to the listener as false and stop the delete before
            // anything changes.
            deleteMessageValidation(jid, messageIdList)
        } catch (exception: FlyException) {
            listener.onResponse(false, exception.message.toString())
            return
        }
        // Group chats are sent as "normal", and every other type uses its enum name. For example,
        // DeleteChatType.groupchat gives "normal".
        val type =
            if (deleteChatType == DeleteChatType.groupchat) "normal" else deleteChatType.toString()
        // The IDs are sent as one comma-joined string. For example, ["a","b"] becomes "a,b".
        val ids = TextUtils.join(",", messageIdList)
        // A send needs both a network connection and an authenticated XMPP session; otherwise the
        // delete is stored as an offline action with the same IDs and type.
        if (AppUtils.isNetConnected(applicationContext) && FlyXMPP.isConnectedAndAuthenticated()) {
            FlyXMPP.getXMPPController().sendDeleteMessage(jid, ids, type, object : StanzaResponseListener {
                override fun onSuccess(resultData: Any?) {
                    listener.onResponse(true, "deleteMessagesForMe success")
                }

                override fun onFailure(message: String) {
                    listener.onResponse(false, "deleteMessagesForMe failure")
                }
            })

        } else {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteMessages(ids, jid, type, "com.contus.delete.messages")
            listener.onResponse(true, "deleteMessagesForMe success")
        }
        // Media files are removed before the message rows because deleteMediaMessageFromStorage
        // looks up each localPath from the database. After deleteMessages those rows would no
        // longer exist.
        if (isMediaDelete) {
            deleteMediaMessageFromStorage(messageIdList)
        }
        FlyDatabaseManager.MESSAGE.deleteMessages(messageIdList)
        // The newest remaining message after the delete is used to refresh the recent-chat row.
        val message = FlyDatabaseManager.MESSAGE.getLastMessage(jid)

        val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)

        // When archive settings are disabled, the recent chat is taken out of the archive.
        if (!FlyCore.isArchivedSettingsEnabled() && recentChat !=null){
            recentChat.isArchive = false
        }
        // If no messages remain, mid becomes null while msgTime keeps its previous value.
        recentChat?.mid = message?.mid
        if (message != null) {
            recentChat?.msgTime = message.msgTime
        }
        if (recentChat != null) {
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recentChat)
        }

    }
    /**
     * IDs whose message is missing or is not a media message are skipped. A file that does not
     * exist is ignored, and the result of delete() is only logged.
     */
    private fun deleteMediaMessageFromStorage(messageIds: List<String>) {
        messageIds.forEach {messageId ->
            val message = FlyDatabaseManager.MESSAGE.getMessage(messageId)
            if (message != null && message.isMediaMessage()) {
                val filePath = message.getMessageDetail()!!.media.localPath
                val file = File(filePath)
                if (file.exists()) {
                    val deleted = file.delete()
                    Log.d("ChatManager", "File deleted: $deleted")
                }
            }
        }
    }

    /**
     * Delete selected messages id for everyone
     *
     * @param jid         The user jid or group jid whose chat need to be deleted.
     * @param listener    The listener instance.
     * @param messageIdList    The List of message Id need to be deleted.
     * @param deleteChatType   The Type of delete chat.
     * @param isMediaDelete    Whether the media files of the messages are deleted from storage.
     */
    @JvmStatic
    fun deleteMessagesForEveryone(
        jid: String,
        messageIdList: List<String>,
        deleteChatType: DeleteChatType,
        isMediaDelete: Boolean,
        listener: ChatActionListener
    ) {
        // A validation failure becomes a false response carrying the exception message, so nothing
        // in the database changes when the jid is invalid or the id list is empty.
        try {
            deleteMessageValidation(jid, messageIdList)
        } catch (exp: FlyException) {
            listener.onResponse(false, exp.message.toString())
            return
        }
        val allMessagesWithMedia = ArrayList<String>()
        // Every given id is unfavourited, whether or not the message has media.
        FlyDatabaseManager.MESSAGE.updateMessageFavouriteOrUnFavouriteStatus(messageIdList, false)
        // Only the ids that carry media are kept here; if none do, the revocation step is skipped
        // entirely.
        allMessagesWithMedia.addAll(MediaMessageSegregator(messageIdList).getClickedMessagesWithMedia())
        if (allMessagesWithMedia.isNotEmpty()) {
            // Online, media access is revoked right away. Offline, the ids are joined into one
            // comma-separated string (for example [a, b] becomes "a,b") and saved with the jid and
            // chat type as a single pending revoke action.
            if (AppUtils.isNetConnected(applicationContext)) {
                revokeAccessForMediaMessages(allMessagesWithMedia)
            } else {
                val joinedMessageIds = TextUtils.join(",", allMessagesWithMedia)
                FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteMessages(joinedMessageIds, jid, deleteChatType.toString(), "com.contus.revokemediaaccess")
            }
        }

        // Recall runs before the local delete because its result names the ids whose rows are
        // removed outright; the other ids remain as recalled rows.
        val deleteMessagesList = deleteRecallMessages(jid, deleteChatType.toString(), messageIdList)
        allMessagesWithMedia.clear()
        deleteMessagesEveryOne(jid, messageIdList, isMediaDelete, listener, deleteMessagesList)
    }

    /**
     * Checks run in order: licence, feature, jid, then list. The first one that fails throws and
     * decides the message. A jid passes if it is valid either as a user jid or as a group jid.
     */
    private fun deleteMessageValidation(jid: String, messageIdList: List<String>) {
        FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        FlyUtils.validateFeatureAvailability(FeaturesList.DELETE_MESSAGE)
        when {
            !ContactManager.isValidJid(jid) && !GroupManager.isValidGroupJid(jid) -> FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
            messageIdList.isEmpty() -> FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_LIST_EMPTY)
        }
    }

    private fun deleteMessagesEveryOne(
        jid: String,
        messageIdList: List<String>,
        isMediaDelete: Boolean,
        listener: ChatActionListener,
        deletedMessagelist: ArrayList<String>
    ) {
        // When isMediaDelete is true, stored files are removed for every given id, independent of
        // which rows are deleted below.
        if (isMediaDelete) {
            deleteMediaMessageFromStorage(messageIdList)
        }
        // When rows were removed, the recent chat is pointed at whatever message is now last,
        // taking its id and time. If no message is left, mid becomes null and msgTime keeps its
        // old value.
        if (deletedMessagelist.size > 0) {
            FlyDatabaseManager.MESSAGE.deleteMessages(deletedMessagelist)
            val lastMessage = FlyDatabaseManager.MESSAGE.getLastMessage(jid)
            val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)
            // When archive settings are off, the chat is unarchived after any delete, in both
            // branches.
            if(!FlyCore.isArchivedSettingsEnabled()){
                recentChat?.isArchive = false
            }
            recentChat?.mid = lastMessage?.mid
            lastMessage?.let { recentChat?.msgTime = it.msgTime }

            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recentChat!!)
            listener.onResponse(true, "success")
        } else {
            // No rows were removed, so mid and msgTime stay as they are and only the archive flag
            // may change.
            val recentChat = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid)
            if(!FlyCore.isArchivedSettingsEnabled()){
                recentChat?.isArchive = false
            }
            FlyDatabaseManager.RECENT_CHAT.updateRecentChat(recentChat!!)
            listener.onResponse(true, "success")
        }
    }

    /**
     * The first id decides the chat user and chat type for the whole batch, so all ids are
     * expected to belong to one conversation.
     */
    private fun revokeAccessForMediaMessages(selectedMessagesWithMedia: List<String>) {
        val message = FlyDatabaseManager.MESSAGE.getMessage(selectedMessagesWithMedia[0])
        val chatType = message?.chatType
        val chatUser = message?.chatUser
        GlobalScope.launch(exceptionHandler, block = ChatManagerRevokeAccessForMediaMessagesClosure(selectedMessagesWithMedia, chatUser!!, chatType!!))
    }

    /**
     * Method to Recall the messages based on the message id
     *
     * @param toJid         The user jid or group jid whose messages need to be deleted.
     * @param chatType      The Type of chat, it can be either type of "groupchat" or "chat".
     * @param markedMessages The List of message Id.
     */
    private fun deleteRecallMessages(toJid: String, chatType: String, markedMessages: List<String>): ArrayList<String> {
        LogMessage.v("ChatManager", "#chat #group deleteRecallMessages")
        // Collects the ids of messages whose delivery status is "N"; the caller deletes these rows
        // entirely.
        var deletedMessageList = ArrayList<String>()
        // The ids are sent to the server as one comma-separated string, for example [m1, m2, m3]
        // becomes "m1,m2,m3".
        val markedForDeleteIds = TextUtils.join(",", markedMessages)
        // chatType is compared to the literal "groupchat", so any other value takes the
        // single-chat path.
        if ("groupchat" == chatType) {
            // Offline, each message is handled at once. Online, only a failed send falls back to
            // the same per-message handling.
            if (FlyXMPP.isConnectedAndAuthenticated()) {
                FlyXMPP.getXMPPController().sendGroupRecallStatus(
                    toJid,
                    "recall",
                    markedForDeleteIds,
                    object : StanzaResponseListener {
                        override fun onSuccess(resultData: Any?) {
                            LogMessage.v("ChatManager", "#chat #group recall success $markedForDeleteIds")
                        }

                        override fun onFailure(message: String) {
                            handleOfflineDeletedRecallMessage(markedMessages, toJid, chatType, deletedMessageList, true)
                        }
                    }
                )
            } else {
                handleOfflineDeletedRecallMessage(markedMessages, toJid, chatType, deletedMessageList, true)
            }
        } else {
            if (FlyXMPP.isConnectedAndAuthenticated()) {
                FlyXMPP.getXMPPController().sendRecallStatusForSingleChat(
                        markedForDeleteIds,
                        toJid,
                    object : StanzaResponseListener {
                        override fun onSuccess(resultData: Any?) {
                            LogMessage.v("ChatManager", "#chat recall success $markedForDeleteIds")
                        }

                        override fun onFailure(message: String) {
                            handleOfflineDeletedRecallMessage(markedMessages, toJid, chatType, deletedMessageList, false)
                        }
                    }
                )
            } else {
                handleOfflineDeletedRecallMessage(markedMessages, toJid, chatType, deletedMessageList, false)
            }
        }
        // The recall content update applies to every marked id, regardless of connection state or
        // send outcome.
        FlyDatabaseManager.MESSAGE.updateRecallMessageContent(markedMessages)
        return deletedMessageList
    }
    /**
     * Handle offline recall log data while recall the message directly
     *
     * @param markedMessages         The list of message Ids need to store in insert query.
     * @param toJid      The Jid of the receiver.
     * @param chatType   The type of chatting.
     * @param deletedMessageList   The list of messages.
     * @param isGroup    whether group or single chat.
     */
    private fun handleOfflineDeletedRecallMessage(markedMessages: List<String>, toJid: String, chatType: String, deletedMessageList: ArrayList<String>, isGroup: Boolean) {
        // Each id is decided on its own, so one batch can mix collected ids with queued offline
        // actions.
        markedMessages.forEach { messageId ->
            offlineDeletedRecallMessageStatus(messageId, toJid, chatType, deletedMessageList, isGroup)
        }
    }

    private fun offlineDeletedRecallMessageStatus(messageId: String, toJid: String, chatType: String, deletedMessageList: ArrayList<String>, isGroup: Boolean) {
        // A message with status "N" is only added to the list. Every other message gets an offline
        // recall row, tagged for group or single chat by isGroup.
        if (FlyDatabaseManager.MESSAGE.getMessageDeliveryStatus(messageId) == "N") {
            deletedMessageList.add(messageId)
        } else if (isGroup) {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineRecallMessages(messageId, toJid, chatType, "com.contus.grouprecall")
        } else {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineRecallMessages(messageId, toJid, chatType, "com.contus.sendrecall")
        }
    }

    /**
     * Clears the selected chat and its messages.
     *
     * @param toJid                             The user jid whose chat history need to be deleted.
     * @param chatTypeEnum                      The chat type group or chat.
     * @param clearChatExceptStarredMessages    Whether to delete the chat expect starred messages.
     * @param listener                          The listener instance.
     */
    @JvmStatic
    fun clearChat(
        toJid: String,
        chatTypeEnum: ChatTypeEnum,
        clearChatExceptStarredMessages: Boolean,
        listener: ChatActionListener
    ) {
        // Any failed check ends the call with a false response and no local change.
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateFeatureAvailability(FeaturesList.CLEAR_CHAT)
            FlyUtils.validateJid(toJid)
        } catch (e: FlyException) {
            listener.onResponse(false, e.message.toString())
            return
        }
        // The id of the last acknowledged message bounds the clear on the server. When there is
        // none, mid is empty and only local data is cleared.
        val lastAcknowledgedMessage = FlyDatabaseManager.MESSAGE.getLastAcknowledgedMessage(toJid)
        val mid: String = if (lastAcknowledgedMessage != null) lastAcknowledgedMessage.mid else ""
        // The starred flag is sent as a string: true gives "1" and false gives "0".
        val isStarredMessage = if (clearChatExceptStarredMessages) "1" else "0"
        // Group chats are sent with the type "normal"; other types use the enum's toString.
        // revokeMediaAccess is given the enum's toString for every type.
        val chatType = if (chatTypeEnum == ChatTypeEnum.groupchat) "normal" else chatTypeEnum.toString()
        try {
            // Only the part before '@' is sent, for example "u1@host" gives "u1".
            val jidParts = toJid.split("@")
            val isConnectedAndAuthenticated = FlyXMPP.isConnectedAndAuthenticated()
            // Exactly one of the three branches below answers the listener: online with a mid,
            // offline with a mid, or an empty mid.
            if (isConnectedAndAuthenticated && mid.isNotEmpty()) {
                FlyXMPP.getXMPPController().sendClearMessage(
                                jidParts[0], chatType, isStarredMessage,
                             "1", mid,
                     object : StanzaResponseListener {
                    // Online, the local clear waits for the server's success; on failure the local
                    // data stays.
                    override fun onSuccess(resultData: Any?) {
                        clearChatInDb(clearChatExceptStarredMessages, toJid)
                        FlyExtensions.runOnUiThread {
                            listener.onResponse(true, "clear chat success")
                        }
                    }

                    override fun onFailure(message: String) {
                        FlyExtensions.runOnUiThread {
                            listener.onResponse(false, "clear chat failure")
                        }
                    }
                })
            } else if (!FlyXMPP.isConnectedAndAuthenticated() && mid.isNotEmpty()) {
                // Offline, the request is queued with the same arguments and the local clear
                // happens immediately, so the caller sees success before the server is told.
                FlyDatabaseManager.OFFLINE_ACTION.insertOfflineClearConversation(jidParts[0], chatType, isStarredMessage, "1",
                    "com.contus.clear.messages", mid)
                clearChatInDb(clearChatExceptStarredMessages, toJid)
                FlyExtensions.runOnUiThread {
                    listener.onResponse(true, "clear chat success")
                }
            }
            if (mid.isEmpty()) {
                clearChatInDb(clearChatExceptStarredMessages, toJid)
                FlyExtensions.runOnUiThread {
                    listener.onResponse(true, "clear chat success")
                }
            }
            // Media revocation runs after every branch, including a failed server clear, because
            // it does not wait for the callbacks.
            revokeMediaAccess(toJid, chatTypeEnum.toString(), clearChatExceptStarredMessages)
        } catch (exp: Exception) {
            // Unexpected errors thrown while sending or clearing are logged and reported as a
            // false response with the exception message.
            LogMessage.e(exp)
            listener.onResponse(false, exp.message.toString())
        }
    }

    /**
     * The recent chat's message is cleared first. The flag then chooses
     * deleteLeastLikedMessagesOfUser or deleteMessagesOfUser for the jid.
     */
    private fun clearChatInDb(clearChatExceptStarredMessages: Boolean, toJid: String) {
        FlyDatabaseManager.RECENT_CHAT.clearRecentChatMessage(toJid)
        if (clearChatExceptStarredMessages){
            FlyDatabaseManager.MESSAGE.deleteLeastLikedMessagesOfUser(toJid)
        } else {
            FlyDatabaseManager.MESSAGE.deleteMessagesOfUser(toJid)
        }
    }

    private fun revokeMediaAccess(toJid: String, chatType: String, clearExceptStarredMessages: Boolean) {
        // Types other than "groupchat" are keyed by the id from Utils.getIdFromJid; "groupchat"
        // keeps the full jid.
        val jid = if ("groupchat" != chatType) Utils.getIdFromJid(toJid) else toJid
        val users = HashMap<String, String>()
        users[jid] = chatType
        // Online, the file paths are read in a coroutine and revoked in one request. Offline, a
        // single pending action records the jid, the type and the starred flag.
        if (AppUtils.isNetConnected(applicationContext)) {
            GlobalScope.launch(exceptionHandler, block = ChatManagerRevokeMediaAccessClosure(clearExceptStarredMessages, HashMap<String, Any>(users)))
        } else {
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineMediaRevokeAccess(jid, chatType, clearExceptStarredMessages, "com.contus.clearconversation")
        }
    }

    /**
     * Deletes the chat for each jid provided from recent chat and clear the chat of the jid from db
     *
     * @param recentChatJidList   the list of jid whose chat needs to be removed
     * @param chatActionListener the listener to listen the api response
     */
    @JvmStatic
    fun deleteRecentChats(
        recentChatJidList: List<String>,
        chatActionListener: ChatActionListener
    ) {
        // Checks run in order: licence, DELETE_CHAT feature (403), non-empty list (803), then
        // group membership. The first failure ends the call with a false response.
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            if (!validateFeatureAvailability(FeaturesList.DELETE_CHAT))
                throw FlyException(applicationContext.getString(R.string.fly_error_forbidden_exception), null, 403)
            if (recentChatJidList.isEmpty())
                throw FlyException("JID list can't be empty", null, 803)
            checkUserIsInGroup(recentChatJidList)
        } catch (e: FlyException) {
            chatActionListener.onResponse(false, e.message.toString())
            return
        }
        // Maps the key (the id for user chats, the full jid for groups) to its roster type; media
        // revocation after the loop uses this map.
        val usersMap = HashMap<String, String>()
        recentChatJidList.forEach {
            // An invalid jid reports an error and returns from the whole method, because forEach
            // is inline. Later jids, media revocation and the recent-chat delete are skipped,
            // while earlier jids have already been sent or queued.
            if (ContactManager.isValidJid(it)) {
                // The roster entry and the recent chat must exist for each valid jid, since both
                // lookups are force-unwrapped.
                val chatType: String = FlyDatabaseManager.ROSTER.getRoster(it)!!.rosterType
                if ("groupchat" != chatType) {
                    val idFromJid = Utils.getIdFromJid(it)
                    usersMap[idFromJid] = chatType
                } else {
                    usersMap[it] = chatType
                }
                val recentChatOfUser = FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(it)!!
                // A null mid becomes an empty string.
                val mid = if (recentChatOfUser.mid != null) recentChatOfUser.mid else ""
                val jidParts = it.split("@")
                // Both flags are sent as "0", whereas clearChat sends "1" as the fourth argument.
                if (FlyXMPP.isConnectedAndAuthenticated()) {
                    FlyXMPP.getXMPPController().sendClearMessage(
                        jidParts[0], chatType,
                        "0",
                        "0", mid,
                        object : StanzaResponseListener {
                            // Online, the listener hears once per jid, so three jids give three
                            // responses.
                            override fun onSuccess(resultData: Any?) {
                                chatActionListener.onResponse(
                                    true,
                                    "deleteRecentChat success jid: ${jidParts[0]}"
                                )
                            }

                            override fun onFailure(message: String) {
                                chatActionListener.onResponse(
                                    false,
                                    "deleteRecentChat failure for jid: ${jidParts[0]}"
                                )
                                // A failed send is queued as an offline clear with an empty mid
                                // rather than the mid that was just sent.
                                FlyDatabaseManager.OFFLINE_ACTION.insertOfflineClearConversation(
                                    jidParts[0], chatType,
                                    "0",
                                    "0",
                                    "com.contus.clear.messages", ""
                                )
                            }
                        }
                    )
                } else {
                    FlyDatabaseManager.OFFLINE_ACTION.insertOfflineClearConversation(jidParts[0], chatType,
                        "0",
                        "0",
                        "com.contus.clear.messages",
                        "")
                }
            } else {
                chatActionListener.onResponse(
                    false,
                    applicationContext.getString(R.string.fly_error_invalid_jid) + " " + 803
                )
                return
            }
        }
        // Both steps run only when every jid was valid, after all requests were sent or queued.
        revokeMediaAccessForRecentChats(usersMap)
        deleteSelectedRecent(recentChatJidList)
    }




    /**
     * throws exception if the user is still a member of any group in [recentChatJidList]
     */
    private fun checkUserIsInGroup(recentChatJidList: List<String>) {
        // Only reads data: the first group JID that still lists the current user as a member stops
        // the scan with a FlyException, so nothing in the list is touched by this check.
        recentChatJidList.forEach { jid ->
            if (GroupManager.isValidGroupJid(jid) && FlyDatabaseManager.GROUP_USER.isUserOfGroup(jid, Prefs.getUserJID())) {
                // 808 is the error code carried with the leave-then-delete message.
                throw FlyException(applicationContext.getString(R.string.fly_error_leave_then_delete), 808)
            }
        }
    }

    /**
     * When online, the revoke runs in a GlobalScope coroutine whose errors are only logged. When
     * offline, one queued action stores the keys and the values as comma-joined strings in the
     * map's iteration order, e.g. {a=x, b=y} gives "a,b" and "x,y".
     */
    private fun revokeMediaAccessForRecentChats(usersMap: HashMap<String, String>) {
        if (AppUtils.isNetConnected(applicationContext)) {
            GlobalScope.launch(exceptionHandler, block = ChatManagerRevokeMediaAccessForRecentChatsClosure(HashMap<String, Any>(usersMap)))
        } else
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineMediaRevokeAccess(TextUtils.join(",", usersMap.keys),TextUtils.join(",", usersMap.values),
                    false, "com.contus.clearmultipleconversation")
    }

    /**
     * For each JID, the messages and the recent-chat entry are removed first; the roster is read
     * afterwards only to decide whether the entry was a broadcast that must also be deleted.
     */
    private fun deleteSelectedRecent(recentList: List<String>) {
        for (i in recentList.indices) {
            FlyDatabaseManager.MESSAGE.deleteMessagesOfUser(recentList[i])
            FlyDatabaseManager.RECENT_CHAT.deleteRecentChat(recentList[i])
            val roster = FlyDatabaseManager.ROSTER.getRoster(recentList[i])
            if (roster?.rosterType == "broadcast") {
                var jid = recentList[i]
                // A bare user ID without "@" is turned into a full JID before it is handed to the
                // broadcast delete or the offline queue.
                if (!jid.contains("@"))
                    jid = Utils.getJidFromUser(recentList[i])
                // Online deletes the broadcast immediately; offline queues the deletion so it can
                // be replayed later.
                if (AppUtils.isNetConnected(applicationContext))
                    BroadcastManager.deleteBroadcast(jid)
                else
                    FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteGroupOrBroadCast(jid, "com.contus.delete.broadcast")
            }
        }
    }

    /**
     * Clears all the conversations
     *
     * @param chatActionListener callback for the result
     */
    @JvmStatic
    fun clearAllConversation(chatActionListener: ChatActionListener) {
        LogMessage.d("ChatManager", "#chat#group clearAllConversation()")
        // The checks run in this order: licence, then CLEAR_CHAT feature availability, then
        // internet. The first failure is the one reported.
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateFeatureAvailability(FeaturesList.CLEAR_CHAT)
            FlyUtils.validateInternetAvailability(applicationContext)
        } catch (exception : FlyException) {
            chatActionListener.onResponse(isSuccess = false, ex = exception.message.toString())
            return
        }
        // The clearing work runs off the caller's thread, so this method returns before it
        // finishes; the listener is handed to the background routine.
        GlobalScope.launch(exceptionHandler) {
            clearAllConversationInBackground(chatActionListener)
        }
    }


    /**
     * Method used to forward the given messages to the given jid
     */
    @JvmStatic
    fun forwardMessages(messageIds: List<String>, toUser: String, chatType: ChatTypeEnum, listener: ChatActionListener) {
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateInternetAvailability(applicationContext)
            // An empty ID list is reported before the recipient is checked. The recipient must be
            // a valid user JID or group JID.
            if (messageIds.isEmpty())
                FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_EMPTY)
            else if (!ContactManager.isValidJid(toUser) && !GroupManager.isValidGroupJid(toUser))
                FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
        } catch (e : FlyException) {
            listener.onResponse(false, e.message.toString())
            return
        }
        val messageIdsWithMedia = ArrayList<String>()
        val messageIdsWithoutMedia = ArrayList<String>()
        // Both lists come from the same segregator over the caller's IDs.
        val mediaMessageSegregator = MediaMessageSegregator(messageIds)
        messageIdsWithMedia.addAll(mediaMessageSegregator.getClickedMessagesWithMedia())
        messageIdsWithoutMedia.addAll(mediaMessageSegregator.getClickedMessagesWithoutMedia())
        // If any media is present, the full messageIds list, not just the media IDs, goes through
        // the access request. The non-media branch runs only when there is no media at all.
        if (messageIdsWithMedia.isNotEmpty()) {
            try {
                requestForwardAccess(messageIds, messageIdsWithMedia, toUser, chatType.toString(), object : ForwardApiUtils.OnAccessGranted {
                    override fun onAccessGranted(forwardMessageList: List<ForwardMessage>, isSuccess: Boolean) {
                        if (isSuccess) {
                            ChatUtils.forwardMessagesWithMedia(forwardMessageList, applicationContext)
                            listener.onResponse(isSuccess = true, ex = "media messages forwarding success")
                        } else {
                            listener.onResponse(isSuccess = false, ex = applicationContext.getString(R.string.fly_media_forward_failure_message))
                        }
                    }

                })
            } catch (e: Exception) {
                LogMessage.e("ChatManager", e.message)
                listener.onResponse(isSuccess = false, ex = applicationContext.getString(R.string.fly_media_forward_failure_message))
            }


        } else if (messageIdsWithoutMedia.isNotEmpty()) {
            val messageList = ArrayList<Message>()
            for (messageId in messageIdsWithoutMedia) {
                // The !! requires every ID to have a stored message; a missing one throws
                // NullPointerException here, outside any catch.
                val message = FlyDatabaseManager.MESSAGE.getMessage(messageId)!!
                messageList.add(message)
            }
            // Messages are sorted ascending by msgTime so they are forwarded in chat order, e.g.
            // times 300, 100, 200 are sent as 100, 200, 300.
            if (messageList.size > 1) {
                messageList.sortWith(Comparator { o1, o2 -> compareValues(o1.msgTime, o2.msgTime) })
            }
            ChatUtils.forwardMessages(messageList, toUser, chatType.toString(), applicationContext)
            listener.onResponse(isSuccess = true, ex = "forward messages success")
        }
    }

    private fun requestForwardAccess(messages: List<String>, messagesWithMedia: List<String>, toUser: String, chatType: String, onAccessGranted: ForwardApiUtils.OnAccessGranted) {
        // Media messages get a fresh message ID and their file URL and are added to both lists as
        // the same object. Non-media entries get empty ID and URL strings and appear only in
        // forwardMessages. The order follows the input IDs and is not sorted.
        val forwardMessages = ArrayList<ForwardMessage>()
        val forwardMediaMessages = ArrayList<ForwardMessage>()
        for (messageId in messages) {
            val message = FlyDatabaseManager.MESSAGE.getMessage(messageId)!!
            val messageBody = message.getMsgBody()
            if (messagesWithMedia.contains(messageId)) {
                // The recipient is reduced to the part before "@", e.g. "user1@host" becomes
                // "user1".
                val forwardMessage = ForwardMessage(FlyMessenger.generateMessageId(), messageId, messageBody.getMedia().getFileUrl(), message.getMsgTime(), toUser.split("@")[0], chatType)
                forwardMediaMessages.add(forwardMessage)
                forwardMessages.add(forwardMessage)
            } else
                forwardMessages.add(ForwardMessage("", messageId, "", message.getMsgTime(), toUser.split("@")[0], chatType))

        }
        GlobalScope.launch {
            requestForwardAccessInBackground(forwardMediaMessages, forwardMessages, onAccessGranted)
        }
    }

    /**
     * Method used to forward the given messages to multiple jidList
     */
    @JvmStatic
    fun forwardMessagesToMultipleUsers(messageIds: List<String>, jidList: List<String>, listener: ChatActionListener) {
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            FlyUtils.validateInternetAvailability(applicationContext)
            // The message IDs are checked for emptiness before the JID list. Individual JIDs are
            // not validated here; unknown ones are resolved by getRostersList.
            if (messageIds.isEmpty())
                FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_EMPTY)
            else if (jidList.isEmpty())
                FlyUtils.flyErrorThrow(ErrorType.JID_LIST_EMPTY)
        } catch (e : FlyException) {
            listener.onResponse(false, e.message.toString())
            return
        }
        val messageIdsWithMedia = ArrayList<String>()
        val messageIdsWithoutMedia = ArrayList<String>()
        val mediaMessageSegregator = MediaMessageSegregator(messageIds)
        messageIdsWithMedia.addAll(mediaMessageSegregator.getClickedMessagesWithMedia())
        messageIdsWithoutMedia.addAll(mediaMessageSegregator.getClickedMessagesWithoutMedia())
        // Recipients are resolved to rosters once, before branching, so both paths forward to the
        // same set.
        val rosterList = getRostersList(ArrayList(), jidList)
        if (messageIdsWithMedia.isNotEmpty()) {
            try {
                requestForwardAccess(messageIds, messageIdsWithMedia, rosterList, object : ForwardApiUtils.OnAccessGranted {
                    override fun onAccessGranted(forwardMessageList: List<ForwardMessage>, isSuccess: Boolean) {
                        if (isSuccess) {
                            ChatUtils.forwardMessagesWithMedia(forwardMessageList, applicationContext)
                            listener.onResponse(isSuccess = true, ex = "media messages forwarding success")
                        } else {
                            listener.onResponse(isSuccess = false, ex = applicationContext.getString(R.string.fly_media_forward_failure_message))
                        }
                    }

                })
            } catch (e: Exception) {
                LogMessage.e("ChatManager", e.message)
                listener.onResponse(isSuccess = false, applicationContext.getString(R.string.fly_media_forward_failure_message))
            }

        } else if (messageIdsWithoutMedia.isNotEmpty()) {
            // Unlike the single-recipient path, retrieveMessageList skips IDs with no stored
            // message instead of throwing.
            forwardMessagesToRosterList(retrieveMessageList(messageIdsWithoutMedia), rosterList)
            listener.onResponse(isSuccess = true, ex = "forward messages success")
        }
    }

    private fun retrieveMessageList(messageIds: List<String>): List<Message> {
        val messageList = ArrayList<Message>()
        for (messageId in messageIds) {
            val message = FlyDatabaseManager.MESSAGE.getMessage(messageId)
            if (message != null)
                messageList.add(message)
        }
        if (messageList.size > 1)
            // sortBy is stable, so messages with equal msgTime keep their input order.
            messageList.sortBy { it.msgTime }
        return  messageList
    }

    /**
     * Every roster receives the whole sorted list, with its rosterType passed as the chat type.
     */
    private fun forwardMessagesToRosterList(messageList: List<Message>, rosterList: List<Roster>) {
        for (i in rosterList.indices) {
            ChatUtils.forwardMessages(messageList, rosterList[i].jid, rosterList[i].rosterType, applicationContext)
        }
    }


    /**
     * A JID with no roster gets a temporary roster of type "chat" inserted and read back. If it is
     * still missing, the JID is left out.
     */
    private fun getRostersList(rosterList: ArrayList<Roster>, jidList: List<String>) : List<Roster> {
        try {
            for (jid in jidList) {
                val roster: Roster? = FlyDatabaseManager.ROSTER.getRoster(jid)
                if (roster != null)
                    rosterList.add(roster)
                else {
                    UserOperations.insertTempRoster(jid, "chat")
                    val _roster: Roster? = FlyDatabaseManager.ROSTER.getRoster(jid)
                    if (_roster != null)
                        rosterList.add(_roster)
                }
            }
        } catch (e : Exception) {}
        return rosterList
    }

    private fun requestForwardAccess(messages: List<String>, messagesWithMedia: List<String>, rosterList: List<Roster>, onAccessGranted: ForwardApiUtils.OnAccessGranted) {
        val forwardMessages = ArrayList<ForwardMessage>()
        val forwardMediaMessages = ArrayList<ForwardMessage>()
        // This builds one ForwardMessage per message and roster pair, grouped by message, e.g. 2
        // messages and 3 rosters give 6 entries. Each media entry gets its own generated ID, so
        // every recipient's copy is distinct.
        for (messageId in messages) {
            val message = FlyDatabaseManager.MESSAGE.getMessage(messageId)!!
            val messageBody = message.getMsgBody()
            // A message whose body is null contributes no entries for any recipient.
            if (messageBody != null) {
                for (roster in rosterList) {
                    if (messagesWithMedia.contains(messageId)) {
                        val forwardMessage = ForwardMessage(FlyMessenger.generateMessageId(), messageId, messageBody.getMedia().getFileUrl(), message.getMsgTime(), roster.jid, roster.rosterType)
                        forwardMediaMessages.add(forwardMessage)
                        forwardMessages.add(forwardMessage)
                    } else {
                        forwardMessages.add(ForwardMessage("", messageId, "", message.getMsgTime(), roster.jid, roster.rosterType))
                    }
                }
            }
        }
        GlobalScope.launch {
            requestForwardAccessInBackground(forwardMediaMessages, forwardMessages, onAccessGranted)
        }
    }

    /**
     * Only one range is held at a time: each call overwrites the JID and both timestamps from the
     * previous call.
     */
    internal fun setMarkAsReadMessageIdAndJid(jid : String,mFromMessageTimeStamp : String,mToMessageTimeStamp : String){
        this.fromMessageTimeStamp = mFromMessageTimeStamp
        this.toMessageTimeStamp = mToMessageTimeStamp
        this.userJid = jid
    }



    @JvmStatic
    fun markAsRead(jid: String) {
        // A jid passes if it is either a valid user jid or a valid group jid.
        if (!ContactManager.isValidJid(jid) && !GroupManager.isValidGroupJid(jid)) {
            FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
        }
        LogMessage.d(
            "ChatManager",
            "#chat #group #fetchmsg - updateMessageSeenStatus jid: $jid is working in thread ${Thread.currentThread().name}"
        )
        // The time-window query applies only to the conversation set in userJid; every other jid
        // gets all of its unseen messages.
        val messages = if (jid == userJid && fromMessageTimeStamp.isNotEmpty() && toMessageTimeStamp.isNotEmpty()) {
            FlyDatabaseManager.MESSAGE.getUnSeenMessagesUsingFromTimeStampAndToTimeStamp(jid, fromMessageTimeStamp, toMessageTimeStamp)
        } else {
            FlyDatabaseManager.MESSAGE.getUnSeenSentMessages(jid)
        }
        var i = 0
        LogMessage.d("ChatManager", "#chat #group #fetchmsg -markAsRead size: ${messages.size} ")
        CallLogger.unReadLog("markAsRead size: ${messages.size}")
        if (messages.isNotEmpty()) {
            // For each message the offline receipt is stored first, then the local status is set,
            // so the receipt is kept even when the send below is skipped.
            for (message in messages) {
                i++
                FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipt(message)
                LogMessage.d(
                    "ChatManager",
                    "#chat #group #fetchmsg -markAsRead updateMessageStatus: ${message.mid} MSG_SEEN"
                )
                CallLogger.unReadLog("markAsRead updateMessageStatus: ${message.mid}-->${message.msgBody.message} MSG_SEEN")
                // Status "S" is written whether or not the receipt can be sent now.
                FlyDatabaseManager.MESSAGE.updateMessageStatus(message.mid, "S")
                // Sending needs both a connection and authentication; offline, only the stored
                // offline receipt remains.
                if (FlyXMPP.isConnectedAndAuthenticated()) {
                    sendSeenReceipt(message)
                }
                LogMessage.d(
                    "ChatManager",
                    "#chat #group #fetchmsg- updateMessageSeenStatus - messages remaining : ${messages.size - i} in thread ${Thread.currentThread().name}"
                )
            }
            LogMessage.d(
                "ChatManager",
                "#chat #group #fetchmsg updateMessageSeenStatus jid: $jid is completed in ${Thread.currentThread().name}"
            )
        }else {
            LogMessage.d("ChatManager","#chat #group #fetchmsg updateMessageSeenStatus - unseen messages not found for jid: $jid is working in thread ${Thread.currentThread().name}")
            CallLogger.unReadLog("updateMessageSeenStatus - unseen messages not found")
        }
        // Runs even when no unseen messages were found, so the recent-chat unseen marker is always
        // cleared.
        FlyDatabaseManager.RECENT_CHAT.clearUnseenMsgByUnreadMessageId(jid)
    }

    /**
     * Group messages carry the group id taken from chatUser, and notification messages in a group
     * also send a participant-seen message; single chats pass "" as the group id.
     */
    private fun sendSeenReceipt(message : Message) {
        if ("groupchat" == message.chatType) {
            FlyXMPP.getXMPPController().sendMessageReadReceipt(message.mid, getSenderJid(message), Constants.getGroupId(message.chatUser), null)
            if (message.isNotificationMessage())
                FlyXMPP.getXMPPController().sendAddParticipantSeenMessage(message.chatUser, null)
        } else
            FlyXMPP.getXMPPController().sendMessageReadReceipt(message.mid, getSenderJid(message), "", null)
    }

    /**
     * Method is used to send typing status of invoking call
     * @param toUserJid  the jid value for which particular user or group, you need to send your typing status and need to display status in receiver side
     * @param chatType for single chat its "chat" for group its "groupchat"
     */
    @JvmStatic
    @Throws(FlyException::class)
    fun sendTypingStatus(
        toUserJid: String,
        chatType: ChatTypeEnum,
        skipNewStateCondition: Boolean = false
    ) {
        LogMessage.d("ChatManager","#chat#group#typing sendTypingStatus jid: $toUserJid chatType: $chatType")
        // The chat type picks the validator, so a group jid sent as "chat" fails with JID_INVALID.
        // These checks sit outside the try block, so their errors are not caught by it.
        if (chatType == ChatTypeEnum.chat && !ContactManager.isValidJid(toUserJid)){
            FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
        } else if (chatType == ChatTypeEnum.groupchat && !GroupManager.isValidGroupJid(toUserJid)) {
            FlyUtils.flyErrorThrow(ErrorType.NOT_GROUP_JID)
        }

        // Errors while sending are only logged, so the caller gets no exception for a failed send.
        try {
            sendStatus(toUserJid, ChatState.composing, chatType, skipNewStateCondition)
        } catch (e: Exception) {
            LogMessage.e("ChatManager", e)
        }

    }

    /**
     * Method is used to stop the invoking of typing status and the state will be removed for receiver
     * @param toUserJid  the jid value for which particular user or group, you need to remove your typing status present in receiver side.
     * @param chatType for single chat its "chat" for group its "groupchat"
     */
    @JvmStatic
    fun sendTypingGoneStatus(
        toUserJid: String,
        chatType: ChatTypeEnum,
        skipNewStateCondition: Boolean = false
    ) {
        // Same checks and error handling as sendTypingStatus, but this sends the gone state.
        LogMessage.d("ChatManager","#chat#group#typing sendTypingGoneStatus jid: $toUserJid chatType: $chatType")
        if (chatType == ChatTypeEnum.chat && !ContactManager.isValidJid(toUserJid)){
            FlyUtils.flyErrorThrow(ErrorType.JID_INVALID)
        } else if (chatType == ChatTypeEnum.groupchat && !GroupManager.isValidGroupJid(toUserJid)) {
            FlyUtils.flyErrorThrow(ErrorType.NOT_GROUP_JID)
        }

        try {
            sendStatus(toUserJid, ChatState.gone, chatType, skipNewStateCondition)
        } catch (e: Exception) {
            LogMessage.e("ChatManager", e)
        }

    }


    /**
     * With skipNewStateCondition true, updateChatState is never called, so chatStates keeps the
     * older state. For example, after a skipped "gone", a normal "composing" is still dropped if
     * "composing" was the last state stored.
     */
    private fun sendStatus(
        jid: String,
        chatState: ChatState,
        chatType: ChatTypeEnum,
        skipNewStateCondition: Boolean = false
    ) {
        // Example: composing, composing, gone to one jid sends composing once and then gone; the
        // second composing is discarded.
        if (!skipNewStateCondition && !updateChatState(jid, chatState)) {
            //ignore the message, state remains as previous
            LogMessage.i("ChatManager","#chat#group#typing discarding chat state")
            return
        }

        if (ChatTypeEnum.groupchat == chatType) {
            FlyXMPP.getXMPPController().sendGroupTypingStatus(jid, chatState)
        } else {
            FlyXMPP.getXMPPController().sendChatTypingStatus(jid, chatState)
        }
    }

    /**
     * Returns true and stores the state when it differs from the stored one; a jid with no entry
     * compares null and so always returns true.
     */
    private fun updateChatState(messageTo: String, newState: ChatState): Boolean {
        return if (chatStates[messageTo] != newState) {
            chatStates[messageTo] = newState
            true
        } else false
    }

    /**
     * The argument defaults to false, so calling with no argument disables chat history.
     */
    @JvmStatic
    fun enableChatHistory(isEnable : Boolean = false) {
        Prefs.save("chat_history_enable", isEnable)
    }

    fun chatHistoryEnabled() : Boolean {
        return Prefs.getBoolean("chat_history_enable")
    }

    /**
     * Also defaults to false when no argument is given.
     */
    @JvmStatic
    fun emailLoginEnabled(isEnable : Boolean = false) {
        Prefs.save("email_login_enable", isEnable)
    }


    @JvmStatic
    fun isEmailLoginEnabled(): Boolean {
        return Prefs.getBoolean("email_login_enable")
    }


    @Throws(FlyException::class)
    fun copyTextMessages(messageIdList: List<String>) {
        // Messages are read in list order; missing and non-text messages are logged and skipped.
        LogMessage.d("ChatManager","#chat #group copyMessages: messageIds =>  $messageIdList")
        // An empty id list raises MESSAGE_ID_LIST_EMPTY.
        if (messageIdList.isEmpty())
            FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_LIST_EMPTY)

        val stringBuilder = StringBuilder()

        for (index in messageIdList.indices) {
            val message: Message? = FlyDatabaseManager.MESSAGE.getMessage(messageIdList[index])
            if (message != null) {
                val messageDetail: MessageDetail? =
                    message.getMessageDetail()

                // A text message with no detail contributes an empty string.
                if (isTextMessage(message)) {
                    stringBuilder.append(
                        ChatUtils.getSpannedText(
                            messageDetail?.message ?: FlyExtensions.emptyStringFE()
                        )
                    )
                    // separate the copied texts with a new line
                    if (index != messageIdList.size - 1)
                        // The newline is added whenever the id is not last in the list, even if
                        // later ids are skipped. For example, ids [a, b, c] with c an image give
                        // "a\nb\n".
                        stringBuilder.append("\n")
                } else {
                    LogMessage.d(
                        "ChatManager",
                        "#chat copyMessages: Not a Text Message Id =>  ${messageIdList[index]}"
                    )
                }
            } else {
                LogMessage.d(
                    "ChatManager",
                    "#chat copyMessages: Message not available for message Id =>  ${messageIdList[index]}"
                )
            }
        }

        // If no id resolved to a text message, the clipboard is set to empty text.
        val clipData = ClipData.newPlainText("text", stringBuilder)
        val clipboard =
            applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(clipData)
    }





    /**
     * Each canBe* flag starts true for a call, and its matching *Set latch freezes it once a
     * message turns it false. One message that fails a check therefore disables that action for
     * the whole selection.
     */
    private var canBeCopied = false

    private var canBeForwarded = false

    private var canBeShared = false
    private var canBeStarred = false
    private var canBeUnStarred = false

    private var canBeReplied = false
    private var canShowInfo = false
    private var canShowReport = false

    /**
     * Once true, getMessagesActionDetails returns MessageActions without copying any of the flags
     * into it.
     */
    private var containsRecalled = false

    private var canBeCopiedSet = false
    private var canBeForwardedSet = false

    private var canBeSharedSet = false
    private var canBeStarredSet = false
    private var canBeUnStarredSet = false



    /**
     * Every flag is reset here because the object keeps them between calls.
     */
    fun getMessageActions(messageIdList : List<String>): MessageActions {
        LogMessage.v("ChatManager","#chat #group getMessageActions messageIdList => $messageIdList")
        if (messageIdList.isEmpty())
            // An empty id list raises MESSAGE_ID_LIST_EMPTY before any flag is touched.
            FlyUtils.flyErrorThrow(ErrorType.MESSAGE_ID_LIST_EMPTY)

        containsRecalled = false

        canBeStarred = true
        canBeStarredSet = false

        canBeUnStarred = true
        canBeUnStarredSet = false

        canBeShared = true
        canBeSharedSet = false

        canBeForwarded = true
        canBeForwardedSet = false

        canBeCopied = true
        canBeCopiedSet = false

        canBeReplied = true

        canShowInfo = true

        canShowReport = true

        for (messageId in messageIdList) {
            val message: Message? = FlyDatabaseManager.MESSAGE.getMessage(messageId)
            if (message != null) {
                if (isRecalled(message)) {
                    containsRecalled = true
                    // A recalled message stops the scan; the flags for the remaining messages are
                    // not checked.
                    break
                }

                // If copy action is already disabled then it need to be disabled for all
                if (!canBeCopiedSet)
                    // Copy survives only if every message found is a text message.
                    if (!isTextMessage(message)) {
                        canBeCopied = false
                        canBeCopiedSet = true
                    }

                setMessageActionValidations(message)
            } else {
                // A missing message is skipped here but still counts in the list size used by
                // getMessagesActionDetails.
                LogMessage.d(
                    "ChatManager",
                    "${applicationContext.getString(R.string.fly_error_message_not_available)}" +
                            " message id => $messageId"
                )
            }
        }
        return getMessagesActionDetails(messageIdList)
    }

    private fun setMessageActionValidations(message: Message) {

        // for Forward Validation
        // If forward action is already disabled then it need to apply remaining messages
        if (!canBeForwardedSet) {
            // Forward is disabled for an own message with status "N" or for a media message whose
            // file is absent.
            if (
                (message.isSender && message.status == "N")
                || (isMediaMessage(message)
                        && !MediaChecker.checkIfMediaFileExists(message))
            ) {
                canBeForwarded = false
                canBeForwardedSet = true
            }
        }

        // for Share Validation
        // If share action is already disabled then it need to apply remaining messages
        if (!canBeSharedSet) {
            // Share is kept only if every message is media with its file present; any non-media
            // message disables it.
            if (
                (!isMediaMessage(message)
                        || (isMediaMessage(message)
                        && !MediaChecker.checkIfMediaFileExists(message)))
            ) {
                canBeShared = false
                canBeSharedSet = true
            }
        }

        // for Starred Validation
        // If starred action is already disabled then it need to be applied remaining messages.
        if (!canBeStarredSet) {
            // Star is disabled as soon as one message is already starred or is media with a
            // missing file.
            if (
                isStarred(message)
                || (isMediaMessage(message)
                        && !MediaChecker.checkIfMediaFileExists(message))
            ) {
                canBeStarred = false
                canBeStarredSet = true
            }
        }
        if (!canBeUnStarredSet) {
            // Unstar stays enabled only if every message is starred.
            if (!isStarred(message)){
                canBeUnStarred = false
                canBeUnStarredSet = true
            }
        }

    }

    /**
     * method is to return the information about the action has to be enabled or disabled
     * @param messageIdList : message ids which has to check which action can be enabled
     */
    private fun getMessagesActionDetails(messageIdList: List<String>) : MessageActions {
        // Reply, info, copy and report are only decided for a single selected message; with two or
        // more ids they are all false. For example, [a, b] gives canBeCopied false even if both
        // are text.
        if (messageIdList.size == 1) {
            setMenuItemsValidations(
                FlyDatabaseManager.MESSAGE.getMessage(
                    messageIdList.first()
                )
            )
        } else {
            canBeReplied = false
            canShowInfo = false
            canBeCopied = false
            canShowReport = false
        }
        val messageActions =
            MessageActions()
        // With a recalled message, the result keeps whatever defaults MessageActions starts with.
        if (!containsRecalled) {
            messageActions.canBeCopied = canBeCopied
            messageActions.canBeForwarded = canBeForwarded
            messageActions.canBeShared = canBeShared
            messageActions.canBeFavourite = canBeStarred
            messageActions.canBeUnFavourite = canBeUnStarred
            messageActions.canBeReplied = canBeReplied
            messageActions.canShowMessageInfo = canShowInfo
            messageActions.canShowMessageReport = canShowReport
        }

        return messageActions
    }

    /**
     * method is used to validate the action has to performed for single message
     * @param message is the message
     */
    private fun setMenuItemsValidations(message: Message?) {
        // A null message leaves reply, info and report at the true values set in
        // getMessageActions.
        if (!containsRecalled && message != null) {
            // An own message with status "N" cannot be replied to.
            if (message.isSender && message.status == "N") {
                canBeReplied = false
            }
            // info is shown only for own messages, report only for received messages
            if (!message.isSender || message.status == "N"
                || isRecalled(message)
                || (isMediaMessage(message) && !MediaChecker.checkIfMediaFileExists(message))
            ) {
                canShowInfo = false
            }
            if (message.isSender){
                canShowReport = false
            }
        }
    }

    /**
     * [SDK] Sets the listener that receives typing status updates
     */
    @JvmStatic
    fun setTypingStatusListener(typingStatusListener: TypingStatusListener) {
        FlyXMPP.setTypingStatusListener(typingStatusListener)
    }

    /**
     * Unlike markAsRead, this sends each receipt without checking the connection, sends it before
     * writing status "S", ignores the time window and leaves the recent chat untouched.
     */
    private fun updateMessageSeenStatus(jid: String) {
        val messages = FlyDatabaseManager.MESSAGE.getUnSeenSentMessages(jid)
        for (message in messages) {
            FlyDatabaseManager.OFFLINE_RECEIPTS.insertOfflineReceipt(message)
            FlyXMPP.getXMPPController().sendMessageReadReceipt(message.mid, getSenderJid(message), if ("groupchat" == message.chatType) Constants.getGroupId(message.chatUser) else "", null)
            FlyDatabaseManager.MESSAGE.updateMessageStatus(message.mid, "S")
        }
    }

    @JvmStatic
    private fun deleteAllTables() {
        // Calls deleteAll on every DAO in daoSession, emptying each table while keeping its
        // schema.
        for (dao in daoSession.allDaos) {
            dao.deleteAll()
        }
    }

    /**
     * Method is used to check the XMPP connection status.
     * @return boolean to indicate XMPP connected or not.
     */
    internal fun checkXmppConnectivity(): Boolean {
        // Checks only isConnected, not authentication. When disconnected, it prints a FlyException
        // with code 900 instead of throwing it, then returns false.
        return if (!FlyXMPP.isConnected()) {
            FlyException(applicationContext.getString(R.string.fly_chat_server_not_connected), 900).printStackTrace()
            false
        } else true
    }


    /**
     * Returns false when jid is empty or no roster row exists for it; otherwise it returns the
     * stored mute flag of that roster entry.
     */
    @JvmStatic
    fun isMuted(jid : String) : Boolean {
        LogMessage.v("ChatManager","#chat #group isMuted jid => $jid")
        if(!TextUtils.isEmpty(jid)){
            val roster = FlyDatabaseManager.ROSTER.getRoster(jid)
            if (roster != null) {
                return roster.isMute
            }
        }
        return false
    }


    /**
     * Accepts names of 1 to 32 characters, where length counts UTF-16 units; a 33-character name
     * throws code 799 before anything is saved.
     */
    @JvmStatic
    fun setUserProfileName(name: String) {
        if (name.isEmpty()) {
            throw FlyException("Profile Name  cannot be empty", 799)
        } else {
            if (name.length > 32) {
                throw FlyException("Profile Name  cannot be longer than 32 characters", 799)
            }
        }
        Prefs.save("profile_name", name)
        ChatManager.profileName = name
    }

    /**
     * Reads Prefs rather than the in-memory profileName, so a name saved in an earlier session is
     * still returned; it throws when none was ever saved.
     */
    @JvmStatic
    fun getUserProfileName(): String {
        if (Prefs.getString("profile_name").isEmpty()) {
            throw FlyException("Profile Name  cannot be empty. Set profile name by calling ChatManager.setUserProfileName()", 799)
        } else {
            return Prefs.getString("profile_name")
        }
    }

    /**
     * Reads the persisted "is_trial_licence_key" flag, which is separate from the in-memory value
     * that isTrialLicense() returns.
     */
    @JvmStatic
    fun isTrailLicenceKey(): Boolean {
        return Prefs.getBoolean("is_trial_licence_key")

    }


    /**
     * The stored flag decides whether setUserCountryISOCode and getUserCountryISOCode enforce a
     * country code.
     */
    @JvmStatic
    fun enableMobileNumberLogin(mobileNumberLogin: Boolean) {
        Prefs.save("enable_mobile_number_login" ,mobileNumberLogin)
    }

    @JvmStatic
    fun isMobileNumberLoginEnabled(): Boolean {
        return Prefs.getBoolean("enable_mobile_number_login")
    }

    /**
     * Only an empty name is rejected; spaces are stored as given and removed on read.
     */
    @JvmStatic
    fun setMediaFolderName(folderName: String) {
              if (folderName.isEmpty()) {
                  throw FlyException("Folder Name cannot be empty", 799)
              }
        Prefs.save("folder_name", folderName)
    }

    /**
     * Strips only the space character from the stored value, so "My Media" is returned as
     * "MyMedia"; tabs and other whitespace are kept.
     */
    @JvmStatic
    fun getMediaFolderName(): String {
        if (Prefs.getString("folder_name").isEmpty()) {
            throw FlyException("Folder Name cannot be empty. Set folder name by calling ChatManager.setMediaFolderName()", 799)
        } else {
            return Prefs.getString("folder_name").replace(" ", "")
        }
    }

    /**
     * Only emptiness is checked; the key is stored exactly as passed, with no length or format
     * validation.
     */
    @Throws(FlyException::class)
    @JvmStatic
    fun setMessageIVKey(messageIVKey: String) {
        if (messageIVKey.isEmpty()) {
            throw FlyException("Message IV Key cannot be empty", 799)
        }
        Prefs.save("i_vector", messageIVKey)
    }

    /**
     * Throws code 799 until setMessageIVKey has stored a non-empty value.
     */
    @Throws(FlyException::class)
    @JvmStatic
    fun getMessageIVKey(): String {
        if (Prefs.getString("i_vector").isEmpty()) {
            throw FlyException("Message IV Key cannot be empty. Set message iv key by calling ChatManager.setMessageIVKey()", 799)
        } else {
            return Prefs.getString("i_vector")
        }
    }

    /**
     * Stored under its own key, separate from the message IV key, so both must be set
     * independently.
     */
    @Throws(FlyException::class)
    @JvmStatic
    fun setProfileIVKey(profileIVKey: String) {
        if (profileIVKey.isEmpty()) {
            throw FlyException("Profile IV Key cannot be empty", 799)
        }
        Prefs.save("profile_i_vector", profileIVKey)
    }

    @Throws(FlyException::class)
    @JvmStatic
    fun getProfileIVKey(): String {
        if (Prefs.getString("profile_i_vector").isEmpty()) {
            throw FlyException("Profile IV Key cannot be empty. Set profile iv key by calling ChatManager.setProfileIVKey()", 799)
        } else {
            return Prefs.getString("profile_i_vector")
        }
    }

    /**
     * Validation applies only when mobile-number or email login is enabled; otherwise any string,
     * including an empty one, is saved. With login enabled, "IND" passes and "INDIA" throws
     * because 5 is greater than 3.
     */
    @JvmStatic
    fun setUserCountryISOCode(isoCode: String) {
        if (isMobileNumberLoginEnabled() || isEmailLoginEnabled()){
           when {
                TextUtils.isEmpty(isoCode) -> throw FlyException("Country code cannot be empty", 799)
                isoCode.length > 3 -> throw FlyException("ISO code of a country cannot be greater than 3 characters", 799)
            }
        }
        Prefs.save("countryCode", isoCode)
       this.countryCode = isoCode
    }

    /**
     * Throws only when a login mode is enabled and nothing is stored; with both modes off it may
     * return an empty string.
     */
    @Throws(FlyException::class)
    @JvmStatic
    fun getUserCountryISOCode(): String {
        if ((isMobileNumberLoginEnabled() || isEmailLoginEnabled())  && Prefs.getString("countryCode").isEmpty()) {
            throw FlyException("Country code cannot be empty. Set country code by calling ChatManager.setUserCountryISOCode()", 799)
        }
        return Prefs.getString("countryCode")
    }

    /**
     * To enable/disable media encryption.
     * @param enabled is to enable or disable media message encryption
     */
    @JvmStatic
    fun setMediaEncryption(enabled: Boolean) {
        // Persisted so that getMediaEncryption, which reads Prefs and not the field, reflects the
        // value after a restart.
        Prefs.save("media_encryption", enabled)
        mediaEncryptionEnabled = enabled
    }

   /**
     * To check the media encryption is enabled or not.
     * @return Boolean value of media encryption is enable or not.
     */
    @JvmStatic
    fun getMediaEncryption(): Boolean {
        return Prefs.getBoolean("media_encryption")
    }

    /**
     * To enable/disable private storage.
     * @param enabled is to enable or disable private storage.
     */
    @JvmStatic
    fun enablePrivateStorage(enabled: Boolean) {
        Prefs.save("media_private_directory", enabled)
    }

    /**
     * To check the private storage is enabled or not.
     * @return Boolean value of private storage is enable or not.
     */
    @JvmStatic
    fun isPrivateStorageEnable(): Boolean {
        return Prefs.getBoolean("media_private_directory")
    }

    /**
     * Pass the MediaNotification helper class.
     * @param mediaNotificationHelper pass the MediaNotification helper class.
     */
    @JvmStatic
    fun setMediaNotificationHelper(mediaNotificationHelper: MediaNotificationHelper) {
        this.mediaNotificationHelper = mediaNotificationHelper
    }

    /**
     * To get the MediaNotification helper class.
     * @return MediaNotification helper class.
     */
    @JvmStatic
    fun getMediaNotificationHelper(): MediaNotificationHelper? {
        return mediaNotificationHelper
    }

    /**
     * Pass the AdminBlockHelper helper class.
     * @param adminBlockHelper pass the AdminBlockHelper helper class.
     */
    @JvmStatic
    fun setAdminBlockHelper(adminBlockHelper: AdminBlockHelper) {
        this.adminBlockHelper = adminBlockHelper
    }

    /**
     * To get the AdminBlockHelper helper class.
     */
    @JvmStatic
    fun getAdminBlockHelper(): AdminBlockHelper? = adminBlockHelper

    /**
     * To set the [AvailableFeaturesCallback] call back
     */
    @JvmStatic
    fun setAvailableFeaturesCallback(availableFeaturesCallback: AvailableFeaturesCallback) {
        this.availableFeaturesCallback = availableFeaturesCallback
    }

    /**
     * To get the [AvailableFeaturesCallback]
     */
    @JvmStatic
    fun getAvailableFeaturesCallback(): AvailableFeaturesCallback? {
        return availableFeaturesCallback
    }


    /**
     * To logout Web User.
     * @param webUserToken is to logout Web user session.
     */
    @JvmStatic @Deprecated("This method is deprecated. Use logOutWebSessions instead.",
        ReplaceWith("WebLoginDataManager.logOutWebSessions(flyCallback)", "com.norroria.api.WebLoginDataManager")
    )
    /**
     * Fire-and-forget on GlobalScope: the method returns before the request runs and reports no
     * result or error to the caller.
     */
    fun logoutWebUser(webUserToken: String) {
        GlobalScope.launch {
            FlyXMPP.getXMPPController().logoutWebUser(webUserToken)
        }
    }
    /**
     * To get BaseURL
     * @return baseURL
     */
    @JvmStatic
    fun getBaseURL(): String? {
        return baseUrl
    }

    /**
     * To get the trial license information
     * @return value of the trial license
     */
    @JvmStatic
    fun isTrialLicense(): Boolean? {
        return isTrialLicense
    }
    /**
     * Returns whatever Prefs holds under "licenseKey"; no emptiness check is made here.
     */
    @JvmStatic
    fun getLicenseKey(): String? {
        return Prefs.getString("licenseKey")
    }

    /**
     * To check whether backup file encryption is enabled.
     * @return Boolean value of backup file encryption is enabled or not.
     */
    @JvmStatic
    internal fun getBackupFileEncryption(): Boolean {
        return Prefs.getBoolean("backup_file_encryption")
    }

    /**
     * To Delete call log by single or multiple selection
     *
     * @param isClearAll    - Pass true if you want to delete all call log
     * @param callId      - The list the calllogs to delete
     * @param chatActionListener - The listener that receives the result of the deletion.
     */
    @JvmStatic
    fun deleteCallLog(
        isClearAll: Boolean,
        callId: List<String>,
        chatActionListener: ChatActionListener
    ) {
        // Validation runs first: a missing licence or registration, or an empty id list without
        // clear-all, reports false through the listener and returns before any server or database
        // work.
        LogMessage.d("ChatManager", "#DeleteCallLog initiate")
        val jidsToDelete: String
        var clearMessageType = ""
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
            if (callId.isEmpty() && !isClearAll) {
                LogMessage.d("ChatManager", "#DeleteCallLog callId list can't be empty")
                throw FlyException("callId list can't be empty", null, 803)
            }
        } catch (e: FlyException) {
            chatActionListener.onResponse(false, e.message.toString())
            return
        }
        // Clear-all sends the roomId of the most recent call log as the thread id; otherwise the
        // selected ids are joined, for example ["c1","c2"] becomes "c1,c2".
        if(isClearAll){
            clearMessageType = "clear_all"
            val lastCallLogRoomId = CallLogRoomDatabaseManager.getLastCallLog()?.roomId
            if (lastCallLogRoomId == null) {
                chatActionListener.onResponse(false, "No call logs to delete")
                return
            }
            jidsToDelete = lastCallLogRoomId
        } else {
            clearMessageType = "clear_message"
            jidsToDelete = buildStringBuilder(callId)
        }
        val threadId = jidsToDelete
        val operationName = "com.contus.delete.callLog"
        val clearType = clearMessageType
        // Only a connected, authenticated session with a live network sends the request now. The
        // other two branches queue the same offline action and report success to the listener
        // at once.
        if (FlyXMPP.isConnectedAndAuthenticated()) {
            if (AppUtils.isNetConnected(applicationContext)) {
                FlyXMPP.getXMPPController().sendDeleteCallLog(threadId, clearType, Prefs.getUserJID(), object : StanzaResponseListener {
                        override fun onSuccess(resultData: Any?) {
                            LogMessage.d(FlyExtensions.getTAG(this), "#DeleteCallLog delete success")
                            chatActionListener.onResponse(true, "CallLog delete success")
                        }
                        override fun onFailure(message: String) {
                            LogMessage.d(FlyExtensions.getTAG(this), "#DeleteCallLog delete failure")
                            // A server failure is also queued, so the deletion is kept for a later
                            // attempt instead of being dropped.
                            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteCallLog(clearType, threadId, operationName)
                            chatActionListener.onResponse(false, "CallLog delete Failure")

                        }
                    })
            } else {
                // Queue the call log deletion in the offline table
                FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteCallLog(clearType, threadId, operationName)
                chatActionListener.onResponse(true, "CallLog delete success")
            }
        } else {
            // Queue the call log deletion in the offline table
            FlyDatabaseManager.OFFLINE_ACTION.insertOfflineDeleteCallLog(clearType, threadId, operationName)
            chatActionListener.onResponse(true, "CallLog delete success")
        }
        // Runs on every path past validation, synchronously and without waiting for the server
        // reply, so local rows are removed even when the server request fails or is queued.
        deleteCallLogs(isClearAll, callId)
    }
    /**
     * Clear-all deletes by the callTime of the latest log, and nothing is deleted when that time
     * is null. All exceptions are logged and swallowed, so the caller never learns of a local
     * failure.
     */
    private fun deleteCallLogs(isClearAll : Boolean,callId: List<String>){
        try {
            if(isClearAll){
                val lastCallLog = CallLogRoomDatabaseManager.getLastCallLog()!!
                LogMessage.v("ChatManager", "#DeleteCallLog onDeleteCallLog Timestamp  => ${lastCallLog.callTime}")
                lastCallLog.callTime?.let { CallLogRoomDatabaseManager.deleteCallLogByTimestamp(it) }
            }else
                CallLogRoomDatabaseManager.deleteCallLogEntry(callId)
        } catch (e : ArrayIndexOutOfBoundsException){
            LogMessage.d("ChatManager", "#DeleteCallLog Error $e")
        } catch (e: Exception){
            LogMessage.d("ChatManager", "#DeleteCallLog Error $e")
        }
    }
    /**
     * Skips the comma after any element whose value equals the last element, compared by value and
     * not by position, so ["a","b"] yields "a,b".
     */
    private fun buildStringBuilder(objectList: List<String>): String {
        val sb = StringBuilder()
        for (obj in objectList) {
            sb.append(obj)
            if (objectList[objectList.size - 1] != obj) {
                sb.append(",")
            }
        }
        return sb.toString()
    }


    /**
     * To validate feature availability return boolean
     *
     * @param featureList- The list of features in [FeaturesList]
     * @return The Boolean value whether the feature is available or not
     */
    @JvmStatic
    fun validateFeatureAvailability(featureList: FeaturesList):Boolean{
        // The when is exhaustive over FeaturesList, so adding an enum constant will not compile
        // until a branch is added here. getAvailableFeatures() is called again on every check.
        val enabledFeatures = getAvailableFeatures()
        return when(featureList){
            FeaturesList.GROUP_CHAT -> enabledFeatures.isGroupChatEnabled()
            FeaturesList.IMAGE_ATTACHMENT -> enabledFeatures.isImageAttachmentEnabled()
            FeaturesList.VIDEO_ATTACHMENT -> enabledFeatures.isVideoAttachmentEnabled()
            FeaturesList.ATTACHMENT -> enabledFeatures.isAttachmentEnabled()
            FeaturesList.AUDIO_ATTACHMENT -> enabledFeatures.isAudioAttachmentEnabled()
            FeaturesList.DOCUMENT_ATTACHMENT -> enabledFeatures.isDocumentAttachmentEnabled()
            FeaturesList.CONTACT_ATTACHMENT -> enabledFeatures.isContactAttachmentEnabled()
            FeaturesList.LOCATION_ATTACHMENT -> enabledFeatures.isLocationAttachmentEnabled()
            FeaturesList.ONE_TO_ONE_CALL -> enabledFeatures.isOneToOneCallEnabled()
            FeaturesList.GROUP_CALL -> enabledFeatures.isGroupCallEnabled()
            FeaturesList.RECENT_CHAT_SEARCH -> enabledFeatures.isRecentChatSearchEnabled()
            FeaturesList.STAR_MESSAGE -> enabledFeatures.isStarMessageEnabled()
            FeaturesList.CLEAR_CHAT -> enabledFeatures.isClearChatEnabled()
            FeaturesList.DELETE_CHAT -> enabledFeatures.isDeleteChatEnabled()
            FeaturesList.TRANSLATION -> enabledFeatures.isTranslationEnabled()
            FeaturesList.BLOCK -> enabledFeatures.isBlockEnabled()
            FeaturesList.REPORT -> enabledFeatures.isReportEnabled()
            FeaturesList.DELETE_MESSAGE -> enabledFeatures.isDeleteMessageEnabled()
            FeaturesList.VIEW_ALL_MEDIA -> enabledFeatures.isViewAllMediaEnabled()
            FeaturesList.CHAT_HISTORY -> enabledFeatures.isChatHistoryEnabled()
        }
    }
    /**
     * Get the MetaData
     * @param flyCallback FlyCallback from Mirror Fly
     */
    @JvmStatic
    fun getMetaData(flyCallback: FlyCallback,) {
        // Forwards directly to FlyCore; the result arrives only through flyCallback.
        FlyCore.getMetaData(flyCallback)
    }

    /**
     * Update the MetaData
     * @param flyCallback FlyCallback from Mirror Fly
     */
    @JvmStatic
    fun updateMetaData(
        metaData: List<MetaData> =listOf(),
        flyCallback: FlyCallback,
    ) {
        return FlyCore.updateMetaData(metaData, flyCallback)
    }

    /**
     * Create a Topic
     * @param flyCallback FlyCallback from Mirror Fly
     */
    @JvmStatic
    fun createTopic(
        topicName: String,
        metaData: List<MetaData> =listOf(),
        flyCallback: FlyCallback,
    ) {
        return FlyCore.createTopic(topicName, metaData, flyCallback)
    }

    /**
     * To get topics by their ids
     */
    @JvmStatic
    fun getTopics(topicIds: ArrayList<String>, flyCallback: FlyCallback) {
        return FlyCore.getTopics(topicIds, flyCallback)
    }

    @JvmStatic
    fun createOrUpdateChatTagdata(model: ChatTagModel, callback: FlyCallback) {
        FlyCore.createOrUpdateChatTagdata(model, callback)
    }

    @JvmStatic
    fun reorderChatTags(chatTags: List<ChatTagModel>, callback: FlyCallback) {
        FlyCore.reorderChatTags(chatTags, callback)
    }

    @JvmStatic
    fun getChatTagdata(callback: FlyCallback, isgetFromRecentChatPage: Boolean){
        FlyCore.getChatTagdata(callback, isgetFromRecentChatPage)
    }

    @JvmStatic
    fun deleteChatTag(deleteTagIdList: ArrayList<String>, callback: FlyCallback) {
        FlyCore.deleteChatTag(deleteTagIdList, callback)
    }

    @JvmStatic
    fun getAvailableFeatures(): Features {
        return try {
            val decrypted = FlyUtils.decryptString(FlyDatabaseManager.AVAILABLE_FEATURE.getAvailableFeature(), getShaKey())
                .run {
                    this.takeIf { it.isNotEmpty() }?.substringAfterLast("Content:")
                        ?: ""
                }
            when (decrypted.isEmpty()) {
                true -> {
                    defaultAvailableFeatures()
                }
                false -> {
                    Utils.getGSONInstance().fromJson(decrypted, Features::class.java)
                }
            }
        } catch (ex: Exception) {
            LogMessage.e("ChatManager", "Exception in Available features-->$ex")
            defaultAvailableFeatures()
        }
    }

    private fun defaultAvailableFeatures(): Features {
        return Features().apply {
            isGroupChatEnabled = true
            isGroupCallEnabled = true
            isOneToOneCallEnabled = true
            isRecentChatSearchEnabled = true
            isAttachmentEnabled = true
            isImageAttachmentEnabled = true
            isVideoAttachmentEnabled = true
            isAudioAttachmentEnabled = true
            isDocumentAttachmentEnabled = true
            isLocationAttachmentEnabled = true
            isContactAttachmentEnabled = true
            isStarMessageEnabled = true
            isClearChatEnabled = true
            isDeleteChatEnabled = true
            isTranslationEnabled = true
            isBlockEnabled = true
            isReportEnabled = true
            isDeleteMessageEnabled = true
            isViewAllMediaEnabled = true
            isChatHistoryEnabled = true
        }
    }

    fun setRegisterDeviceType(deviceType: String = "android") {
        Prefs.save("deviceType",deviceType)
    }


    private fun getShaKey(): String {
        val licenseKey = Prefs.getString("licenseKey")
        val firstPart = licenseKey.reversed().substring(0, 3)
        val secondPart = licenseKey.substring(0, 3)
        return "$firstPart!@#\$#@!$secondPart"
    }

    /**
     * To Initialize SDK
     * validates the data and info in Boolean and message in String.
     *
     * @param licenseKey License key
     * @param initializeSDKCallback Initialise Response
     */
    @JvmStatic
    fun initializeSDK(licenseKey: String, initializeSDKCallback: FlyCallback){
        val data = HashMap<String, Any>()
        if (!AppUtils.isNetConnected(applicationContext)){
            data.addMessage(applicationContext.getString(R.string.fly_no_internet_toast_message))
            initializeSDKCallback.flyResponse(false, FlyException(
                applicationContext.getString(R.string.fly_no_internet_toast_message),
                800), data)
            return
        }
        if(licenseKey.isEmpty()){
            data.addMessage(applicationContext.getString(R.string.fly_invalid_license_key))
            initializeSDKCallback.flyResponse(false, FlyException(
                applicationContext.getString(R.string.fly_invalid_license_key),
                799), data)
            return
        }
        if (Prefs.getString("com.norroria.base_url").isEmpty() || Prefs.getBoolean("is_trial_licence_key") || Prefs.getString("licenseKey") != licenseKey){
            FlyCore.initializeSDK(licenseKey) { b, _, ob ->
                when(b){
                    true -> {
                        LogMessage.d("ChatManager", "#chat initializeSDK Details Fetched!!")
                        Prefs.save("licenseKey", licenseKey)
                        this@ChatManager.baseUrl = ob["com.norroria.base_url"] as? String ?: ""
                        isTrialLicense = ob["is_trial_licence_key"] as? Boolean ?: false
                        initializeSDKCallback.flyResponse(true, null, ob)
                    }

                    else -> {
                        LogMessage.d("ChatManager", "#chat initializeSDK failed!!")
                        when (ob.getHttpStatusCode()) {
                            400 -> {
                                checkBaseURLNotEmptyAndSendLogout {_,_,_->
                                    //Making Default Values
                                    Prefs.save("licenseKey", "")
                                    Prefs.save("com.norroria.base_url", "")
                                    Prefs.save("is_trial_licence_key", true)
                                    this@ChatManager.baseUrl = emptyStringFE()
                                    isTrialLicense = true
                                    initializeSDKCallback.flyResponse(false, null, ob)
                                }
                            }
                            else -> {
                                initializeSDKCallback.flyResponse(false, null, ob)
                            }
                        }
                    }
                }
            }
        }else {
            data.addMessage("License Key is not trial")
            initializeSDKCallback.flyResponse(true, null, data)
        }
    }

    private fun checkBaseURLNotEmptyAndSendLogout(flyCallback: FlyCallback) {
        try {
            if(Prefs.getString("com.norroria.base_url").isNotEmpty() && Prefs.getString("com.norroria.base_url") != emptyString()){
                LogMessage.d("ChatManager","#chat Base URL not empty!! send logout")
                FlyCore.logoutInitializedSdk(flyCallback)
            }else{
                LogMessage.d("ChatManager","Base URL is empty!!")
                flyCallback.flyResponse(false, null, HashMap())
            }
        }catch (e:Exception){
            LogMessage.d("ChatManager","Exception while logout during initialise sdk")
            flyCallback.flyResponse(false, e, HashMap())
        }
    }

    @JvmStatic
    fun setPrivateChat(jid: String, isPrivate: Boolean) {
        if (ContactManager.isValidJid(jid) || GroupManager.isValidGroupJid(jid)) {
            FlyDatabaseManager.RECENT_CHAT.updateUserPrivateChatStatus(jid, isPrivate)
        }
        else {
            LogMessage.e("FlyCore", "updateUserLockStatus() - invalid jid: $jid")
            throw FlyException("Invalid Jid", 799)
        }
    }

    @JvmStatic
    fun getPrivateChatList(): ArrayList<RecentChat> {
        LogMessage.v("FlyCore", "#chat #group #recent getPrivateChatList")
        val recentChatsList: ArrayList<RecentChat> =
            arrayListOf()
        val recentList = FlyDatabaseManager.RECENT_CHAT.privateChatUsersList
        for (recent in recentList?: emptyList()) {
            val recentChat = FlyCore.getRecentModel(recent)
            if(recentChat != null) {
                recentChatsList.add(recentChat)
            }
        }
        return recentChatsList
    }

    /**
     * To get all private chat user list via function callback.
     * @param flyCallback FlyResult
     */
    @JvmStatic
    fun getPrivateChatList(flyCallback: FlyCallback) {
        val data = HashMap<String, Any>()
        try {
            FlyCore.licenceKeyNotConfiguredAndNotRegisteredException()
        } catch (e: FlyException) {
            data.addMessage(e.message ?: "")
            flyCallback.flyResponse(false, e, data)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val response = HashMap<String,Any>()
            try {
                LogMessage.d("ChatManager", "#privateChat  privateChatFetchFromLocal")
                val recentChatsList: ArrayList<RecentChat> = arrayListOf()
                val recentList = FlyDatabaseManager.RECENT_CHAT.privateChatUsersList
                for (recent in recentList?: emptyList()) {
                    val recentChat =  FlyCore.getRecentModel(recent)
                    if(recentChat != null) {
                        recentChatsList.add(recentChat)
                    }
                }
                response.addData(recentChatsList)
                withContext(Dispatchers.Main) {
                    flyCallback.flyResponse(true, null, response)
                }
            } catch (e: Exception) {
                LogMessage.e(e)
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    flyCallback.flyResponse(false, FlyException(
                        e.localizedMessage,
                        null,
                        807
                    ), response)
                }
            }
        }
    }

    @JvmStatic
    fun isPrivateChat(jid: String): Boolean {
        if (ContactManager.isValidJid(jid) || GroupManager.isValidGroupJid(jid))
            return FlyDatabaseManager.RECENT_CHAT.isPrivateChatUser(jid)
        else {
            LogMessage.e("FlyCore", "isUserLockStatus() - invalid jid: $jid")
            throw FlyException("Invalid Jid", 799)
        }
    }


    /**
     * Check whether the user/group is included in recent chat
     * @param jid          JID of user/group
     * @return Returns true if the user/group exists in recent chat
     * @throws        FlyException if the jid is invalid
     */
    @JvmStatic
    fun getIsRecentChatOfUser(jid: String): Boolean {
       //validating the jid
        if (ContactManager.isValidJid(jid) || GroupManager.isValidGroupJid(jid)) {
            //jid is valid
        } else {
            // A JID passes if it validates as either a user JID or a group JID; anything else is
            // rejected with error code 799, the code this object uses for every argument error.
            LogMessage.e("FlyCore", "isRecentChatUser() - invalid jid: $jid")
            throw FlyException("Invalid Jid", 799)
        }

        //check whether the user/group exists in recent chat
        return FlyDatabaseManager.RECENT_CHAT.getRecentChatOfUser(jid) != null
    }

    /**
     * A method to send the call message for the given call
     * @param details   GroupCallDetail Object
     * @param users   List of user jids
     * @param invitedUsers    List of invited user jids
     * @param callMetaDataArray   List of callMetaData
     *
     */

    @JvmStatic
    fun sendCallMessage(details: GroupCallDetails, users: List<String>, invitedUsers: List<String>, callMetaDataArray: Array<CallMetaData>? =  arrayOf()) {
        // Arguments are forwarded unchanged; when the caller omits callMetaDataArray, an empty
        // array is passed rather than null.
        CallMessenger.sendCallMessage(details,users,invitedUsers,callMetaDataArray)
    }

    @JvmStatic
    fun getUnReadGroupChatJidForChatSummary() :List<String>{
        // A null result from the store becomes an empty list, so the summary loop simply runs zero
        // times.
        val unReadGroupChatJidForChatSummary = FlyDatabaseManager.RECENT_CHAT.getGroupJidForChatSummary() ?: emptyList()
        Log.d(TAG, "#chat #chatsummary getUnReadGroupChatJidForChatSummary: size: ${unReadGroupChatJidForChatSummary.size}")
        return unReadGroupChatJidForChatSummary
    }

    @JvmStatic
    fun getGroupChatCountEligibleForChatSummary(): Int {
        // The count comes straight from the recent-chat store and is not derived from the JID list
        // above.
        val groupChatCountEligibleForChatSummary = FlyDatabaseManager.RECENT_CHAT.getUnReadGroupJidEligibleForChatSummaryCount()
        Log.d(TAG, "#chat #chatsummary groupChatCountEligibleForChatSummary: $groupChatCountEligibleForChatSummary")
        return groupChatCountEligibleForChatSummary
    }

    /**
     * Reads the current unread count from the store on every call; nothing is cached here.
     */
    private fun getUnreadChatCountForJid(chatJid: String): Int {
        Log.d(TAG, "#chat #chatsummary getUnreadChatCountForJid: $chatJid")
        return FlyDatabaseManager.RECENT_CHAT.getUnReadMessageCountForJid(chatJid)
    }

    @JvmStatic
    fun fetchChatSummaryForUnReadGroupChat() {
        val unReadGroupJidForChatSummary = getUnReadGroupChatJidForChatSummary()
        for (unReadGroupJid in unReadGroupJidForChatSummary) {
            // Asks the message store for the group's initial batch with a limit of 20 and type
            // "text"; the loop below still filters again on msgType.
            val messageList: List<Message> =
                FlyDatabaseManager.MESSAGE.getMessagesForUserWithLimitInitialData(
                    unReadGroupJid,
                    20,
                    "text"
                );
            val conversationMsgList: ArrayList<String> = arrayListOf()
            for (message in messageList) {
                if (message.msgBody != null) {
                    // When a message has at least one mentioned user, the text comes from
                    // GroupMentionConvertUtils.formatMentionText, which needs applicationContext;
                    // otherwise the raw body text is used.
                    var msg: String =   if (message.msgBody.mentionedUsersIds != null && message.msgBody.mentionedUsersIds.size > 0) {
                        val msgBody = GroupMentionConvertUtils.formatMentionText(applicationContext, message).msgBody
                        val mentionMessage = msgBody.message;
                        getSenderName(message) + ":" + mentionMessage
                    } else {
                        getSenderName(message) + ":" + message.msgBody.message
                    }
                    Log.d(TAG, "#chatsummary message: $msg")
                    // A line is built for every message with a body, but only "text" messages are
                    // kept. For example, 12 messages including 3 of another type leave 9 lines,
                    // which is below the threshold.
                    if (message.msgType.equals("text")) {
                        conversationMsgList.add(msg)
                    }
                }
            }

            val joinToString = conversationMsgList.joinToString(separator = ",")
            Log.d(TAG, "#chatsummary conversationMsgList: $conversationMsgList")
            // a summary is requested only when there are at least 10 text messages
            if (conversationMsgList.size < 10) {
                Log.d(TAG, "#chatsummary no conversationMsgList is less then 10 text message: $conversationMsgList")
                // The group is skipped without any request, and the loop moves on to the next JID.
                continue
            } else {
                checkAndGetChatSummaryFromApi(conversationMsgList, unReadGroupJid)
            }
        }
    }

    private fun checkAndGetChatSummaryFromApi(
        conversationList: ArrayList<String>,
        unReadGroupJid: String
    ) {
        // Any exception is caught and logged here, so one failing group does not stop the caller's
        // loop over the remaining groups.
        try {
            Log.d(
                TAG,
                "#chatsummary conversationMsgList: $conversationList unReadGroupJid:$unReadGroupJid unReadCount ${getUnreadChatCountForJid(unReadGroupJid)}"
            )
            // The unread count is re-read at request time, and a count of zero means no summary is
            // requested even when ten or more lines were collected.
            if (getUnreadChatCountForJid(unReadGroupJid) > 0) {
                FlyCore.getChatSummaryForGroupJid(
                    conversationMsgs = conversationList,
                    jid = unReadGroupJid
                )
            } else {
                Log.d(
                    TAG,
                    "#chatsummary getChatSummaryFromApi:  no unread chat message so ignore " +
                            "unReadGroupJid:$unReadGroupJid"
                )
            }
        } catch (e: Exception) {
            Log.d(TAG, "#chatsummary checkAndGetChatSummaryFromApi: Error")
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getChatSummary(groupJid :String): String {
        Log.d(TAG, "#chatsummary getChatSummary:  groupJid:$groupJid")
        // This uses the one-argument FlyCore overload, unlike the list-taking form that requests a
        // new summary.
        return FlyCore.getChatSummaryForGroupJid(groupJid)
    }

    /**
     * Get the media image base url
     */
    @JvmStatic
    fun getImageUrl():String{
        // The URL is built by plain concatenation, so a base of "x/" yields "x/media/"; no
        // separator is inserted, so the configured base must already end with one.
        return if(Constants.getBaseUrl().isNotEmpty()){
            "${Constants.getBaseUrl()}media/"
        }else{
            // An empty base URL throws instead of returning a bare "media/" path.
            throw FlyException(FlyExtensions.getString(R.string.fly_domain_base_url_not_configured_error_message),799)
        }
    }

    //set maximum pin chat count

    /**
     * To set Pinning limit for Recent Chats
     * @param maxPinChat   maximum allowed pin chat count(Default count is 4)
     * @return Returns SDK Instance
     */
    @JvmStatic
    fun setMaximumPinningForRecentChat(maxPinChat: Int = 4) : ChatManager {
        // No range check is made, so zero or negative values are stored as given; returning this
        // lets calls be chained.
        maximumRecentChatPin = maxPinChat
        return this
    }

    //get maximum pin chat count
    @JvmStatic
    fun getMaximumRecentPinChatCount() : Int {
        return maximumRecentChatPin
    }

    /**
     *Update the mute status of the given user and group chats
     *@param jidList     - List of user and group Jids
     *@param muteStatus   - true to mute (1), false to unmute (0)
     *@return No Return value
     */

    @JvmStatic
    fun updateChatMuteStatus(jidList: List<String>, muteStatus: Boolean) {

        // Check for validity of jidList
        val singleChatJidList = mutableListOf<String>()
        val groupChatJidList = mutableListOf<String>()
        // An empty list is rejected before any validation, so a server request never carries no
        // JIDs.
        if(jidList.isEmpty()) throw FlyException("jidList can't be empty",799)
        // As a side effect, this fills the two mutable lists, sorting each valid JID into the
        // single-chat or group-chat list.
        val isValidJidList = isValidJidList(jidList, singleChatJidList,groupChatJidList)
        if (isValidJidList.first) {
            //jid is valid
        } else {
            LogMessage.e("ChatManager", "updateUserMuteStatus() - invalid jid: ${isValidJidList.second}")
            throw FlyException("Invalid Jid: ${isValidJidList.second}", 799)

        }

        // Check for the current user availability for group jidList
        if (!isAvailableFromGroup(groupChatJidList)) {
            // Membership is checked only for group JIDs; single-chat JIDs need no such check.
            LogMessage.e("ChatManager", "#updateChatMuteStatus current user is not a member of the group")
            throw FlyException("Current user is not a member of the group", 799)
        }

        //call the recentChatMuteStatusUpdateToServer() to update the mute status to server
        val muteStatusRequestModel = MuteStatusRequestModel(false, if (muteStatus) 1 else 0, singleChatJidList, groupChatJidList)
        // The first model argument is false here and true in enableDisableMuteSettings, which
        // separates per-chat muting from the global setting; the Boolean is mapped to 1 or 0.
        MuteRecentChat.recentChatMuteStatusUpdateToServer(muteStatusRequestModel)
    }

    /**
     * The check stops at the first invalid JID and returns it as the second value. For example,
     * ["userA", "bad"] returns (false, "bad") with userA already added. A JID that passes the
     * group check goes to the group list first.
     */
    private fun isValidJidList(jidlist: List<String>, singleChatJidList: MutableList<String>, groupChatJidList: MutableList<String>): Pair<Boolean, String> {
        jidlist.forEach {
            if (ContactManager.isValidJid(it) || GroupManager.isValidGroupJid(it)) {
                if (GroupManager.isValidGroupJid(it))
                    groupChatJidList.add(it)
                else
                    singleChatJidList.add(it)
                //jid is valid
            } else {
                return Pair(false, it)
            }
        }
        return Pair(true, "")
    }

    /**
     * Returns false at the first group where the JID from Prefs.getUserJID() is not a member; an
     * empty list returns true.
     */
    private fun isAvailableFromGroup(groupChatJidList: List<String>): Boolean {
        try {
            groupChatJidList.forEach {
                if (!GroupManager.isMemberOfGroup(it, Prefs.getUserJID())) {
                    return false
                }
            }
        } catch (exception: Exception) {
            LogMessage.e("ChatManager", "#isAvailableFromGroup exception $exception")
        }

        return true
    }

    /**
     *muteStatus = false ->0,muteStatus = true ->1
     *@param muteStatus       - mute setting for all chats   - 0/1
     *@return No Return value
     */

    @JvmStatic
    fun enableDisableMuteSettings(muteStatus: Boolean) {
        //call the userNotificationMuteStatusUpdateToServer() to update the enableDisableMuteSettings() to server
        val muteStatusRequestModel = MuteStatusRequestModel(true, if (muteStatus) 1 else 0, emptyList())
        // The JID list is empty because this setting applies to all chats rather than to specific
        // ones.
        MuteUserNotification.userNotificationMuteStatusUpdateToServer(muteStatusRequestModel)
    }

    /**
     * Check for mute notification settings
     *@return true if mute enabled or false in other cases
     */
    @JvmStatic
    fun isMuteSettingsEnabled():Boolean{
        // Reads the same preference key that updateMuteNotification writes; no server call is
        // made.
        return Prefs.getBoolean("user_notification_mute_settings")
    }


    internal fun updateMuteNotification(isMute: Boolean){
        // Only stores the flag locally; it is internal, so only this module can change the value
        // that isMuteSettingsEnabled reports.
        SharedPreferenceManager.instance.storeBoolean("user_notification_mute_settings", isMute)
    }

    /**
     * To initialize and connect with chat server.
     *
     * @return Initialization status (true/false).
     */
    @JvmStatic
    fun connect(): Boolean {
        // Delegates to the overload that takes one argument, passing null.
        return connect(null)
    }
}
