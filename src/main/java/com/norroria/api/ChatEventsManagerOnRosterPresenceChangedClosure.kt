/*
 * Turns a roster presence change into an online or offline notice for the profile listener.
 */
package com.norroria.api

import com.norroria.flycommons.Prefs
import com.norroria.shadow.xmpp.smack.packet.Presence

// When userPresence changed
class ChatEventsManagerOnRosterPresenceChangedClosure(private val jid: String,private val presence: Presence): () -> Unit {
    override fun invoke() {
        // The logged-in user's own presence is ignored, and any presence that is not available
        // counts as offline.
        if (jid != Prefs.getUserJID()) {
            if (presence.isAvailable) {
                ChatEventsManager.profileEventsListener?.userCameOnline(jid)
            } else
                ChatEventsManager.profileEventsListener?.userWentOffline(jid)
        }
    }
}
