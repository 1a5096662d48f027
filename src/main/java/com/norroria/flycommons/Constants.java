/*
 * Gathers the SDK's shared fixed values: part sizes and bitrates, request codes, JSON and
 * preference key names, relative endpoint paths, folder names and file-name prefixes. It also has
 * a few static helpers that build and split XMPP addresses from server settings saved earlier.
 * Host, domain and port are read from SharedPreferenceManager.instance under the XMPP_HOST,
 * XMPP_DOMAIN and XMPP_PORT keys, so those values must be stored before any helper is called.
 * getGroupJid and getGroupId work as a pair around the "@mix." marker. The base URL comes through
 * Prefs, and the backup domain comes from a string resource.
 */
package com.norroria.flycommons;

import android.content.Context;
import android.net.Uri;

import com.norroria.R;

/**
 * Has only static members, and its constructor is private and throws. The primitive and String
 * fields are compile-time constants, so Java copies their values into every class that uses them;
 * after changing one, recompile its callers or they keep the old value.
 */
public class Constants {

    /**
     * Equals 5 * 1024 * 1024, which is five times DOWNLOAD_PARTS_SIZE_BYTE and twenty times
     * BACKUP_FILE_PARTS_SIZE_BYTE.
     */
    public static final int PARTS_SIZE_BYTE = 5242880; // 5mb parts size
    /**
     * Written as a product so the size reads as ONE_KB * ONE_KB, which is 1048576 bytes.
     */
    public static final int DOWNLOAD_PARTS_SIZE_BYTE = 1024*1024; // 1mb parts size
    /**
     * Given in milliseconds, so it equals 5 * ONE_SECOND.
     */
    public static final int PEER_CONNECTION_STATS_INTERVAL = 5000; // 5sec
    /**
     * These four rates are in bits per second. DEFAULT and POOR share the same 800000 value, so
     * the order runs poor = default < average (1200000) < good (1800000).
     */
    public static final int AVERAGE_NETWORK_CALL_QUALITY_BITRATE = 1200000; // 1.2Mbps
    public static final int DEFAULT_NETWORK_CALL_QUALITY_BITRATE = 800000; // 0.8Mbps
    public static final int GOOD_NETWORK_CALL_QUALITY_BITRATE = 1800000; // 1.8Mbps
    public static final int POOR_NETWORK_CALL_QUALITY_BITRATE = 800000; // 0.8Mbps
    /**
     * Declared long, so a product such as 3000000 * ONE_SECOND is worked out in long arithmetic
     * and does not overflow int.
     */
    public static final long ONE_SECOND = 1000; // one second
    public static final int PERCENTAGE_100 = 100;

    /**
     * Each permission request code here differs from the others, so a permission result can be
     * matched back to the request that asked for it.
     */
    public static final int LOCATION_PERMISSION_CODE = 234;
    public static final int CAMERA_PERMISSION_CODE = 236;
    public static final int VIDEO_CALL_PERMISSION_CODE = 235;
    public static final int STORAGE_PERMISSION_CODE = 233;
    public static final int CALL_PHONE_PERMISSION_CODE = 2;
    public static final int GALLERY_PERMISSION_CODE = 222;
    public static final int RECORD_AUDIO_CODE = 237;
    public static final int ALL_PERMISSIONS_CODE = 239;
    public static final int AUDIO_SELECTION_PERMISSIONS_CODE = 240;
    public static final int READ_CONTACTS_PERMISSION_CODE = 238;

    /**
     * These are folder names; the received-media names are plural ("Images", "Videos"), unlike the
     * singular local paths further down.
     */
    public static final String MSG_RECEIVED_PATH = "Received";
    public static final String MSG_SENT_PATH = "Sent";
    public static final String MSG_RECEIVED_AUDIO = "Audio";
    public static final String MSG_RECEIVED_IMAGE = "Images";
    public static final String MSG_RECEIVED_VIDEO = "Videos";
    public static final String MSG_RECEIVED_FILE = "Files";

    /**
     * Message status is carried as one-letter strings, so compare it with equals rather than ==.
     */
    public static final String MSG_SENT = "N";
    public static final String MSG_DELIVERED = "D";
    public static final String MSG_ACK = "A";
    public static final String MSG_SEEN = "S";

    public static final String LAST_SEEN = "lastseen";
    public static final String ONLINE_STAUS = "0";
    public static final String PRIVATE_TIME = "privateTime";

    /**
     * Android
     */
    public static final String ANDROID = "android";

    /**
     * For Server Access
     */
    public static final String USERNAME = "username";
    /**
     * Key names for server request and response fields; they must match the server's field
     * spelling exactly, including case.
     */
    public static final String FROM_USER = "from";
    public static final String TO_USER = "to";
    public static final String MESSAGE = "message";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String TIMESTAMP = "timestamp";
    public static final String SIZE = "size";
    public static final String DEVICE_ID = "deviceId";
    public static final String AUTH_TOKEN = "authToken";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String MOBILE_NO = "mobileNumber";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String DEVICE_OS = "deviceOs";
    public static final String DEVICE_OS_VERSION = "deviceOsVersion";
    public static final String APP_VERSION = "appVersion";
    public static final String NOTIFICATION_ACTIVITY = "";
    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String VOIP_DEVICE_TOKEN = "voipDeviceToken";
    public static final String USERJID = "userJid";
    public static final String MSG_ID = "msgId";
    public static final String INFO = "info";
    public static final String ADD_FROM_INFO = "add_info_info";
    public static final String SKIP_PROFILE = "skip_profile";
    public static final String ACTION_EXIT = "admin_exit_group";
    public static final String ACTION_REMOVE = "admin_remove_action";
    public static final String SAME_USER = "same_user";
    public static final String MUTE_NOTIFY = "mute_notification";

    public static final String CREATE_GROUP = "create_group";
    public static final String CREATE_BROADCAST = "create_broadcast";
    public static final String CREATE_CONFERENCE = "create_conference";


    public static final String MUTE_CHAT_STATUS = "Mute_Chat_Status";
    public static final String UN_MUTE_NOTIFY = "unmute_notification";
    public static final String MUTE_CHAT_USERJID = "Mute_Chat_UserJID";
    public static final String REPLY_MESSAGE_USER = "reply_message_user";
    public static final String REPLY_MESSAGE_ID = "reply_message_id";
    public static final String MESSAGE_TIME = "message_time";
    public static final String MESSAGE_CONTENT = "message_content";

    public static final String USER_LIST = "user_list";
    public static final String TEXT_COUNT = "text_count";
    public static final String LICENSE_KEY = "licenseKey";
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_VCARD = "group_vcard";
    public static final String ROOM_ID = "room_id";
    public static final String IS_BLOCKED = "is_blocked";
    public static final String IS_BROADCAST = "is_broadcast";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_PROFILE = "group_profile";
    public static final String PROFILE_IMAGE = "profile_image";
    public static final String PUBLISHER_ID = "publisherId";
    public static final String PUBLISHER_PROFILE = "publisher_profile";
    public static final String USER_BUSY = "user_busy";
    public static final String LAST_MSG_ID = "last_msg_id";
    public static final String ROSTER_JID = "roster_jid";
    /**
     * Has the same value as SENT_FROM, so both names read and write the same map or bundle entry.
     */
    public static final String SENT_FROM_USERNAME = "sent_from";
    public static final String CHAT_TYPE = "chat_type";
    public static final String PROFILE_IV = "ivProfile";
    public static final String PROGRESS_PERCENTAGE = "progress_percentage";

    public static final String PAGE = "page";
    public static final String TOTAL_PAGES = "total_pages";
    public static final String TOTAL_RECORD = "total_record";
    public static final String BY_TOPIC = "byTopic";
    public static final String GROUP_CHAT ="groupChat";
    public static final String GOOGLE_TRANSLATE = "googleTranslate";
    /**
     * Header name used together with the format string on the next line.
     */
    public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
    /**
     * A format pattern rather than a ready prefix: String.format(AUTHORIZATION_HEADER_PREFIX,
     * "abc") yields "Bearer abc".
     */
    public static final String AUTHORIZATION_HEADER_PREFIX = "Bearer %s";
    public static final String ATTACHMENT = "attachment";
    public static final String IMAGE = "image";
    public static final String CHAT_HISTORY = "chatHistory";
    public static final String TOPIC_NAME = "topicName";
    public static final int ROSTER = 1;
    public static final String GROUP_CALLS = "groupCall";
    public static final String MEDIA_CALL = "mediacall";
    public static final String ONE_TO_ONE_CALLS = "one2oneCall";
    public static final String LIVE_STREAM_URL = "liveStreamingSignalServer";
    public static final String SIGNAL_SERVER_DOMAIN = "signalServerDomain";
    /**
     * This key and the two on either side are the preference keys that getChatDomain, getChatPort,
     * getDomain and getGroupHost read below.
     */
    public static final String XMPP_HOST = "xmppHost";
    public static final String XMPP_PORT = "xmppPort";
    public static final String XMPP_DOMAIN = "xmppDomain";
    public static final String CURRENET_TIME_STAMP = "currentTimestamp";
    public static final String NOTIFICATION_NOT_WORKING_URL = "notificationHelpUrl";

    public static final String IMAGE_ATTACHMENT = "imageAttachment";
    public static final String VIDEO_ATTACHMENT = "videoAttachment";
    public static final String AUDIO_ATTACHMENT = "audioAttachment";
    public static final String LOCATION_ATTACHMENT = "locationAttachment";
    public static final String DOCUMENT_ATTACHMENT = "documentAttachment";
    public static final String CONTACT_ATTACHMENT = "contactAttachment";

    public static final String STAR = "star";
    public static final String UNSTAR = "unstar";

    public static final String SEEN_UPDATED = "Seenupdated";
    public static final String SENT_FROM = "sent_from";
    public static final String SELECTED_IMAGE = "selected_image";
    public static final String SELECTED_IMAGES = "selected_images";
    public static final String SELECTED_VIDEO = "selected_video";
    public static final String SELECTED_VIDEO_CAPTION = "selected_video_caption";
    public static final String EMPTY_STRING = "";

    /**
     * Has the same value as UPLOAD_TYPE, so both address the same field.
     */
    public static final String TYPE = "type";

    /**
     * Binary kilobyte: 1024, not 1000.
     */
    public static final int ONE_KB = 1024;

    /**
     * A key name, not a key value.
     */
    public static final String API_KEY = "com.norroria.api_key";

    /**
     * A lookup key, not a URL: getBaseUrl passes it to Prefs to fetch the stored address.
     */
    public static final String BASE_URL = "com.norroria.base_url";
    public static final String MEET_LINK = "com.norroria.meet_link";

    /**
     * Endpoint paths are relative and have no leading slash.
     */
    public static final String GET_OTP_END_POINT = "requestotp";
    public static final String VERIFY_TOKEN_END_POINT = "verifyuser";
    public static final String USER = "user/getpassword";
    public static final String IF_BLOCKED_ME = "ifBlockedMe";
    public static final String LOGIN_DATA = "loginData";
    public static final String WEB_QR_LOGIN_FAILED = "webQRLoginFailed";
    public static final String WEB_USER_TOKEN = "web_user_token";

    /**
     * The trailing slash, shared with BACKUP_UPLOAD and CONTACT_SYNC_ENDPOINT, sets this path
     * apart from the others, which have none.
     */
    public static final String FILE_UPLOAD_ENDPOINT = "media/";
    public static final String UPLOAD_GROUP_ID = "groupId";
    public static final String UPLOAD_MSG_ID = "messageId";
    public static final String UPLOAD_TO_USER = "toUser";
    public static final String UPLOAD_TYPE = "type";

    /**
     * For Server Response
     */

    public static final String RESPONSE = "response";
    public static final String ERROR = "error";
    public static final String RESPONSE_PARAMETER_STATUS = "status";
    /**
     * The same "data" string appears again as DATA and DATA_ARRAY, so all three name one field.
     */
    public static final String RESPONSE_PARAMETER_DATA = "data";
    /**
     * Its value is "fileToken", the same as FILETOKEN, even though the name says URL.
     */
    public static final String RESPONSE_PARAMETER_URL = "fileToken";

    public static final String DATA = "data";

    /**
     * Status codes are kept as strings, so "200".equals(value) matches a textual status; a boxed
     * Integer 200 would never be equal to it.
     */
    public static final String STATUS_CODE_SUCCESS = "200";

    public static final String STATUS_CODE_NOTFOUND = "204";

    public static final String STATUS_INTERNAL_SERVER_ERROR = "500";

    public static final String STATUS_CODE_SECURITY_TOKEN_ERROR = "401";

    /**
     * History chat types are lowercase, unlike GROUP_CHAT ("groupChat").
     */
    public static final String MESSAGE_HISTORY_SINGLE_CHAT = "singlechat";
    public static final String MESSAGE_HISTORY_GROUP_CHAT = "groupchat";

    public static final String DESCRIPTION = "description";

    /**
     * Has the same value as MESSAGE_CHAT_TYPE.
     */
    public static final String CHATTYPE = "chatType";


    public static final String CHAT_NAME = "text_chat_name";

    public static final String CONNECTING = "Connecting";

    public static final String ONLINE = "Online";

    public static final String GONE = "Gone";

    public static final String COMPOSING = "Composing";

    public static final String PRESENCE_AVAILABLE = "presence_available";
    public static final String PRESENCE_CHANGED = "presence_changed";
    public static final String N = "n";
    public static final String O = "o";


    public static final String FILE_PATH = "file_path";

    public static final String MESSAGE_CHAT_TYPE = "chatType";
    public static final String MESSAGE_TYPE = "msgType";

    public static final String DOMAIN = "domain";
    public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-%+$!&#\\+]+(\\.[_A-Za-z0-9-%+$!&#\\+]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,6})$";

    /**
     * FireBase Access
     */
    public static final String DATA_ARRAY = "data";
    public static final String FIREBASE_TOKEN_ENDPOINT = "users/device";

    public static final String EMAIL = "email";
    public static final String HISTORY = "history";
    public static final String CHANNEL_STATUS = "channelStatus";
    public static final String DAILY = "daily";
    public static final String WEEKLY = "weekly";
    public static final String MONTHLY = "monthly";
    public static final String IS_TRIAL_LICENCE_KEY = "is_trial_licence_key";

    public static final String RESOURCE_NME = "Mobile";

    /**
     * Text shown to the user, so changing it changes what users see.
     */
    public static final String INFO_COPY_TEXT_SUCCESS = "Text copied successfully to the clipboard";
    public static final String INFO_END_POINT = "register/info";

    public static final String REGISTER_END_POINT = "register";
    public static final String NAME = "name";
    public static final String STRING_DATA = "string";
    /**
     * Charset name suitable for String.getBytes or URLEncoder calls.
     */
    public static final String UTF = "UTF-8";


    public static final String REFRESH_TOKEN_ENDPOINT = "login";
    public static final String LOGIN_STATUS = "loginStatus";


    public static final String COUNTRY_NAME = "countryName";
    public static final String DIAL_CODE = "dialCode";
    public static final String OTP = "otp";
    public static final String AUDIO_LIMIT = "audioLimit";
    public static final String VIDEO_LIMIT = "videoLimit";

    /**
     * Options Declaration
     */

    public static final String TITLE_MESSAGE = "Messages";


    public static final String CLEAR_MESSAGE = "clear_message";
    /**
     * Compressed and encrypted variants put "COM_" or "ENC_" in front of the base prefix: "IMG_"
     * becomes "COM_IMG_" and "ENC_IMG_".
     */
    public static final String IMAGE_PREFIX = "IMG_";
    public static final String COMPRESSED_IMAGE_PREFIX = "COM_IMG_";
    public static final String ENCRYPTED_IMAGE_PREFIX = "ENC_IMG_";
    public static final String VIDEO_PREFIX = "VID_";
    public static final String COMPRESSED_VIDEO_PREFIX = "COM_VID_";
    public static final String ENCRYPTED_VIDEO_PREFIX = "ENC_VID_";
    public static final String ENCRYPTED_FILE_PREFIX = "ENC_FILE_";
    public static final String ENCRYPTED_AUDIO_PREFIX = "ENC_AUD_";
    /**
     * The leading space lets it be added straight after a word: "Backup" + ENCRYPT_STRING gives
     * "Backup Encrypted".
     */
    public static final String ENCRYPT_STRING = " Encrypted";

    /**
     * Media constants
     */
    public static final String CONFIG = "config";
    public static final String MEDIA_PRIVATE_DIRECTORY = "media_private_directory";
    public static final String MEDIA_URL = "url";
    public static final String MEDIA_ENCRYPTION = "media_encryption";
    /**
     * Local media folder names are singular, unlike the plural received-folder names above.
     */
    public static final String IMAGE_LOCAL_PATH = "Image";
    public static final String VIDEO_LOCAL_PATH = "Video";
    public static final String AUDIO_LOCAL_PATH = "Audio";
    public static final String FILE_LOCAL_PATH = "File";
    public static final String EXPORT_PATH = "Export files";
    public static final String MIME_TYPE_IMAGE = "image/*";
    public static final String MIME_TYPE_VIDEO = "video/*";
    public static final String MIME_TYPE_AUDIO = "audio/*";
    public static final String MIME_TYPE_FILE = "application/*";
    public static final String TAG = "Contus Fly";
    public static final String MESSAGE_ID = "messageId";
    public static final String CLEAR_CHAT = "clearChat";
    public static final String DELETE_CHAT = "deleteChat";
    public static final String DELETE_MESSAGE = "deleteMessage";
    public static final String ERROR_SERVER = "Server error, kindly try again later";
    public static final String NETWORK_FAILURE = "network_failure";
    public static final String INSUFFICIENT_STORGAE = "Not enough storage space on your device. Please free up space in your phone's memory.";

    public static final String MODE = "mode";

    /**
     * Message view Row and Column
     */
    public static final String USER_JID = "user_jid";
    /**
     * Size bounds for showing images. Each minimum is below its maximum: web width 240 to 330 and
     * height 83 to 338, mobile width 210 to 250 and height 80 to 320.
     */
    public static final int WEB_IMAGE_MAX_HEIGHT = 338;
    public static final int WEB_IMAGE_MAX_WIDTH = 330;
    public static final int WEB_IMAGE_MIN_HEIGHT = 83;
    public static final int WEB_IMAGE_MIN_WIDTH = 240;
    public static final int MOBILE_IMAGE_MAX_HEIGHT = 320;
    public static final int MOBILE_IMAGE_MAX_WIDTH = 250;
    public static final int MOBILE_IMAGE_MIN_HEIGHT = 80;
    public static final int MOBILE_IMAGE_MIN_WIDTH = 210;

    /**
     * Activity request codes; the result handler uses the code to tell which screen is returning.
     */
    public static final int PICK_CONTACT_REQ_CODE = 123;
    public static final int SELECT_CONTACT_REQ_CODE = 124;
    public static final int SELECT_IMAGE_REQ_CODE = 125;
    public static final int ACTIVITY_REQ_CODE = 111;
    public static final int EDIT_REQ_CODE = 112;
    public static final int TAKE_VIDEO = 3;

    /**
     * Group Chat Integration
     */
    public static final String INVITE_LIST = "invite_list";
    public static final int GROUP_NAME_UPDATE = 2;
    public static final String ERR_SELECT_CONTACT = "You are not able to select any contact";
    /**
     * Character limits for text input: 30 for names, 25 for group names and 139 for text.
     */
    public static final int MAX_NAME_COUNT = 30;
    public static final int MAX_GROUP_NAME_COUNT = 25;
    public static final int MAX_TEXT_COUNT = 139;
    /**
     * Report Chat Interation
     */
    public static final String REPORT = "report";
    /**
     * Upper bound on how many messages a report can carry.
     */
    public static final int MAX_REPORT_MESSAGES_COUNT = 5;
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_CALL = "call";
    public static final String TYPE_SEARCH_CONTACT = "Contact";
    public static final String TYPE_SEARCH_MESSAGE = "Message";
    public static final String TYPE_SEARCH_RECENT = "Chats";
    public static final String HINT = "hint";
    public static final String SKIPDELTEMESSAGE = "skipDeleted";
    public static final String MESSAGES_TO_DELETE = "messages_to_delete";
    public static final String TITLE = "title";
    public static final String MSG_TYPE_AUTO_TEXT = "auto_text";
    public static final String CALLS_ENDPOINT = "users/calls";
    public static final String LOGOUT_ENDPOINT = "logout";
    /**
     * Holds the string "0", the same value as ONLINE_STAUS.
     */
    public static final String IS_FAVOURITE = "0";
    public static final String GROUP_PROFILE_IMAGE = "group_profile_image";
    public static final String USER_BUSY_STATUS = "user_busy_status";
    public static final String USER_STATUS = "user_status";
    public static final String CONTACT_SYNC_ENDPOINT = "contacts/";
    public static final String NEW_CONTACT_SYNC_ENDPOINT = "contacts/syncContactsNew";
    public static final String MESSAGE_DELIVERY_ENDPOINT = "users/delivered";
    public static final String SETTINGS_END_POINT = "users/config";

    public static final String MSG_TYPE_TEXT = "text";
    public static final String MSG_TYPE_IMAGE = "image";
    public static final String MSG_TYPE_VIDEO = "video";
    public static final String MSG_TYPE_AUDIO = "audio";
    public static final String MSG_TYPE_LOCATION = "location";
    public static final String MSG_TYPE_CONTACT = "contact";
    public static final String MSG_TYPE_FILE = "file";
    public static final String MSG_TYPE_NOTIFICATION = "notification";
    public static final String MSG_TYPE_MEET = "meet";
    public static final String MSG_TYPE_CHAT_SUMMARY = "chat_summary";
    public static final String GOOGLE_MAP_PACKAGE_NAME = "com.google.android.apps.maps";

    public static final String TYPE_SEEN = "seen";
    public static final int TYPE_ABOUT_US = 2;
    public static final int TYPE_NOTIFICATION = 3;
    public static final int TYPE_USER_BUSY_STATUS = 4;
    public static final String IS_NEW_USER = "is_new_user";
    public static final String SESSION_EXPIRE = "You have reached maximum sessions allowed.";
    public static final String SESSION_EXPIRE_MESSAGE = "You have reached the maximum device limit, If you want to continue one of your device will logged out. Do you want to continue?";

    public static final String MESSAGE_STATUS_TAG = "#MessageStatus";

    public static final String TO_JID = "to_jid";

    /**
     * The keys API_KEY, BASE_URL, MEET_LINK and the two IS_..._ENABLED flags start with this same
     * prefix, but they are written out as full literals rather than built from this field.
     */
    private static final String PACKAGE_NAME = "com.norroria.";
    public static final String IS_FIRST_LOGIN = "is_first";
    /**
     * A two-letter region code, not a dial code.
     */
    public static final String DEFAULT_COUNTRY_CODE = "IN";
    public static final String USE_PROFILE_NAME = "use_profile_name";
    /**
     * A compile-time true, so code that branches on it is fixed at compile time in the calling
     * class.
     */
    public static final boolean IS_MOBILE_LOGIN = true;

    public static final String IS_BACKUP_AVAILABLE = "is_backup_available";
    public static final String FORCE_REGISTER = "forceRegister";
    public static final String DEFAULT_BUSY_MESSAGE = "I am busy";

    public static final String IS_BUSY_STATUS_ENABLED = "com.norroria.is_busy_status_enabled";
    public static final String IS_ARCHIVED_SETTINGS_ENABLED = "com.norroria.is_archived_settings_enabled";
    public static final String IS_LIVE_STREAM_ENABLED = "isLiveStreamingEnabled";

    public static final String IS_LIVE_USER = "is_live_user";
    public static final String RECENT_CHAT_SEARCH = "recentchatSearch";
    public static final String MESSAGE_IV = "iv";
    public static final String DEFAULT_IV = "ddc0f15cc2c90fca";

    public static final String MESSAGE_IDS = "messageIds";
    public static final String TIME_STAMP = "timestamp";
    public static final String MESSAGE_MODE = "messageMode";
    public static final String TOPIC_ID = "topicId";
    public static final String TOPIC_IDS = "topicIds";

    public static final String REFRESH_CALL_LOGS="call_logs_refresh";
    public static final String UNSYNCED_CALL_LOGS = "unSyncedCallLogs";
    public static final String VIEW_ALL_MEDIAS ="viewAllMedias";
    public static final String FILETOKEN ="fileToken";
    public static final String FILE_CONTENT_TYPE ="contentType";
    public static final String FILE_EXTENSION = "extension";
    public static final String ENABLE_MOBILE_NUMBER_LOGIN = "enable_mobile_number_login";

    public static final String BACKUP_CHECK = "backup/details";
    public static final String BACKUP_DOWNLOAD = "backup/restore";
    public static final String BACKUP_UPLOAD = "backup/";
    public static final String BACKUP_FILE_DATE = "backup_file_date";
    public static final String BACKUP_FILE_SIZE  = "backup_file_size";
    public static final String BACKUP_FILE_ENCRYPTION  = "backup_file_encryption";
    public static final String BACKUP_FOLDER = "Backups";
    public static final String IS_CARBON_DELIVERY_RECEIPT = "carbon";
    /**
     * 256 * 1024 = 262144 bytes: one quarter of a download part and one twentieth of an upload
     * part.
     */
    public static final int BACKUP_FILE_PARTS_SIZE_BYTE = 256*1024; // 256kb parts size.
    public static final String ADMIN_BLOCK="adminblock";
    public static final String IS_IMAGE = "is_image";

  public static final String BACKUP_FREQUENCY = "chatBackupFrequency";
    public static final String BACKUP_TYPE = "chatBackupType";

    public static final int DEFAULT_RECONNECTION_TIMEOUT = 55;
    /**
     * The three vibration lengths are longs ordered 250 < 500 < 1000.
     */
    public static final long DEFAULT_INCOMING_CALL_VIBRATE = 1000;
    public static final long SHORT_VIBRATE = 250;
    public static final long DEFAULT_VIBRATE = 500;

    public static final String SOCKET_ID = "id";
    public static final String INVALID_SOCKET_ID = "invalidSocketId";
    /**
     * The value is the field name "password"; the constant holds no credential.
     */
    public static final String SECRET_KEY = "password";
    public static final String IS_UPLOAD_SUCCESS = "is_upload_success";

    /**
     * Backup destination tags: personal drive, three object stores, or on-premises server storage.
     */
    public static final String DRIVE_BACKUP = "personal";
    public static final String AWS_UPLOAD_TYPE = "aws";
    public static final String ORACLE_UPLOAD_TYPE = "oracle";
    public static final String MINIO_UPLOAD_TYPE = "minio";
    public static final String SERVER_BACKUP = "on-prem";

    public static final String ACCESS_MODE = "accessMode";
    public static final String IS_RECOMMENDED_KEY = "isRecommended";

    public static final String CUSTOM_FEATURES = "customFeatures";
    public static final String MESSAGE_TAG = "#MSG";
    public static final String XMPP_TAG = "#XMPP";
    public static final String INVITE_URI = "inviteUri";
    public static final int CONTACT_REQ_CODE = 114;
    public static final String MESSAGE_FROM = "messageFrom";
    public static final String IS_MUTE="is_mute";
    public static final String TRANSLATION = "translation";
    public static final String STUNS = "stuns";
    public static final String TURNS = "turns";
    public static final String CALL_ROUTING_SERVER = "callRoutingServer";
    public static final String AUDIO_TYPE_RECORDING = "recording";
    public static final String AUDIO_TYPE_FILE = "file";
    public static final String CHAT_MESSAGE = "chatmessage";


    /**
     * These counts are strings, so parse them before doing maths: "5" + 1 gives "51", while
     * Integer.parseInt("5") + 1 gives 6.
     */
    public static final String MAX_FILE_UPLOAD_COUNT = "5";
    public static final String MAX_UPLOAD_SIZE = "2";

    /**
     * A boxed Integer rather than an int, so it unboxes to 0 when used in arithmetic.
     */
    public static final Integer COLOUR_CODE = 0;
    public static final String USER_TYPE = "userType";
    public static final String MESSAGE_FAVOURITE = "message_favourite";

    public static final String FILE_NAME = "filename";
    public static final String FILE_PARTS = "parts";

    public static final String FROM_FORWARD = "from_forward";
    /**
     * Paging direction values: "backward" loads older messages and "forward" loads newer ones.
     */
    public static final String LOAD_PREV_MESSAGE = "backward";
    public static final String LOAD_NEXT_MESSAGE = "forward";
    public static final boolean CHAT_FROM_SENDER = true;
    /**
     * Percentage steps, kept as whole numbers out of PERCENTAGE_100.
     */
    public static final int PERCENTAGE_30 = 30;
    public static final int PERCENTAGE_40 = 40;
    public static final int PERCENTAGE_50 = 50;
    public static final int PERCENTAGE_60 = 60;
    public static final int PERCENTAGE_70 = 70;
    public static final String IS_FROM_NOTIFICATION = "is_from_notification";
    public static final String FROM_SPLASH = "from_splash";
    public static final String GOOGLE_TOKEN = "google_token";

    public static final String MAIL_SUBJECT = "Invite to Connect MisaRel";
    public static final String HIPAA_COMPLAINCE = "hipaa_complaince";
    public static final String QUICK_SHARE = "QUICK_SHARE";
    public static final String INTENT_PHONE_NUMBERS = "INTENT_PHONE_NUMBERS";
    public static final String NOTIFY_ID = "notify_id";
    /**
     * Channel id and numeric id used when posting notifications; reusing the same id replaces a
     * shown notification instead of adding another.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "com.norroria.notification";
    public static final int NOTIFICATION_ID = 123;


    public static final String CLEAR_ALL = "clear_all";


    public static final String CALL_LOG_DELETE_TYPE = "call_log_delete_type";
    public static final int PICK_FILE = 4;
    public static final String RECALL_TIME = "recallTime";

    public static final String RECALL = "recall";
    public static final String INVALID_JID = "Invalid Jid";
    public static final String RECALL_SENT_FROM = "send_from";


    public static final String DIRECTION = "direction";
    public static final String CALL_IDS = "call_ids";

    public static final String DELETE_ALL = "delete_all";
    public static final String DELETE_TYPE = "delete_type";
    public static final String SHARE = "share";
    public static final String STAR_MESSAGE = "starMessage";
    public static final String MESSAGE_TXT = "message";
    public static final String REPLY = "reply";

    public static final String COPY = "copy";

    public static final String MESSAGE_TITLE = "title";
    public static final String USER_IDENTIFIER = "userIdentifier";
    public static final String MESSAGE_TO = "messageTo";
    public static final String FORWARD = "forward";

    /**
     * Page size for recent chat lists.
     */
    public static final int RECENT_CHAT_LIST_LIMIT = 40;

    public static final String RECENT_CHAT_MESSAGE_TIME = "messageTime";

    public static final String FROM_CONTACT_SYNC = "from_contact_sync";
    public static final String BLOCKED_ME = "BlockedMe";


    public static final String STORAGE_FOLDER_NAME = "folder_name";

    public static final String ALL_KEYWORD = "All";

    public static final String BLOCK = "block";
    public static final String DELETE = "delete";
    public static final String BLOCK_STATUS = "block_status";
    public static final int COUNTRY_REQUEST_CODE = 118;
    public static final int SELECT_MAP_REQ_CODE = 118;


    public static final String FRAGMENT_TYPE = "fragment_type";

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo";
    public static final String PIN_EXPIRE_BIOMETRIC="pin_expired_biometric";

    public static final String PARTICIPANT = "participant";

    public static final String MESSAGEID = "messageId";
    public static final String METADATAVALUES = "metadataValues";
    public static final String METADATAKEY = "metadataKey";
    public static final String LOGOUT_PIN = "logOutPin";

    public static final String META_DATA ="metaData";

    public static final String DAO_EXCEPTION_MSG = "Entity is detached from DAO context";
    /**
     * Named small counts, used so literal 0, 1 and 2 are not scattered through the code.
     */
    public static final int COUNT_ZERO = 0;
    public static final int COUNT_ONE = 1;
    public static final int COUNT_TWO = 2;

    public static final String YOU = "You";
    public static final String YOU_ARE = "You are";
    public static final String TODAY = "Today";
    public static final String YESTERDAY = "yesterday";
    public static final String YESTERDAY_UPPER = "Yesterday";

    public static final String MISSED_CALL_COUNT = "missed_call_count";
    public static final String MUTE_SETTING_USERJID = "Mute_Settings_UserJID";
    public static final String MUTE_SETTING_STATUS = "Mute_Settings_Status";
    public static final String PROFILE = "profile";
    public static final String PROFILE_NAME = "profile_name";
    public static final String POSITION = "Position";

    /**
     * Given in seconds: 4 * 60 * 60 = 14400.
     */
    public static final int DEFAULT_CHAT_SUMMARY_INTERVAL = 14400;//4hrs - Default chat summary sending frequency interval

    /**
     * Throwing here also blocks creation through reflection, since a reflective call still runs
     * this body.
     */
    private Constants() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Parsed once when the class is first loaded; static fields start in the order they are
     * written.
     */
    public static final Uri CONTENT_URI = (Uri.parse("content://eu.janmuller.android.simplecropimage.contus-fly/"));

    /**
     * Reads the XMPP_HOST entry, not XMPP_DOMAIN, so it returns the connection host even though
     * its name says domain.
     */
    public static String getChatDomain() {
        return SharedPreferenceManager.instance.getString(XMPP_HOST);
    }

    public static String getDomain() {
        return SharedPreferenceManager.instance.getString(XMPP_DOMAIN);
    }

    /**
     * Returns the stored XMPP port as an int from the same preference store.
     */
    public static int getChatPort() {
        return SharedPreferenceManager.instance.getInt(XMPP_PORT);
    }

    /**
     * Group addresses are built by placing this marker between the group id and the XMPP domain.
     */
    private static final String MIX = "@mix.";
    public static String getGroupHost() {
        return MIX + SharedPreferenceManager.instance.getString(XMPP_DOMAIN);
    }

    public static String getGroupJid(String userId) {
        return userId + MIX + getDomain();
    }

    public static String getGroupId(String jid){
        int indexOfMix = jid.lastIndexOf(MIX);
        if(indexOfMix != -1){
            return jid.substring(0,indexOfMix);
        }
        return jid;
    }

    /**
     * Reads through Prefs rather than SharedPreferenceManager.instance, so this value lives in a
     * separate store from the XMPP settings.
     */
    public static String getBaseUrl() {
        return Prefs.getString(BASE_URL);
    }

    /**
     * Comes from a bundled string resource, so it needs a Context and does not depend on any
     * stored preference.
     */
    public static String getBackupBaseUrl(Context context){
        return context.getString(R.string.fly_backup_api_domain);
    }

}
