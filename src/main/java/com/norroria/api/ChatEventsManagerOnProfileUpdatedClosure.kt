/*
 * Callback that passes a profile-update event to the profile listener. It picks the path by
 * comparing the user name with the current user's JID, and skips every call when no listener is
 * registered.
 */
package com.norroria.api

import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.models.Contact
import com.norroria.service.UserOperations

// On profile updated
class ChatEventsManagerOnProfileUpdatedClosure(private val userName:String, private val currentUserJid:String, private val contact:Contact): () -> Unit {
    override fun invoke() {
        if (userName != currentUserJid) {
            LogMessage.v(ChatEventsManager.TAG, "#userprofile  onProfileUpdated for another user UpdatedHisProfile: ${contact.jid}")

            ChatEventsManager.profileEventsListener?.userUpdatedHisProfile(contact.jid)

            // Another user's update fires two callbacks in order: first a plain JID notice, then
            // the profile details built from the same contact.
            ChatEventsManager.profileEventsListener?.userProfileFetched(contact.jid, UserOperations.createUpdatedProfileDetails(contact))
        } else {
            LogMessage.v(ChatEventsManager.TAG, "#userprofile  onProfileUpdated for currentUser UpdatedHisProfile: ${contact.jid}")
            ChatEventsManager.profileEventsListener?.myProfileUpdated(true)
        }
    }

}
