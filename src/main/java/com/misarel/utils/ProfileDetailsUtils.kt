/*
 * Helpers over lists of user profiles.
 */
package com.misarel.utils

import com.norroria.api.contacts.ProfileDetails

object ProfileDetailsUtils {

    /** The profiles less those an admin blocked, when removeAdminBlocked is true; else all of them. */
    fun removeAdminBlockedProfiles(profiles: List<ProfileDetails>, removeAdminBlocked: Boolean): MutableList<ProfileDetails> =
        profiles.filter { !removeAdminBlocked || !it.isAdminBlocked }.toMutableList()
}
