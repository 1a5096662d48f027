/*
 * Handles the reply to a blocked-users query: it walks the returned JIDs, stores them in the
 * roster table, then answers the callback and notifies the profile events listener. The success
 * work runs in FlyCore.scope, and only the callback and listener calls are moved to the main
 * dispatcher. A failure answers at once on the calling thread with code 799.
 */
package com.norroria.api

import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FlyCoreGetUsersIBlockedClosure(
    private val blockedProfiles: ArrayList<String>,
    private val flyCallback: FlyCallback,
    private val usersIBlockedData: HashMap<String, Any>
) : StanzaResponseListener {

    override fun onSuccess(resultData: Any?) {
        FlyCore.scope.launch {
            try {
                // Keep only the String entries of the result; anything else yields an empty list
                val blockedList = (resultData as? List<*>)?.filterIsInstance<String>().orEmpty()

                // Each JID goes to FlyCore.handleBlockedListItem together with the caller's
                // blockedProfiles list, the same list object this closure was given.
                blockedList.forEach { blockedUserJid ->
                    FlyCore.handleBlockedListItem(blockedUserJid, blockedProfiles)
                }

                // The database receives the filtered list after the per-item handling, so a null
                // or non-list result stores an empty list.
                FlyDatabaseManager.ROSTER.updateBlockedContactList(blockedList)

                withContext(Dispatchers.Main) {
                    flyCallback.flyResponse(true, null, usersIBlockedData)
                    ChatEventsManager.profileEventsListener?.usersIBlockedListFetched(blockedList)
                }
            } catch (e: Exception) {
                // An exception from any step above reports false with no FlyException, and this
                // call stays on FlyCore.scope's dispatcher instead of switching to main.
                flyCallback.flyResponse(false, null, usersIBlockedData)
            }
        }
    }

    override fun onFailure(message: String) {
        flyCallback.flyResponse(false, FlyException(message, 799), usersIBlockedData)
    }
}
