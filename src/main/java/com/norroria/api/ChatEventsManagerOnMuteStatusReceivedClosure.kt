/*
 * Reports a successful mute or unmute to the mute listener. It sends the success string, the user
 * ids and the action held in userMuteAction.
 */
package com.norroria.api

import com.norroria.R

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

class ChatEventsManagerOnMuteStatusReceivedClosure (
    private val rosterList: List<*>,
    private val userIdsList: ArrayList<String>,
    private val userMuteAction: AtomicReference<Boolean?>
):()->Unit {

    override fun invoke() {
        // Nothing is reported for an empty roster list. Otherwise userMuteAction must be non-null,
        // or the cast throws.
        if (rosterList.size > 0) {
            ChatEventsManager.muteEventsListener?.onMuteStatusUpdated(
                true, ChatManager.applicationContext.resources.getString(
                    R.string.fly_mute_unmute_success_message
                ), userIdsList, userMuteAction.get() as Boolean
            )
        }
    }
}
