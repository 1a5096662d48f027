/*
 * Logs in to the XMPP server with the stored username and password, and lets only one
 * authentication run at a time. The password is wrapped in a JSON object with the current time.
 * Unless the licence is a trial, that object is encrypted with a key derived from the licence key.
 * Login failures are logged and passed to handleUserAuthorization.
 */
package com.norroria.api

import com.norroria.TAG
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.xmpp.FlyXMPP

import org.json.JSONException
import org.json.JSONObject

internal class ChatConnectionManagerLoginToXMPPServerClosure : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        val bareJID = SharedPreferenceManager.instance.getString("username")
        var password = SharedPreferenceManager.instance.getString("password")
        val paramObjNew = JSONObject()
        try {
            paramObjNew.put("password", password)
            paramObjNew.put("currentTimestamp", System.currentTimeMillis())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val params = paramObjNew.toString()
        val pSwd = FlyUtils.keyText(Prefs.getString("licenseKey"), 3)
        // Trial licences send the stored password as is; the JSON params are used only when
        // encrypting.
        if (!Prefs.getBoolean("is_trial_licence_key"))
            password = FlyUtils.encryptString(params, pSwd)
        // Nothing is sent when no username is stored or the user has logged out.
        if (bareJID.isNotEmpty() && !SharedPreferenceManager.instance.getBoolean("is_logout")) {
            //Handle authentication if request is not in progress
            if (ChatConnectionManager.isAuthenticating.compareAndSet(false, true)) {
                try {
                    FlyXMPP.login(bareJID, password)
                } catch (e: Exception) {
                    CallLogger.speedTestLog(
                        "#XMPP",
                        "Xmpp connection Stopping due to XMPP exception during login---$e",
                        false
                    )
                    LogMessage.e(ChatConnectionManager.TAG, e)
                    ChatConnectionManager.handleUserAuthorization(e)
                    LogMessage.i(
                        ChatConnectionManager.TAG,
                        "Stopping due to XMPP exception during login: $e"
                    )
                } finally {
                    // Cleared in finally, so a failed login does not leave the flag set for the
                    // next attempt.
                    ChatConnectionManager.isAuthenticating.set(false)
                }
            } else {
                CallLogger.speedTestLog(
                    "#XMPP",
                    "Xmpp connection Skipping authentication request, " +
                            "since previous authentication request is in progress",
                    false
                )
                LogMessage.d(
                    ChatConnectionManager.TAG,
                    "Skipping authentication request, since previous authentication request is in progress"
                )
            }
        }
    }
}
