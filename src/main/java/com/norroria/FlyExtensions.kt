/*
 * The SDK's small shared helpers. The object FlyExtensions holds them in plain-argument form (also
 * reached from Java); the top-level functions below give the extension forms that Kotlin callers
 * import from com.norroria. Result maps carry their parts under FlyConstants' keys: message, data,
 * params and http_status_code.
 */
package com.norroria

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.norroria.flycommons.FlyCommons
import com.norroria.flycommons.FlyConstants

object FlyExtensions {

    /** The simple class name of the receiver, used as a log tag. */
    @get:JvmName("tagOf")
    val Any.TAG: String
        get() = getTAG(this)

    @JvmStatic
    fun getTAG(any: Any): String = any.javaClass.simpleName.ifEmpty { any.javaClass.name }

    @JvmStatic
    fun getString(resId: Int): String = FlyCommons.applicationContext.getString(resId)

    @JvmStatic
    fun emptyStringFE(): String = ""

    @JvmStatic
    fun returnEmptyIfNull(value: String?): String = value ?: emptyStringFE()

    @JvmStatic
    fun addMessage(map: HashMap<String, Any>, message: String?) {
        map[FlyConstants.MESSAGE] = returnEmptyIfNull(message)
    }

    @JvmStatic
    fun addData(map: HashMap<String, Any>, data: Any?) {
        if (data != null) map[FlyConstants.DATA] = data
    }

    @JvmStatic
    @JvmOverloads
    fun addParams(map: HashMap<String, Any>, params: Any?, key: String = FlyConstants.PARAMS) {
        if (params != null) map[key] = params
    }

    @JvmStatic
    fun addHttpStatusCode(map: HashMap<String, Any>, httpStatusCode: Int) {
        map[FlyConstants.HTTP_STATUS_CODE] = httpStatusCode
    }

    @JvmStatic
    fun getData(map: HashMap<String, Any>): Any? = map[FlyConstants.DATA]

    @JvmStatic
    fun getMessage(map: HashMap<String, Any>): String = map[FlyConstants.MESSAGE] as? String ?: emptyStringFE()

    @JvmStatic
    @JvmOverloads
    fun getParams(map: HashMap<String, Any>, key: String = FlyConstants.PARAMS): Any? = map[key]

    @JvmStatic
    fun getHttpStatusCode(map: HashMap<String, Any>): Int = map[FlyConstants.HTTP_STATUS_CODE] as? Int ?: 0

    /** Posts the action to the main thread. */
    @JvmStatic
    fun runOnUiThread(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    /** True when the active network can reach the internet. */
    @JvmStatic
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        @Suppress("DEPRECATION")
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isPermissionAllowed(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Scoped storage (Android 10 on) needs no write permission for the app's own files. */
    @JvmStatic
    fun isWritePermissionAllowed(context: Context, permission: String): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isPermissionAllowed(context, permission)
}

val Any.TAG: String
    get() = FlyExtensions.getTAG(this)

fun getString(resId: Int): String = FlyExtensions.getString(resId)

fun emptyStringFE(): String = FlyExtensions.emptyStringFE()

fun String?.returnEmptyIfNull(): String = FlyExtensions.returnEmptyIfNull(this)

fun HashMap<String, Any>.addMessage(message: String?) = FlyExtensions.addMessage(this, message)

fun HashMap<String, Any>.addData(data: Any?) = FlyExtensions.addData(this, data)

fun HashMap<String, Any>.addParams(params: Any?, key: String = FlyConstants.PARAMS) =
    FlyExtensions.addParams(this, params, key)

fun HashMap<String, Any>.addHttpStatusCode(httpStatusCode: Int) = FlyExtensions.addHttpStatusCode(this, httpStatusCode)

fun HashMap<String, Any>.getData(): Any? = FlyExtensions.getData(this)

fun HashMap<String, Any>.getMessage(): String = FlyExtensions.getMessage(this)

fun HashMap<String, Any>.getParams(key: String = FlyConstants.PARAMS): Any? = FlyExtensions.getParams(this, key)

fun HashMap<String, Any>.getHttpStatusCode(): Int = FlyExtensions.getHttpStatusCode(this)

fun runOnUiThread(action: () -> Unit) = FlyExtensions.runOnUiThread(action)

fun Context.isInternetAvailable(): Boolean = FlyExtensions.isInternetAvailable(this)

fun isPermissionAllowed(context: Context, permission: String): Boolean =
    FlyExtensions.isPermissionAllowed(context, permission)

fun isWritePermissionAllowed(context: Context, permission: String): Boolean =
    FlyExtensions.isWritePermissionAllowed(context, permission)
