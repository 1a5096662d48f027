/*
 * Roster, profile and block-list callbacks, all with empty default bodies;
 * onProfileUpdatedCallback is overloaded with and without a jid.
 */
package com.norroria.api.chat

import com.norroria.xmpp.chat.models.Profile

interface RosterEventsListener {

    fun rosterCallback() {}

    fun onProfileUpdatedCallback() {}

    fun onProfileUpdatedCallback(jid: String) {}

    fun profileCallback(profile: Profile) {}

    fun onUserBlockedOrUnblockedBySomeone(userJid: String, blockType: Boolean) {}

    fun onBlockListCallBack(isError: Boolean, isBlockedStatus: Boolean) {}
}
