/*
 * Timer task that runs the post-login steps in a fixed order once it is scheduled.
 */
package com.norroria.api

import com.norroria.xmpp.FlyXMPP
import java.util.TimerTask

class ChatConnectionManagerLoginCallbackInlinedScheduleClosure : TimerTask(){
    override fun run() {
        FlyXMPP.enableCarbon()
        FlyXMPP.sendAvailablePresence()
        // Listeners are notified only after carbons are enabled and presence is sent.
        ChatConnectionManager.notifyConnectionConnected()
        FlyCore.startProfileAndParticipantsSync()
    }
}
