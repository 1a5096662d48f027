/*
 * Tells the profile events listener, if one is set, that contact sync completed, passing the
 * result captured at construction.
 */
package com.norroria.api

internal class FlyCoreRevokeContactSyncClosure1x2x1(
    private val isSuccess: Boolean
) : () -> Unit {
    override fun invoke() {
        val revokeContactSync = ChatEventsManager.profileEventsListener
        revokeContactSync?.onContactSyncComplete(isSuccess)
    }
}
