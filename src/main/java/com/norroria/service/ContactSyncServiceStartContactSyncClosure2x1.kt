package com.norroria.service

import com.norroria.api.ChatEventsManager
import com.norroria.flycommons.LogMessage

/**
 * Notifies the app's profile events listener that contact sync has completed.
 */
internal class ContactSyncServiceStartContactSyncClosure2x1(private val isSuccess: Boolean) : () -> Unit {
    override fun invoke() {
        LogMessage.d("ContactSyncService", "#contact startContactSync: onContactSyncComplete isSuccess: $isSuccess")
        ChatEventsManager.profileEventsListener?.onContactSyncComplete(isSuccess)
    }
}
