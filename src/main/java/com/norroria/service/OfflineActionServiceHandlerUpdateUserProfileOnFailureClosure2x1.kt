package com.norroria.service

import com.norroria.api.ChatEventsManager

import kotlinx.coroutines.CoroutineScope

/**
* Suspend block to handle failures in updating a user's profile.
*
* This block calls a listener on the [ChatEventsManager] to notify that the profile update has failed.
* */
internal class OfflineActionServiceHandlerUpdateUserProfileOnFailureClosure2x1 : suspend (CoroutineScope) -> Unit {

override suspend fun invoke(scope: CoroutineScope) {
    // Get the current profile event listener from ChatEventsManager
    val profileEventListener = ChatEventsManager.profileEventsListener
    // Notify the listener that the profile has not been updated
    profileEventListener?.myProfileUpdated(false)
}
}
