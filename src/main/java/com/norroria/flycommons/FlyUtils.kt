/*
 * Provides shared helpers for the chat library: string encryption and decryption keyed from stored
 * preferences, URL encoding around profile text, building and checking chat addresses (JIDs),
 * phone and time formatting, and precondition checks that throw FlyException. The encrypt and
 * decrypt helpers all follow one path: they derive a 32-length key with CryptLib.sha256 from a key
 * string, then call CryptLib with an IV taken either from preferences or from a fixed literal.
 * Each validate method checks one condition and, on failure, passes an ErrorType to flyErrorThrow.
 * flyErrorThrow builds the exception through flyErrorException, which handles the first group of
 * error types and hands every other type to handleFlyErrorException.
 */
package com.norroria.flycommons

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.norroria.AppUtils
import com.norroria.FlyExtensions
import com.norroria.FlyExtensions.TAG
import com.norroria.FlyExtensions.isPermissionAllowed
import com.norroria.FlyExtensions.returnEmptyIfNull
import com.norroria.R
import com.norroria.api.ChatManager
import com.norroria.api.contacts.ContactManager
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.libPhone.NumberParseException
import com.norroria.libPhone.PhoneNumberUtil
import com.norroria.libPhone.Phonenumber
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object FlyUtils {
    /**
     * Any of these characters in a unique or group id makes getJid and getGroupJid throw, because
     * "@" and "/" would break the address built from the id.
     */
    private const val specialCharacterRegex = "[\"&'/:<>@]"
    /**
     * Matches any character outside lowercase letters, digits, underscore and hyphen; isValidId
     * rejects an id that contains any such character, so "Bob" fails because of its uppercase "B".
     */
    private const val userNameIdentifierRegex = "[^a-z0-9_-]"
    /**
     * Built on first access by gsonInitializer, and then the same instance is shared by
     * prettyPrint, anyToString and getGSONInstance.
     */
    val gson: Gson by lazy { gsonInitializer() }

    @JvmStatic
    fun getGSONInstance(): Gson {
        // Exposes the lazily built shared instance to Java callers through a static method.
        return gson
    }

    @JvmStatic
    fun encryptProfileString(msg: String?, keyString : String = Prefs.getString("username")): String {
        // URLEncoder turns a space into "+", so "+" is then rewritten to "%20"; for example "a b"
        // becomes "a+b" and then "a%20b". A literal "+" has already been encoded as "%2B" at this
        // point, so it is not affected.
        val urlEncodedString = convertUtfEncodedText(msg ?: FlyExtensions.emptyStringFE()).replace("+", "%20")
        // The key is the id part of keyString (the default is the stored username), and the IV is
        // the separate profile IV rather than the general one.
        return encryptString(
            urlEncodedString,
            getIdFromJid(keyString),
            Prefs.getString("profile_i_vector"))
    }

    @JvmStatic
    fun encryptAPIString(msg: String?, keyString : String): String {
        // Uses a fixed IV literal instead of a stored one, so decryptAPIString must pass the same
        // literal to read the result back.
        return encryptString(
            msg,
            keyString,
            "ddc0f15cc2c90fca")
    }

    @JvmStatic
    fun encryptString(msg: String?, keyString: String?): String {
        try {
            val cryptLib = CryptLib()
            // The raw key string is hashed to a 32-length key, so key strings of any length give a
            // key of the same size.
            val s = CryptLib.sha256(keyString, 32)
            // The IV is read from preferences on every call, so text encrypted before that stored
            // value changes can no longer be decrypted with it.
            return cryptLib.encrypt(
                msg,
                s,
                Prefs.getString("i_vector"))
        } catch (e: Exception) {
            LogMessage.e(e)
        }
        // On any failure the plaintext comes back unchanged (or empty for null), so a caller
        // cannot tell from the return value alone whether encryption happened.
        return returnEmptyIfNull(msg)
    }

    @JvmStatic
    fun encryptString(msg: String?, keyString: String?, ivKey: String): String {
        try {
            val cryptLib = CryptLib()
            //*use 32 byte key size for aes encryption*//
            val s = CryptLib.sha256(keyString, 32)
            // Same as the two-argument version except that the caller supplies the IV.
            return cryptLib.encrypt(msg, s, ivKey)
        } catch (e: Exception) {
            LogMessage.e(e)
        }
        return returnEmptyIfNull(msg)
    }

    @JvmStatic
    fun decryptProfileString(encryptedText: String?, keyString : String = Prefs.getString("username")): String {
        // Mirrors encryptProfileString step by step: same id-derived key and profile IV, then
        // URL-decoding undoes the encoding that was applied before encryption.
        val string = decryptString(encryptedText ?: FlyExtensions.emptyStringFE(),
            getIdFromJid(keyString),
            Prefs.getString("profile_i_vector"))
        return getUtfDecodedText(string)
    }

    @JvmStatic
    fun decryptAPIString(encryptedText: String?, keyString : String): String {
        // Null input becomes an empty string before decryption, and the fixed IV matches the one
        // in encryptAPIString.
        return decryptString(encryptedText ?: FlyExtensions.emptyStringFE(),
            keyString,
            "ddc0f15cc2c90fca")
    }

    @JvmStatic
    fun decryptString(encryptedText: String?, keyString: String?): String {
        try {
            val cryptLib = CryptLib()
            val s = CryptLib.sha256(keyString, 32)
            return cryptLib.decrypt(
                encryptedText,
                s,
                Prefs.getString("i_vector"))
        } catch (e: Exception) {
            LogMessage.e(e)
        }
        // Unlike the three-argument overload, a failed decryption here yields an empty string
        // rather than the input.
        return FlyExtensions.emptyStringFE()
    }

    @JvmStatic
    fun decryptString(encryptedText: String?, keyString: String?, ivKey: String): String {
        try {
            val cryptLib = CryptLib()
            val s = CryptLib.sha256(keyString, 32)
            return cryptLib.decrypt(encryptedText, s, ivKey)
        } catch (e: Exception) {
            // Logs only the message, at info level, and then falls through to return the
            // ciphertext unchanged, so an undecryptable value passes through as is.
            LogMessage.i(TAG, e.message)
        }
        return encryptedText ?: FlyExtensions.emptyStringFE()
    }

    @JvmStatic
    fun encryptData(msg: String?): String {
        // The key material is the stored license key repeated three times and trimmed, for example
        // "abc" becomes "abcabcabc", and this is then hashed in the same way as the other keys.
        val keyString = keyText(Prefs.getString("licenseKey"), 3)
        try {
            val cryptLib = CryptLib()
            //*use 32 byte key size for aes encryption*//
            val s = CryptLib.sha256(keyString, 32)
            return cryptLib.encrypt(msg, s, Prefs.getString("i_vector"))
        } catch (e: Exception) {
            LogMessage.e(e)
        }
        return returnEmptyIfNull(msg)
    }

    @JvmStatic
    fun decryptData(encryptedText: String?): String {
        // Must derive the same key as encryptData, so both methods build it from the license key
        // in the same way.
        val keyString = keyText(Prefs.getString("licenseKey"), 3)
        try {
            val cryptLib = CryptLib()
            //*use 32 byte key size for aes encryption*//
            val s = CryptLib.sha256(keyString, 32)
            return cryptLib.decrypt(
                encryptedText,
                s,
                Prefs.getString("i_vector"))
        } catch (e: Exception) {
            LogMessage.e(e)
        }
        // Any decryption failure yields an empty string.
        return FlyExtensions.emptyStringFE()
    }

    /**
     * Returns the trimmed string, or an empty string if it is null
     */
    @JvmStatic
    fun returnEmptyStringIfNull(stringValue: String?): String {
        // Trims every character whose code is at or below a space, which covers control characters
        // as well as spaces.
        return stringValue?.trim { it <= ' ' } ?: ""
    }

    @JvmStatic
    fun getUtfDecodedText(text:String):String{
        var urlDecodedText = FlyExtensions.emptyStringFE()
        try {
            // A malformed percent sequence makes decode throw; that is caught below, so the method
            // then returns an empty string rather than the original text.
            urlDecodedText = URLDecoder.decode(text,"UTF-8")
        } catch (e: Exception) {
            LogMessage.e(e)
        }
        return urlDecodedText
    }

    /**
     * Appends input count times and trims the result. A count of zero or less gives an empty
     * string, and a null input is appended as the text "null" on each pass.
     */
    @JvmStatic
    fun keyText(input : String?,count : Int) : String{
        val str = StringBuilder()
        for (i in 0 until count){
            str.append(input)
        }
        return returnEmptyStringIfNull(str.toString())
    }

    @JvmStatic
    fun decodedToken(): String {
        // The token is read from SharedPreferenceManager, not Prefs, and the key is the stored
        // username repeated three times.
        val keyString = keyText(SharedPreferenceManager.instance.getString("username"),3)
        val decryptedString = decryptString(
            SharedPreferenceManager.instance.getString("authToken"), keyString)

        // If decryption fails it returns an empty string, and that then URL-decodes to an empty
        // result.
        return returnEmptyStringIfNull(getUtfDecodedText(decryptedString))
    }

    @JvmStatic
    fun  prettyPrint(data:Any?,tag : String = FlyCommons.applicationContext.getString(R.string.app_name)) {
        if(data!=null)
            // Null data is logged as the literal "null" instead of being passed to Gson.
            LogMessage.d(tag, gson.toJson(data))
        else
            LogMessage.d(tag, "null")
    }

    @JvmStatic
    fun anyToString(data : Any) : String {
        // Serializes with the shared Gson instance, so any configuration from gsonInitializer
        // applies here too.
        return gson.toJson(data)
    }

    @JvmStatic
    fun buildJsonArray(objectList: List<String>): JsonArray {
        // Each string becomes one primitive element in list order, and an empty list gives an
        // empty array.
        val jsonArray = JsonArray()
        for (s in objectList) {
            jsonArray.add(s)
        }
        return jsonArray
    }

    @JvmStatic
    fun <T> isListExist(list: List<T>?): Boolean {
        // True only for a non-null list with at least one element.
        return list != null && !list.isEmpty()
    }

    @JvmStatic
    fun getFormattedPhoneNumber(mobileNumber: String): String {
        var formattedMobileNo = mobileNumber
        if (mobileNumber.isNotEmpty()) {
            val phoneUtil = PhoneNumberUtil.createInstance(FlyCommons.applicationContext)
            try {
                // A "+" is prepended so the number is read as international and the country code
                // comes from the digits themselves, with no default region.
                val phone: Phonenumber.PhoneNumber = phoneUtil.parse("+$mobileNumber", null)
                val countryCode: Int = phone.getCountryCode()
                var mobileNo: String = phoneUtil.format(
                    phone,
                    PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                )
                // The national form can begin with a trunk "0" that the input lacked. When the
                // first characters differ and that form starts with "0", the zero is dropped, so a
                // national form "0123 456" for input starting with "4" becomes "123 456" before
                // the country code is added.
                if (mobileNumber.substring(
                        0,
                        1
                    ) != mobileNo.substring(
                        0,
                        1
                    ) && mobileNo.startsWith("0")
                ) {
                    mobileNo = mobileNo.substring(1)
                }
                formattedMobileNo = "+$countryCode $mobileNo"
            } catch (e: NumberParseException) {
                LogMessage.e(e)
            }
        }else{
            formattedMobileNo = ""
        }

        return formattedMobileNo
    }

    @JvmStatic
    fun getEpochTime(msgTime: String?): String {
        // Timestamps are parsed in this fixed pattern, so input must look like "2020-01-02
        // 03:04:05" with 24-hour time.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        var epochTime: String
        try {
            // The input is read as UTC. It is then formatted and parsed again in the default zone,
            // which gives back the same instant.
            val parse1 = simpleDateFormat.parse(msgTime)
            simpleDateFormat.timeZone = TimeZone.getDefault()
            val startDate = simpleDateFormat.format(parse1)
            val format = simpleDateFormat.parse(startDate)
            // Milliseconds are multiplied by 1000, so the string is in microseconds;
            // getCurrentTime uses the same scale so that fallback values match.
            epochTime = (format.time * 1000).toString()
        } catch (e: ParseException) {
            LogMessage.e(e)
            // Only a ParseException falls back to the current time.
            epochTime = getCurrentTime()
        }
        return epochTime
    }

    @JvmStatic
    fun getCurrentTime(): String {
        // Milliseconds times 1000, giving a microsecond-scale value as a decimal string.
        return (System.currentTimeMillis() * 1000).toString()
    }

    @JvmStatic
    fun getIdFromJid(jid: String) : String {
        // The last "@" is used, so "a@b@c" gives "a@b", and an input without "@" is returned
        // whole.
        val atIndex = jid.lastIndexOf('@')
        return if (atIndex != -1) {
            jid.substring(0, atIndex)
        } else {
            jid
        }
    }


    @JvmStatic
    fun isItMyJID(jid: String) : Boolean {
        val currentUserId = Prefs.getString("username")
        val idFromJid = getIdFromJid(jid)
        // Compares only the id part, so the same user at any domain counts as the current user.
        return currentUserId == idFromJid
    }

    @JvmStatic
    fun isMediaType(msgType: String): Boolean {
        // Case-sensitive exact match on four type names; any other value, including "Image", is
        // not media.
        return msgType == "image"
                || msgType == "video"
                || msgType == "audio"
                || msgType == "file"
    }

    @JvmStatic
    fun getJid(uniqueId: String): String {
        // Checks run in order, so an empty id reports the empty-id error before any character or
        // domain check.
        when {
            uniqueId.isEmpty() -> {
                throw FlyException(
                    FlyExtensions.getString(R.string.fly_error_empty_unique_id),
                    799
                )
            }

            uniqueId.contains(Regex(specialCharacterRegex)) -> {
                throw FlyException(
                    FlyExtensions.getString(R.string.fly_error_unsupported_characters_found_in_id),
                    799
                )
            }

            Constants.getDomain().isEmpty() -> {
                throw FlyException(
                    FlyExtensions.getString(R.string.fly_error_chat_connection_details_not_found),
                    807
                )
            }
            else -> {
                return uniqueId + "@" + Constants.getDomain()
            }
        }
    }

    @JvmStatic
    fun isValidId(uniqueId: String): Boolean {
        // Stricter than the character check in getJid: it allows only lowercase letters, digits,
        // "_" and "-", and an empty id is invalid.
        return if (uniqueId.isEmpty()) {
            false
        } else {
            !uniqueId.contains(Regex(userNameIdentifierRegex))
        }
    }

    @JvmStatic
    @Throws(FlyException::class)
    fun validateBuildConfigData() {
        // The license key is checked first, so when both values are missing only the license error
        // is thrown.
        if (Prefs.getString("licenseKey").isEmpty()) {
            flyErrorThrow(ErrorType.LICENSE_KEY_INVALID)
        }

        if (Prefs.getString("com.norroria.base_url").isEmpty()) {
            flyErrorThrow(ErrorType.DOMAIN_URL_INVALID)
        }
    }

    @JvmStatic
    @Throws(FlyException::class)
    fun validateRegisteredData() {
        if (Constants.getDomain().isEmpty()){
            flyErrorThrow(ErrorType.REGISTRATION_INVALID)
        }
    }

    @JvmStatic
    @Throws(FlyException::class)
    fun verifyRegisteredData(){
        // Performs the same domain check and throws the same error as validateRegisteredData.
        if(Constants.getDomain().isEmpty()){
            flyErrorThrow(ErrorType.REGISTRATION_INVALID)
        }
    }

    @JvmStatic
    fun getGroupJid(groupId: String): String {
        when {
            groupId.isEmpty() -> {
                throw FlyException(
                    FlyExtensions.getString(R.string.fly_error_empty_group_id),
                    799
                )
            }

            groupId.contains(Regex(specialCharacterRegex)) -> {
                throw FlyException(
                    FlyExtensions.getString(R.string.fly_error_unsupported_characters_found_in_id),
                    799
                )
            }

            else -> {
                return if(Constants.getDomain().isEmpty()){
                    LogMessage.e(TAG,
                        FlyExtensions.getString(R.string.fly_error_chat_connection_details_not_found)
                                + ": 807")
                    return groupId
                }else {
                    return groupId + "@mix." + Constants.getDomain()
                }
            }
        }
    }

    private fun convertUtfEncodedText(text:String):String{
        var urlEncodedText = text
        try {
            // On failure the original text is returned, so the caller always gets a non-null
            // string.
            urlEncodedText = URLEncoder.encode(text,"UTF-8")
        } catch (e: UnsupportedEncodingException) {
            LogMessage.e(e)
        }
        return urlEncodedText
    }

    fun getRandomString(length: Int): String {
        // Pool of 62 characters: 26 uppercase letters, 26 lowercase letters and 10 digits.
        val charPool = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        // The range 1..length is empty for a length of zero or less, which gives an empty string.
        return (1..length)
            .map { charPool.random() }
            .joinToString("")
    }

    @JvmStatic
    fun getValueFromXmlString(
        xmlString: String,
        beginTag: String,
        endTag: String
    ): String {
        // Only the first beginTag is used, and the end tag is searched for only after it. For
        // example "<a>x</a>" with "<a>" and "</a>" gives "x"; a missing tag gives "".
        val startPos = xmlString.indexOf(beginTag)
        var str = ""
        if (startPos != -1) {
            val endPos = xmlString.indexOf(endTag, startPos + beginTag.length)
            if (endPos != -1) str = xmlString.substring(startPos + beginTag.length, endPos)
        }
        return str
    }

    /**
    * @return the stored device type, or "android" when none is stored
    *
    */
    fun getDeviceType() : String{
        val deviceType = Prefs.getString("deviceType")
        // An empty stored value means nothing was stored, so "android" is returned instead.
        return deviceType.ifEmpty { "android" }
    }

    @JvmStatic
    @Throws(FlyException::class)
    internal fun validateJid(jid: String) {
        // Validity is decided entirely by ContactManager.isValidJid.
        if (!ContactManager.isValidJid(jid)) {
            flyErrorThrow(ErrorType.JID_INVALID)
        }
    }

    @JvmStatic
    @Throws(FlyException::class)
    internal fun validateJidContainDomain(toJid: String) {
        val domain = Constants.getDomain()
        // A plain substring test, so the domain can match anywhere in the JID. When the stored
        // domain is empty every JID passes, because every string contains "".
        if (!toJid.contains(domain)) {
            flyErrorThrow(ErrorType.JID_NOT_CONTAIN_DOMAIN)
        }
    }

    @JvmStatic
    @Throws(FlyException::class)
    internal fun validateFeatureAvailability(featureList: FeaturesList) {
        // Throws the 403 forbidden error when ChatManager reports the feature as unavailable.
        if (!ChatManager.validateFeatureAvailability(featureList)) {
            flyErrorThrow(ErrorType.FEATURE_FORBIDDEN)
        }
    }

    @JvmStatic
    @Throws(FlyException::class)
    internal fun validateInternetAvailability(context: Context) {
        // Converts a missing network connection into the 800 error so callers can fail before
        // making a request.
        if (!AppUtils.isNetConnected(context)) {
            flyErrorThrow(ErrorType.INTERNET_NOT_AVAILABLE)
        }
    }

    @JvmStatic
    @Throws(FlyException::class)
    internal fun validateCallFeatureAvailability(featureList: FeaturesList) {
        // Compares with false on purpose: with no listener registered the result is null, which is
        // not false, so the check passes; only an explicit false throws.
        if (CallManager.getCallFeatureAvailabilityListener()
                ?.validateCallFeatureAvailability(featureList) == false
        ) {
            flyErrorThrow(ErrorType.FEATURE_FORBIDDEN)
        }
    }

    @JvmStatic
    @Throws(FlyException::class)
    internal fun validateIsNotificationEnabled() {
        //check if notification permission granted from 33 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isPermissionAllowed(
                ChatManager.getApplicationContext(),
                POST_NOTIFICATIONS
            )) {
            // Below Android 13 there is no runtime notification permission, so the check is
            // skipped there.
            flyErrorThrow(ErrorType.NOTIFICATION_PERMISSION_NOT_GRANTED)
        }
    }

    @JvmStatic
    @Throws(FlyException::class)
    internal fun flyErrorThrow(errorType: ErrorType) {
        // Always throws; the exception itself is built by flyErrorException.
        throw flyErrorException(errorType)
    }

    @JvmStatic
    internal fun flyErrorException(errorType: ErrorType) : FlyException {
        // Maps each error type to a localized message and a numeric code. Some cases use the
        // constructor form with a null middle argument and some do not, so when adding a case,
        // copy the form used by an entry with the same code.
        return when (errorType) {
            ErrorType.LICENSE_KEY_INVALID -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_licence_key_not_configured_error_message),
                    799
                )
            }

            ErrorType.DOMAIN_URL_INVALID -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_domain_base_url_not_configured_error_message),
                    799
                )
            }

            ErrorType.REGISTRATION_INVALID -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_user_not_registered_error_message_call_function),
                    799
                )
            }

            ErrorType.JID_NOT_CONTAIN_DOMAIN -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_to_jid_not_contain_domain_error_message),
                    799
                )
            }

            ErrorType.JID_EMPTY, ErrorType.JID_INVALID -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_invalid_jid),
                    799
                )
            }

            ErrorType.GROUP_JID_EMPTY, ErrorType.GROUP_JID_INVALID -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_invalid_group_jid),
                    799
                )
            }

            ErrorType.BUSY_STATUS -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_busy_status_enabled),
                    null,
                    801
                )
            }

            ErrorType.NOT_GROUP_USER -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_user_is_not_group_user),
                    null,
                    801
                )
            }

            ErrorType.NOT_GROUP_JID -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_not_a_group_jid),
                    null,
                    801
                )
            }

            ErrorType.GROUP_NOT_CREATED_YET -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_offline_group),
                    808
                )
            }

            ErrorType.USER_BLOCKED -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_user_is_blocked_by_you),
                    null,
                    801
                )
            }

            ErrorType.FEATURE_FORBIDDEN -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_forbidden_exception),
                    null,
                    403
                )
            }

            ErrorType.TEXT_MESSAGE_EMPTY -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_message_is_empty),
                    null,
                    803
                )
            }

            ErrorType.INVALID_LOCATION -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_location_data_is_invalid),
                    null,
                    799
                )
            }

            ErrorType.INVALID_CONTACT -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_contact_data_is_invalid),
                    null,
                    799
                )
            }

            ErrorType.NOTIFICATION_PERMISSION_NOT_GRANTED -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_notification_permission_not_granted),
                    null,
                    808
                )
            }

            ErrorType.FILE_NOT_FOUND -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_file_not_available),
                    null,
                    803
                )
            }

            ErrorType.STORAGE_NOT_ENOUGH -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_insufficient_memory_error),
                    null,
                    808
                )
            }

            ErrorType.INVALID_FILE_URL -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_file_details_is_invalid),
                    null,
                    799
                )
            }

            ErrorType.MESSAGE_NOT_AVAILABLE -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_message_not_available),
                    807
                )
            }

            ErrorType.MEET_LINK_EMPTY -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_meet_link_is_empty),
                    null,
                    803
                )
            }

            ErrorType.INVALID_SCHEDULE_DATE -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_meet_invalid_scheduled_date_time),
                    null,
                    799
                )
            }

            ErrorType.MESSAGE_ID_EMPTY -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_not_a_valid_message_id),
                    null,
                    803
                )
            }

            ErrorType.CANNOT_VIEW_STATUS -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_cannot_view_status_for_received_message),
                    null,
                    808
                )
            }

            ErrorType.CANNOT_VIEW_GROUP_MESSAGE_STATUS -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_cannot_view_group_message_status),
                    808
                )
            }

            else -> handleFlyErrorException(errorType)
        }
    }

    @JvmStatic
    private fun handleFlyErrorException(errorType: ErrorType) : FlyException {
        // Continues the mapping for the remaining error types. An unlisted type throws
        // IllegalArgumentException instead, which means flyErrorThrow can surface that exception
        // rather than a FlyException.
        return when (errorType) {
            ErrorType.JID_LIST_EMPTY -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_jid_list_is_empty),
                    803
                )
            }

            ErrorType.MESSAGE_ID_LIST_EMPTY -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_message_id_list_is_empty),
                    799
                )
            }

            ErrorType.INVALID_LIMIT -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_limit_is_not_valid),
                    799
                )
            }

            ErrorType.NOT_GROUP_CHAT -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_not_a_group_message_id),
                    799
                )
            }

            ErrorType.GROUP_CHAT_SENDER_IS_NOT_CURRENT_USER -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_message_status_info),
                    807
                )
            }

            ErrorType.CUSTOM_FILED_EMPTY -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_not_a_valid_custom_field_key),
                    803
                )
            }

            ErrorType.MESSAGE_NOT_EDITABLE -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_edit_not_available),
                    808
                )
            }

            ErrorType.EDIT_MESSAGE_EMPTY -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_message_edit_message_content_cannot_empty),
                    803
                )
            }

            ErrorType.CAPTION_EMPTY -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_existing_media_caption_not_available),
                    799
                )
            }

            ErrorType.IS_RECALLED -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_message_was_recalled),
                    807
                )
            }

            ErrorType.INVALID_ARGUMENTS -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_invalid_arguments),
                    799
                )
            }

            ErrorType.NO_CONVERSATION -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_info_empty_conversation),
                    807
                )
            }

            ErrorType.CONTACT_PARAM_EMPTY -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_invalid_contact_message),
                    799
                )
            }

            ErrorType.LOCATION_PARAM_EMPTY -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_invalid_location_message),
                    799
                )
            }

            ErrorType.MEDIA_PARAM_EMPTY -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_invalid_media_message),
                    799
                )
            }

            ErrorType.MESSAGE_TYPE_INVALID -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_invalid_message_type),
                    799
                )
            }

            ErrorType.XMPP_NOT_CONNECTED -> {
                // 900 is the code for a missing chat-server connection, separate from the 800 code
                // used when there is no internet.
                FlyException(
                    FlyExtensions.getString(R.string.fly_chat_server_not_connected),
                    900
                )
            }

            ErrorType.INTERNET_NOT_AVAILABLE -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_no_internet_toast_message),
                    800
                )
            }

            ErrorType.NOT_MEDIA_MESSAGE -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_not_a_media_message),
                    808
                )
            }

            ErrorType.STORAGE_PERMISSION -> {
                FlyException(
                    FlyExtensions.getString(R.string.fly_error_storage_permission_not_granted),
                    808
                )
            }

            else -> throw IllegalArgumentException("Unknown ErrorType: $errorType")
        }
    }


}
