/*
 * Tells the profile events listener, if one is set, that contact sync completed successfully.
 */
package com.norroria.api

internal object FlyCoreRevokeContactSyncClosure1x1 : () -> Unit {
    override fun invoke() {
        val revokeContactSync = ChatEventsManager.profileEventsListener
        revokeContactSync?.onContactSyncComplete(true)
    }
}
