/*
 * Handles the server's reply to a queued profile update. On success it saves the profile fields to
 * Prefs, with name, mobile number and email first passed through FlyUtils.decryptProfileString,
 * and sets is_profile_logged. It then removes the pending offline action and notifies the profile
 * listener. On failure it only launches a separate block on the main thread.
 */
package com.norroria.service

import com.norroria.api.ChatEventsManager
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.Prefs
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.OfflineAction
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.models.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OfflineActionServiceHandlerUpdateUserProfileClosure2(
    private val updatedProfile: Profile,
    private val offlineAction: OfflineAction
) :

    StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        Prefs.save("profile_name", FlyUtils.decryptProfileString(updatedProfile.name))
        Prefs.save("user_status", updatedProfile.status)
        Prefs.save("mobile_number", FlyUtils.decryptProfileString(updatedProfile.mobileNumber))
        Prefs.save("profile_image", updatedProfile.image)
        Prefs.save("email", FlyUtils.decryptProfileString(updatedProfile.email))
        Prefs.save("is_profile_logged", true)
        FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
        // The listener call is posted to Dispatchers.Main, so it runs after onSuccess returns
        // rather than inline. If no listener is registered, nobody is notified.
        GlobalScope.launch(Dispatchers.Main) { ChatEventsManager.profileEventsListener?.myProfileUpdated(true) }

        FlyDatabaseManager.OFFLINE_ACTION.deleteOfflineActionEntry(offlineAction)
    }

    override fun onFailure(message: String) {
        GlobalScope.launch(Dispatchers.Main, block = OfflineActionServiceHandlerUpdateUserProfileOnFailureClosure2x1())
    }
}
