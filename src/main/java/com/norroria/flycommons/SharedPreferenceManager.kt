/*
 * Keeps the SDK's key-value settings in an encrypted SharedPreferences file through one shared
 * instance that callers reach via the companion object. init must run before any store or get
 * call, because both lateinit fields are assigned only there. It opens the encrypted file under
 * the app-name string with " Encrypted" added. If the stored data can't be decrypted it wipes the
 * file and rebuilds it, and if the keystore fails it deletes the master key first. It then moves
 * any old unencrypted entries across once. Every typed store writes through a single shared editor
 * and applies at once; every get falls back to a fixed default.
 */
package com.norroria.flycommons

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.security.crypto.MasterKey.KeyScheme
import com.norroria.FlyExtensions
import com.norroria.R
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import javax.crypto.AEADBadTagException

/**
 * One object holds both the preferences handle and its editor, so all writes in the process go
 * through the same editor.
 */
class SharedPreferenceManager {
    /**
     * Assigned in init or in one of its recovery helpers; any get before that throws, since the
     * property is lateinit.
     */
    private lateinit var mPreferences : SharedPreferences
    /**
     * Created once at the end of init from mPreferences, and reused by storeBoolean, storeInt,
     * storeString and clearAllPreference.
     */
    private lateinit var mEditor: SharedPreferences.Editor
    /**
     * This field and the six below only hold values for the short span of clearAllPreference,
     * between reading them and writing them back.
     */
    private var versionName : String? = null
    private var token : String? = null
    private var baseURL : String? = null
    private var folderName : String? = null
    private var licenseKey : String? = null
    private var isProfileName : Boolean = false
    private var isTrialLicense : Boolean = false


    /**
     * Failures while creating the encrypted store are caught below; those that can't be recovered
     * are logged and rethrown to the caller.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun init(context: Context) {
        // The plain file and the encrypted file are both named from this resource, so changing the
        // string orphans data already stored under the old names.
        val appNameStr = context.getString(R.string.title_app_name)
        val appNameEncrypted = "$appNameStr Encrypted"

        // Create old plain SharedPreferences
        val oldPreferences = context.getSharedPreferences(appNameStr, Context.MODE_PRIVATE)

        // Create or retrieve the master key for the encrypted shared preferences
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(KeyScheme.AES256_GCM)
            .build()

        // AES256_SIV encrypts key names the same way every time, so lookups by key still work;
        // values use AES256_GCM, which also checks integrity.
        try {
            mPreferences = EncryptedSharedPreferences.create(
                context,
                appNameEncrypted,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }catch (e: AEADBadTagException){
            // A bad tag means the stored keysets no longer decrypt with the current master key, so
            // the data in this file can't be read back.
            LogMessage.e(FlyExtensions.getTAG(this), "#preference init exception $e")
            // EncryptedSharedPreferences keeps its keysets in the same named file, so clearing it
            // as a plain file removes both the old data and the keys that can't be read. The next
            // create call then makes fresh keysets.
            context.getSharedPreferences(appNameEncrypted, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
            initPreferenceException(context,appNameEncrypted)
        }catch (e: KeyStoreException){
            // The keystore key itself can't be used, so clearing the file alone isn't enough; the
            // master key is deleted and rebuilt first.
            LogMessage.e(FlyExtensions.getTAG(this), "#preference #KeyStoreException: $e - attempting to recreate master key")
            recreateMasterKeyAndPreferences(context, appNameEncrypted)
        }catch (e: Exception){
            // Other failures are logged and rethrown, since no recovery path runs.
            LogMessage.e(FlyExtensions.getTAG(this), "#preference #Exception: $e")
            throw e
        }

        // Move the old plain preferences into the encrypted ones once
        if (oldPreferences.all.isNotEmpty()) {
            // Copying happens only when the encrypted store has no entries, so old plain values
            // never overwrite encrypted data. For example, if the plain file holds 3 entries and
            // the encrypted file 0, all 3 are copied and the plain file is cleared; if the
            // encrypted file already has 1 entry, nothing is copied and the plain file stays as it
            // is.
            if (mPreferences.all.isEmpty()) {
                oldPreferences.copyTo(mPreferences)
                oldPreferences.clear()
            }
        }
        // The editor has to be taken after every recovery branch has run, so that it belongs to
        // the final mPreferences.
        mEditor = mPreferences.edit()
        mEditor.apply()
    }

    /**
     * Runs only after the encrypted file has been cleared; it rebuilds the master key with user
     * authentication turned off and creates the store again under the same name. Its own failures
     * are logged and rethrown.
     */
    private fun initPreferenceException(context: Context, appNameEncrypted : String) {
        try {
            // Attempt to create a new master key without user authentication
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(KeyScheme.AES256_GCM)
                .setUserAuthenticationRequired(false)
                .build()

            // Create the new encrypted SharedPreferences
            mPreferences = EncryptedSharedPreferences.create(
                context,
                appNameEncrypted,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: AEADBadTagException) {
            LogMessage.e(FlyExtensions.getTAG(this), "#preference #initPreferenceException AEADBadTagException: $e")
            throw e
        } catch (e: Exception) {
            LogMessage.e(FlyExtensions.getTAG(this), "#preference #initPreferenceException exception: $e")
            throw e
        }
    }

    // Handles KeyStoreException: deletes the master key and recreates preferences
    private fun recreateMasterKeyAndPreferences(context: Context, appNameEncrypted: String) {
        // Order matters: the old key entry is removed before MasterKey.Builder runs, so the
        // builder creates a new key instead of finding the one that failed.
        try {
            deleteMasterKey()
            // Create a new master key
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(KeyScheme.AES256_GCM)
                .build()

            // The file still holds keysets wrapped by the deleted key, which leads to the
            // AEADBadTagException branch below.
            mPreferences = EncryptedSharedPreferences.create(
                context,
                appNameEncrypted,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )

        } catch (e: AEADBadTagException) {
            LogMessage.e(FlyExtensions.getTAG(this), "#preference init exception $e")
            // Same recovery as in init: wipe the file as plain preferences so that
            // initPreferenceException can start with empty keysets.
            context.getSharedPreferences(appNameEncrypted, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
            initPreferenceException(context,appNameEncrypted)
        } catch (e: Exception) {
            LogMessage.e(FlyExtensions.getTAG(this), "#preference #recreateMasterKeyAndPreferences failed: $e")
            throw e
        }
    }

    // Function to delete the master key from the keystore
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    private fun deleteMasterKey() {
        // The Android keystore provider must be loaded with a null parameter before its entries
        // can be read or deleted.
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        // Master key alias used internally by MasterKey
        keyStore.deleteEntry("_androidx_security_master_key_")
    }

    /**
     * apply writes the in-memory map at once and saves to disk in the background, so a get right
     * after this returns the new value.
     */
    fun storeBoolean(key: String?, value: Boolean) {
        mEditor.putBoolean(key, value)
        mEditor.apply()
    }

    /**
     * A missing key reads as false; getBooleanAsDefaultTrueValue is the variant that defaults to
     * true.
     */
    fun getBoolean(key: String?): Boolean {
        return mPreferences.getBoolean(key, false)
    }

    fun storeInt(key: String?, value: Int) {
        mEditor.putInt(key, value)
        mEditor.apply()
    }

    /**
     * A missing key reads as 0, which callers can't tell apart from a stored 0.
     */
    fun getInt(key: String?): Int {
        return mPreferences.getInt(key, 0)
    }

    /**
     * Built from the stored username plus "@" and the domain from Constants; with no username
     * stored, the result starts with "@".
     */
    fun getCurrentUserJid(): String {
        return getString(USERNAME)+ "@" + Constants.getDomain()
    }

    fun getCurrentUserId(): String {
        return getString(USERNAME)
    }

    fun storeString(key: String?, value: String?) {
        mEditor.putString(key, value)
        mEditor.apply()
    }

    /**
     * Never returns null: both a missing key and a stored null come back as an empty string.
     */
    fun getString(key: String?): String {
        return mPreferences.getString(key,"") ?:""
    }


    // Clears all preferences but keeps the app and SDK setup values
    fun clearAllPreference(){
        // Reads the values that must outlive the wipe first. Because getString and getBoolean fall
        // back to "" and false, keys that were missing come back afterwards as "" or false instead
        // of absent.
        versionName =  getString(APP_VERSION)
        token =  getString(FIRE_BASE_TOKEN)
        baseURL =  getString("com.norroria.base_url")
        folderName =  getString("folder_name")
        licenseKey =  getString("licenseKey")
        isProfileName =  getBoolean("use_profile_name")
        isTrialLicense =  getBoolean("is_trial_licence_key")
        // Clear and commit run synchronously, so the wipe is on disk before the saved values are
        // written back through apply.
        mEditor.clear()
        mEditor.commit()
        LogMessage.d("SharedPreferenceManager",baseURL)
        // The literal keys used here must stay in step with whatever other code writes them;
        // "com.norroria.base_url" equals PACKAGE_NAME plus "base_url".
        storeString(APP_VERSION, versionName)
        storeString(FIRE_BASE_TOKEN, token)
        storeString("com.norroria.base_url", baseURL)
        storeString("folder_name", folderName)
        storeString("licenseKey", licenseKey)
        storeBoolean("use_profile_name",isProfileName )
        storeBoolean("is_trial_licence_key",isTrialLicense )
    }

    /**
     * For flags that should count as on until they are stored; a missing key gives true.
     */
    fun getBooleanAsDefaultTrueValue(key: String?): Boolean {
        return mPreferences.getBoolean(key,true)
    }




    /**
     * instance is created when the class loads, but it can't be used until init(context) has been
     * called on it.
     */
    companion object {
        //Singleton instance of Shared Preference Manager
        @JvmField
        val instance: SharedPreferenceManager = SharedPreferenceManager()

        /**
         * Prefix for the keys that are built by joining it with a name, such as KEY_CHANGE_FLAG,
         * which becomes "com.norroria.change.flag".
         */
        private const val PACKAGE_NAME = "com.norroria."
        private const val APP_VERSION = "app_version"

        const val COMMON_API_DEVICE_ID = "common_api_device_Id"
        const val GROUP_CREATING_ID = "group_creating"
        /**
         * Key "firebase_token" is kept by clearAllPreference; FIREBASE_TOKEN below is the separate
         * key "firebase_token_key" and isn't kept.
         */
        const val FIRE_BASE_TOKEN = "firebase_token"
        const val TIMESTAMP = "timestamp"
        const val USERNAME = "username"
        const val USER_JID = "sender_user_jid"
        const val KEY_CHANGE_FLAG = PACKAGE_NAME+"change.flag"
        const val WEB_SECRET_KEY = "web_password"
        const val IS_WEBCHAT_LOGGED_IN = "web_chat_login"
        const val SECRET_KEY = "password"
        const val I_VECTOR = "i_vector"
        const val PROFILE_I_VECTOR = "profile_i_vector"
        const val XMPP_HOST = "xmppHost"
        const val XMPP_PORT = "xmppPort"
        const val XMPP_DOMAIN = "xmppDomain"
        const val XMPP_RESOURCE = "resource"
        const val XMPP_RESOURCE_OLD = "resource_old"
        const val LOGIN_MODE = "mailLogin"
        const val SIGNAL_SERVER_DOMAIN = "signalServerDomain"
        const val STUNS = "stuns"
        const val TURNS = "turns"
        const val CALL_RECONNECTION_TIMEOUT = "callReconnectionTimeOut"
        const val CALL_DISCONNECTION_RECEIVER = "call_disconnection_receiver"
        const val IS_LIVE_STREAM_ENABLED = "isLiveStreamingEnabled"
        const val LIVE_STREAM_SIGNAL_SERVER = "liveStreamingSignalServer"
        const val IS_NOTIFY = "is_notify"
        const val LIVE_STREAM_ID = "livestreamid"
        const val LIVE_STREAM_ID_LIMIT = "livestreamidlimit"
        const val IS_FIRST = "is_first"
        const val IS_LOGOUT = "is_logout"
        const val CALL_JID = "CALL_JID"
        const val UPTIME = "Uptime"
        const val CHANGE_PIN_NEXT = "ChangePinNext"
        const val CLOSE_DIALOG = "close_dialog"
        const val DEVICE_WIDTH = "DEVICE_WIDTH"
        const val CALL_ROUTING_SERVER = "callRoutingServer"
        const val AUTH_TOKEN = "authToken"
        const val ADMIN_BLOCKED = "adminBlocked"
        const val SHOW_LABEL = "label"
        const val SHOW_PIN = "show_pin"
        const val MY_PIN = "my_pin"
        const val ALERT_DATE = "alertDate"
        const val WRONG_CODE = "Wrong_password_count"
        const val IS_FIRST_LOGIN = "is_first_login"
        const val AUDIO_LIMIT = "audioLimit"
        const val VIDEO_LIMIT = "videoLimit"
        const val BACK_PRESS = "back_press"
        const val FIREBASE_TOKEN="firebase_token_key"
        const val USER_EMAIL = "email"
        const val USER_MOBILE_NUMBER = "mobile_number"
        const val USER_STATUS = "user_status"
        const val USER_PROFILE_IMAGE = "profile_image"
        const val IS_SET_PIN="isSetPin"
        const val SET_PIN_BEFORE_BIOMETRIC = "setPinBeforeBiometric"
        const val EXPIRY_DATE = "expiryDate"
        const val RECALL_TIME = "recallTime"
        const val RESET_PIN = "reset_pin"
        const val QUICK_SHARE = "quick_share"
        const val MEDIA_AUTO_DOWNLOAD = PACKAGE_NAME + "media_auto_download"
        const val PHOTO_AUTO_DOWNLOAD_MOBILE_DATA = PACKAGE_NAME + "photo_auto_download_mobile_data"
        const val PHOTO_AUTO_DOWNLOAD_WIFI_DATA = PACKAGE_NAME + "photo_auto_download_wifi_data"
        const val VIDEO_AUTO_DOWNLOAD_MOBILE_DATA = PACKAGE_NAME + "video_auto_download_mobile_data"
        const val VIDEO_AUTO_DOWNLOAD_WIFI_DATA = PACKAGE_NAME + "video_auto_download_wifi_data"
        const val AUDIO_AUTO_DOWNLOAD_MOBILE_DATA = PACKAGE_NAME + "audio_auto_download_mobile_data"
        const val AUDIO_AUTO_DOWNLOAD_WIFI_DATA = PACKAGE_NAME + "audio_auto_download_wifi_data"
        /**
         * Written out in full, but the string is the same one PACKAGE_NAME plus
         * "document_auto_download_mobile_data" would give, matching its siblings.
         */
        const val DOCUMENT_AUTO_DOWNLOAD_MOBILE_DATA ="com.norroria.document_auto_download_mobile_data"
        const val DOCUMENT_AUTO_DOWNLOAD_WIFI_DATA = PACKAGE_NAME + "document_auto_download_wifi_data"
        const val GOOGLE_LANGUAGE_NAME = "LanguageName"
        const val GOOGLE_TRANSLATION_LANGUAGE_CODE = "LanguageCode"
        const val GOOGLE_TRANSLATION_CHECKED =  "TranslateLanguageChecked"
        const val USER_IMAGE_PRIVACY_FLAG = "image_privacy_flag"
        const val USER_LAST_SEEN_PRIVACY_FLAG = "last_seen_privacy_flag"
        const val USER_STATUS_PRIVACY_FLAG = "status_privacy_flag"
        const val PRIVATE_TIME = "privateTime"
        const val IS_FCM_TOKEN_SYNC_NEEDED = "is_fcm_token_sync_needed"
        const val CALL_SDK_INITIALIZED = "call_sdk_initialized"
        const val GOOGLE_TRANSLATION_CHECKED_IN_FIRST_TIME = "TranslatedLanguageCheckedInFirstTime"
        const val ENABLE_DEBUG_LOG = "enable_debug_log"
        const val BIOMETRIC = "Biometric"
        const val BACKPRESS = "backpress"
        const val IS_DIALOG_SHOWING = "is_dialog_showing"
        const val LAST_LAUNCH_DATE = "last_launch_date"
        const val RECENT_CHAT_LAST_FETCHED_TIMESTAMP = "recentChatLastFetchedTimeStamp"
        const val TOPIC_ID_RECENT_CHAT_LAST_FETCHED_TIMESTAMP = "topicIdRecentChatLastFetchedTimeStamp"
        const val NEXT_RECENT_DATA_AVAILABLE = "nextRecentDataAvailable"
        const val NEXT_ARCHIVED_RECENT_DATA_AVAILABLE = "nextArchivedRecentDataAvailable"
        const val NEXT_SINGLE_RECENT_DATA_AVAILABLE = "nextSingleRecentDataAvailable"
        const val NEXT_GROUP_RECENT_DATA_AVAILABLE = "nextGroupRecentDataAvailable"
        const val MESSAGE_CHAT_FETCHED_TOTAL_COUNT = "messageChatTotalCount"
        const val USER_PROFILE_NAME = "profile_name"
        const val USER_PROFILE_THUMB_IMAGE = "profile_thumb_image"
        const val USER_MOBILE_NUMBER_PRIVACY_FLAG = "mobile_number_privacy_flag"
        const val IS_PROFILE_LOGGED = "is_profile_logged"
        const val PROFILE_SYNC_DATE = "profileSyncedDate"
        const val GOOGLE_ACCOUNT = "google_account"
        const val GOOGLE_TRANSLATE_KEY = "google_translate"
        const val APP_SESSION = "app_session"
        const val MISSED_CALL_COUNT = "missed_call_count"
        const val EMAIL_LOGIN_ENABLE = "email_login_enable"
        const val IS_GET_ROSTER_DONE = "is_get_roster_done"
        const val DIAL_CODE = "dialCode"
        const val COUNTRY_CODE = "countryCode"
        const val NOT_A_NEW_USER = "not_a_new_user"
        const val ADMIN_USER = "adminUser"
        const val CONTACTS_COUNT = "contacts_count"
        const val MUTE_ALL_CONVERSATION = "mute_all"
        const val IMAGE_TAKEN_FROM_CAMERA = "imagefromcamera"
        const val PIN_EXPIRE_DAYS = "pinExpireDays"
        const val PIN_TIMEOUT = "pinTimeOut"
        const val IS_TIME_OFFEST_SET = "time_offset_set"
        const val TIME_OFFEST = "time_offset"
        const val TIME_OFFSET_REQUEST_START = "time_offset_request_start"
        const val TIME_OFFSET_VALUE = "time_offset_value"
        const val CHAT_HISTORY_ENABLE = "chat_history_enable"
        const val CALL_LOG_EXPORT_ENABLE = "call_log_export_enable"
        const val CALL_LOG_LAST_PAGE_FETCHED = "call_log_last_page_fetched"
        const val CALL_LOG_TOTAL_PAGE_SIZE = "call_log_total_page_size"
        const val IS_CALL_NOTIFICATION_MUTED = "IS_CALL_NOTIFICATION_MUTED"
        /**
         * The keys built with PACKAGE_NAME are distinct from unprefixed keys of a similar name,
         * such as VIBRATION here versus VIBRATION_TYPE.
         */
        const val MUTE_NOTIFICATION =PACKAGE_NAME+"mute_notification"
        const val AUTO_BACKUP = "auto_backup"
        const val BACKUP_FREQUENCY = "backup_frequency"
        const val BACKUP_TYPE = "backup_type"
        const val WIFI_BACKUP_ONLY = "wifi_backup_only"
        const val DELETE_MEDIA_FROM_PHONE = "delete_media_from_phone"
        const val BACKUP_INFO = "backup_info"
        const val NEXT_BACKUP_TIME = "next_backup_time"
        const val DRIVE_EMAIL = "backup_drive_email"
        const val IS_MESSAGE_MIGRATION_DONE = "is_message_detail_migration_done"
        const val IS_LOGGED_IN = "is_logged_in"
        const val CONNECTION_TYPE_WIFI =  PACKAGE_NAME+"connection_type_wifi"
        const val CONNECTION_TYPE_MOBILE = PACKAGE_NAME+"connection_type_mobile"
        const val HIDE_LAST_SEEN = PACKAGE_NAME+"hide_last_seen"
        const val SAVE_MEDIA_TO_GALLERY = "save_media"
        const val USER_NOTIFICATION_MUTE_SETTINGS ="user_notification_mute_settings"
        const val SHOULD_SHOW_RESTORE = "should_show_restore"
        const val MUTE_STATUS_API_GETTING_SUCCESS = "mute_status_api_success"
        const val SDK_VERSION = "sdkVersion"
        const val NOTIFICATION_SOUND =PACKAGE_NAME+"notification_sound"
        const val NOTIFICATION_POPUP =PACKAGE_NAME+"notification_popup"
        const val VIBRATION =PACKAGE_NAME+"vibration"
        const val OFFLINE_MESSAGE_ID =PACKAGE_NAME+"offline_message_id"
        const val KEY_CHANNEL_SINGLE_ID=PACKAGE_NAME+"channel.id"
        const val CHAT_SUMMARY_AI_INTERVAL = "chatSummaryAiInterval"
        const val VIBRATION_TYPE = "vibration_type"
        const val CONVERSATION_SOUND = "conv_sound"
        const val NOTIFICATION_URI = "notification_uri"
    }
}
