/*
 * Declares callbacks for account and contact events: logout, contact sync, presence changes,
 * profile fetches and updates, and blocking in both directions, most keyed by a user jid. None has
 * a default body, so an implementer must override every method.
 */
package com.norroria.api.chat

import com.norroria.api.contacts.ProfileDetails

interface ProfileEventsListener {
    fun onLoggedOut()

    fun onContactSyncComplete(isSuccess: Boolean)

    fun blockedThisUser(jid: String)

    fun unblockedThisUser(jid: String)

    fun userCameOnline(jid: String)

    fun userWentOffline(jid: String)

    fun userProfileFetched(jid: String, profileDetails: ProfileDetails)

    /**
     * Reports only success or failure, not the updated profile.
     */
    fun myProfileUpdated(isSuccess: Boolean)

    fun usersProfilesFetched()

    fun userUpdatedHisProfile(jid: String)

    fun userDeletedHisProfile(jid: String)

    fun usersIBlockedListFetched(jidList: List<String>)

    fun usersWhoBlockedMeListFetched(jidList: List<String>)

    fun userBlockedMe(jid: String)

    fun userUnBlockedMe(jid: String)

    /** Callback for admin blocking or unblocking another user  */
    fun onAdminBlockedOtherUser(jid: String, type: String, status: Boolean)

    /** Callback for status admin blocked user  */
    fun onAdminBlockedUser(jid: String, status: Boolean)
}
