/*
 * Handles the server's reply to a status-only update of the current user's profile. On success it
 * saves only the status in Prefs. It adds the decrypted profile and a success message to the
 * result map, then reports success on the main thread. On failure it reports the message with code
 * 804.
 */
package com.norroria.api.contacts

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.models.Profile
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ContactManagerUpdateMyProfileStatusClosure2(
    private val updatedProfile: Profile, private val resultMap: HashMap<String, Any>,
    private val flyCallback: FlyCallback
) : StanzaResponseListener {

    override fun onSuccess(resultData: Any?) {
        // Only the status preference is written; other stored profile fields keep their previous
        // values.
        Prefs.save("user_status", updatedProfile.status)
        val profile = ContactManager.getDecryptedProfiledata(updatedProfile)
        FlyExtensions.addData(resultMap, profile)
        FlyExtensions.addMessage(resultMap, "Profile Status Updated Success..")
        GlobalScope.launch(Dispatchers.Main) {
            flyCallback.flyResponse(
                true,
                null,
                resultMap
            )
        }
    }

    override fun onFailure(message: String) {
        GlobalScope.launch(Dispatchers.Main) {
            FlyExtensions.addMessage(resultMap, message)
            flyCallback.flyResponse(
                false,
                FlyException(message, 804),
                resultMap
            )
        }
    }

}
