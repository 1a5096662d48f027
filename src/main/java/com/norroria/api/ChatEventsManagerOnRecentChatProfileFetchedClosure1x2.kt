/*
 * Logs the fetched recent-chat profile, then tells the profile listener that this user's profile
 * changed, using the same update callback.
 */
package com.norroria.api

import com.norroria.flycommons.LogMessage

// Recent Chat Profile Fetched event
class ChatEventsManagerOnRecentChatProfileFetchedClosure1x2(private val userJid: String): () -> Unit {
    override fun invoke() {
        LogMessage.d(ChatEventsManager.TAG, "#userprofile onRecentChatProfileFetched: $userJid")
        ChatEventsManager.profileEventsListener?.userUpdatedHisProfile(userJid)
    }
}
