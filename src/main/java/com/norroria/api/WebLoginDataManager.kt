/*
 * Handles QR-code web login between the scanned barcode, local storage and the socket server. A
 * barcode string is decrypted with a key derived from the stored license key. It is then parsed as
 * JSON into a WebLogin stamped with the current device time, which can be saved or checked through
 * the database's web-login instance. webLoginProcess encrypts the stored username, password and
 * socket id with the same kind of key and emits them with the barcode's token and browser details.
 * The other methods list, delete or log out stored sessions and convert UTC timestamps for
 * display.
 */
package com.norroria.api

import android.util.Log
import com.norroria.TAG
import com.norroria.emptyString
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.WebLogin
import com.norroria.shadow.socket.client.Ack
import com.norroria.shadow.socket.client.Socket
import com.norroria.utils.Utils
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object WebLoginDataManager {

    @JvmStatic
    @Throws(JSONException::class)
    internal fun getBarcodeResult(barcodeResult : String) : WebLogin {

        val obj = JSONObject(Utils.returnEmptyStringIfNull(Utils.getUtfDecodedText(
            FlyUtils.decryptAPIString(
                barcodeResult,
                FlyUtils.keyText(Prefs.getString("licenseKey"), 3)
            )
        )))

        val webLogin = WebLogin()
        // getString throws JSONException when token, browser or platform is missing, so the caller
        // never receives a partly filled WebLogin.
        webLogin.qrUniqeToken = obj.getString("token")
        webLogin.webBrowserName = obj.getString("browser")
        webLogin.osName = obj.getString("platform")
        // The login time is taken on the device when the barcode is read, in the same pattern that
        // convertToDeviceLocalTime outputs.
        webLogin.lastLoginTime = getDeviceLocalTime()
        return webLogin
    }

    private fun getDeviceLocalTime(): String {
        // hh is a 12-hour clock, so the trailing a marker is what separates morning from
        // afternoon; day and month names follow the default locale.
        val dateFormat = SimpleDateFormat("EEE, d MMM yyyy hh:mm:ss a", Locale.getDefault())
        return dateFormat.format(Date())
    }

    @JvmStatic
    internal fun insertWebLoginDetails(webLogin : WebLogin) {
        FlyDatabaseManager.WEBLOGIN_INSTANCE.insertLoginDetails(webLogin)
    }

    @JvmStatic
    internal fun isWebLoginDetailsAvailable(webLogin : WebLogin) : Boolean {
        return FlyDatabaseManager.WEBLOGIN_INSTANCE.isAlreadyAvailable(webLogin.qrUniqeToken,webLogin.webBrowserName,webLogin.osName)
    }

    @JvmStatic
    internal fun isWebLoginDetailsAvailable(socketId : String) : Boolean {
        return FlyDatabaseManager.WEBLOGIN_INSTANCE.checkLoggedDetailsAvailable(socketId)
    }

    @JvmStatic
    fun getWebLoginDetails() : List<WebLogin> {
        return FlyDatabaseManager.WEBLOGIN_INSTANCE.getLoginDetailsList()
    }

    @JvmStatic
    internal fun webLoginDetailsCleared() {
        FlyDatabaseManager.WEBLOGIN_INSTANCE.deleteAllLoginDetails()
    }

    @JvmStatic
    internal fun webLoginDetailsCleared(socketId : String) {
        // Deletes only when a record exists for the socket id; an unknown id is just logged, not
        // treated as an error.
        if (FlyDatabaseManager.WEBLOGIN_INSTANCE.checkLoggedDetailsAvailable(socketId)) {
            FlyDatabaseManager.WEBLOGIN_INSTANCE.deleteSingleLoginDetails(socketId)
        } else {
            LogMessage.d(TAG,"loggedIn Details not available--->")
        }
    }

    @JvmStatic
    internal fun webLoginProcess(mSocket: Socket?, webLogin: WebLogin){
        val loginData = JSONObject()
        val browserData = JSONObject()
        try {
            // Preparing the device encoded ID
            loginData.put("username", Prefs.getString("username"))
            loginData.put("password", Prefs.getString("password"))
            // A null socket makes mSocket!! throw NullPointerException, which the JSONException
            // handler does not catch, so nothing is emitted.
            loginData.put("socketId", mSocket!!.id())
            val key = FlyUtils.keyText(Prefs.getString("licenseKey"), 3)
            val encodedID = FlyUtils.encryptAPIString(loginData.toString(), key)

            browserData.put("browser",webLogin.webBrowserName)
            browserData.put("platform",webLogin.osName)

            val obj = JSONObject()
            obj.put("id", encodedID)
            obj.put("public_key", webLogin.qrUniqeToken)
            // Browser details go out as a JSON string nested inside obj, not as an object.
            obj.put("browser", browserData.toString())

            LogMessage.d(TAG, "#qrlogin weblogin emit object")
            // The ack only logs the server's reply, and the success line below is logged without
            // waiting for it.
            mSocket.emit("qrlogin", obj.toString(), Ack { args -> Log.d("IOSOCKET", Arrays.toString(args)) })
            LogMessage.e(TAG, "Emit Success")

        } catch (e: JSONException) {
            LogMessage.e(TAG, e)
        }
    }

    @JvmStatic
    fun logOutWebSessions(flyCallback: FlyCallback) {
        //logout all web sessions
        FlyCore.sessionLogout(flyCallback)
    }

    /**
     * Converts a given ISO timestamp string (UTC) to the device's local time in a readable format.
     *
     * @param isoTime A timestamp string in the format "yyyy-MM-dd'T'HH:mm:ss" (typically in UTC).
     * @return A formatted string representing the converted local time, or an empty string if parsing fails.
     */
    internal fun convertToDeviceLocalTime(isoTime: String): String {
        return try {
            // Parse the input ISO time string assuming it's in UTC
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            // Reading the input as UTC is what makes the output shift; in a zone at UTC+2, an
            // input hour of 10 prints as 12 PM.
            sdf.timeZone = TimeZone.getTimeZone("UTC")

            // Define the desired output format and convert the parsed date to the device's local time
            sdf.parse(isoTime)?.let { date ->
                val deviceFormat = SimpleDateFormat("EEE, d MMM yyyy hh:mm:ss a", Locale.getDefault())
                deviceFormat.timeZone = TimeZone.getDefault()
                deviceFormat.format(date)
            } ?: emptyString()
        } catch (e: Exception) {
            // A malformed input lands here and yields an empty string, the same result as a null
            // parse.
            e.printStackTrace()
            emptyString()
        }
    }
}
