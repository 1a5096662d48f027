/*
 * Handles the server's reply to an update of the current user's own profile. On success it may
 * first notify all roster contacts. It then stores each profile field in Prefs, passing the name,
 * the mobile number and any non-empty email through decryptProfileString, and marks the profile as
 * logged. Finally it reports the decrypted profile through the callback and then
 * myProfileUpdated(true), on the main thread. On failure it reports the message with code 804 and
 * then signals myProfileUpdated(false).
 */
package com.norroria.api.contacts

import com.norroria.FlyExtensions
import com.norroria.api.ChatEventsManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.models.Profile
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ContactManagerSendMyProfileDataClosure(
    private val isProfileLogged: Boolean,
    private val updatedProfile: Profile,
    private val resultMap: HashMap<String, Any>,
    private val flyCallback: FlyCallback
) : StanzaResponseListener {

    override fun onSuccess(resultData: Any?) {
        // Roster contacts are notified only when isProfileLogged was false for this update.
        if (!isProfileLogged) FlyXMPP.getXMPPController().sendNotifyAllRosters(SharedPreferenceManager.instance.getCurrentUserJid())

        Prefs.save("profile_name", FlyUtils.decryptProfileString(updatedProfile.name))
        Prefs.save("user_status", updatedProfile.status)
        Prefs.save("mobile_number", FlyUtils.decryptProfileString(updatedProfile.mobileNumber))
        Prefs.save("profile_image", updatedProfile.image)
        Prefs.save("profile_thumb_image", updatedProfile.thumbImage)
        // A null or empty email is stored as an empty string rather than passed to
        // decryptProfileString.
        Prefs.save("email", if (updatedProfile.email.isNullOrEmpty()) "" else FlyUtils.decryptProfileString(updatedProfile.email))
        Prefs.save("is_profile_logged", true)

        val profile = ContactManager.getDecryptedProfiledata(updatedProfile)
        FlyExtensions.addData(resultMap, profile)
        FlyExtensions.addMessage(resultMap, "Profile Update Success")
        GlobalScope.launch(Dispatchers.Main) {
            flyCallback.flyResponse(
                true,
                null,
                resultMap
            )
            ChatEventsManager.profileEventsListener?.myProfileUpdated(
                true
            )
        }
    }

    override fun onFailure(message: String) {
        GlobalScope.launch(Dispatchers.Main) {
            // The message is added inside the main-thread coroutine, so the map changes just
            // before the callback reads it.
            FlyExtensions.addMessage(resultMap, message)
            flyCallback.flyResponse(
                false,
                FlyException(message, 804),
                resultMap
            )
            ChatEventsManager.profileEventsListener?.myProfileUpdated(
                false
            )
        }
    }
}
