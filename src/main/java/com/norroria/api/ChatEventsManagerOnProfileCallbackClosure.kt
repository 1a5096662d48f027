/*
 * Gives a fetched profile to the profile listener under its jid, after converting it with
 * UserOperations.createUpdatedProfileDetails.
 */
package com.norroria.api

import com.norroria.service.UserOperations
import com.norroria.xmpp.chat.models.Profile

class ChatEventsManagerOnProfileCallbackClosure(
    private val profile: Profile
):()-> Unit {

    override fun invoke() {
        ChatEventsManager.profileEventsListener?.userProfileFetched(
            profile.jid,
            UserOperations.createUpdatedProfileDetails(profile)
        )
    }
}
