/*
 * A process-wide singleton that holds the SDK's shared state: the application context, the three
 * component objects, the database session and helper objects that callers register. init must run
 * first, since it fills the lateinit fields in a fixed order and most other members read them.
 * isInitialised reports whether init got as far as storing the context. disconnect and
 * closeXMPPConnection save a logout flag in Prefs, launch the disconnect work in the background
 * and return true at once.
 */
package com.norroria.api

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.norroria.AppUtils
import com.norroria.R
import com.norroria.SdkLifecycleListener
import com.norroria.api.notification.PushNotificationManager
import com.norroria.api.utils.NameHelper
import com.norroria.di.components.SdkComponent
import com.norroria.emptyStringFE
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.di.component.BaseComponent
import com.norroria.flydatabase.DaoSession
import com.norroria.flydatabase.FlyDatabase
import com.norroria.flynetwork.di.NetworkComponent
import com.norroria.media.newfilecompression.systemlibLoader.NativeLoader
import com.norroria.shadow.xmpp.smack.android.AndroidSmackInitializer
import com.norroria.shadow.xmpp.smackx.chatstates.ChatState
import com.norroria.utils.NetworkConnection
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 * Being an object, every field here is one instance for the whole process, so a value set by one
 * caller is seen by all.
 */
object ChatManager {
    private const val TAG = "ChatManager"
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        println("Coroutine Exception ${TAG}:  ${exception.printStackTrace()}")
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
     * A notNull delegate throws IllegalStateException if read before its first assignment, and the
     * same holds for the flags below.
     */
    private var containsRecalled by Delegates.notNull<Boolean>()

    private var canBeStarred by Delegates.notNull<Boolean>()
    private var canBeStarredSet by Delegates.notNull<Boolean>()
    private var canBeUnStarred by Delegates.notNull<Boolean>()
    private var canBeUnStarredSet by Delegates.notNull<Boolean>()
    private var canBeShared by Delegates.notNull<Boolean>()
    private var canBeSharedSet by Delegates.notNull<Boolean>()
    private var canBeForwarded by Delegates.notNull<Boolean>()
    private var canBeForwardedSet by Delegates.notNull<Boolean>()
    private var canBeCopied by Delegates.notNull<Boolean>()
    private var canBeCopiedSet by Delegates.notNull<Boolean>()
    private var canBeReplied by Delegates.notNull<Boolean>()
    private var canShowInfo by Delegates.notNull<Boolean>()
    private var canShowReport by Delegates.notNull<Boolean>()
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

}
