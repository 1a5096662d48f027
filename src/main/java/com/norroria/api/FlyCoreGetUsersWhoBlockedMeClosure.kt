/*
 * Handles the reply listing users who have blocked this user: the names are saved to the roster
 * table, each one's profile is added to the caller's list, and success is then reported on the
 * main thread. A failure reports the message with code 799.
 */
package com.norroria.api

import com.norroria.api.contacts.ContactManager
import com.norroria.api.contacts.ProfileDetails
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.utils.CommonUtils
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FlyCoreGetUsersWhoBlockedMeClosure internal constructor(private val blockedProfiles: ArrayList<ProfileDetails>, private val flyCallback: FlyCallback, private val getUsersWhoBlockedMeData: HashMap<String, Any>) :
    StanzaResponseListener {
    override fun onFailure(message: String) {
        flyCallback.flyResponse(false, FlyException(message, 799), getUsersWhoBlockedMeData)
    }

    override fun onSuccess(resultData: Any?) {
        FlyCore.scope.launch {
            (resultData as? List<*>)?.filterIsInstance<String>().orEmpty().also {
                FlyDatabaseManager.ROSTER.updateBlockingUsersContactList(it)
                it.forEach { userName ->
                    ContactManager.getProfileDetails(CommonUtils.getJidFromUser(userName)).also {
                        blockedProfiles.add(it!!)
                    }
                }
                // Reported only after every profile has been added, so the caller sees the filled
                // list.
                withContext(Dispatchers.Main) {
                    flyCallback.flyResponse(true, null, getUsersWhoBlockedMeData)
                    ChatEventsManager.profileEventsListener?.usersWhoBlockedMeListFetched(it)
                }
            }
        }
    }
}
