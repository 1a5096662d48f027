/*
 * Once the group call message IQ gets a reply, it logs the reply XML and sends the
 * make-call-success action to CallManager. For an invite request it also tells WebRtcCallService
 * that inviting users succeeded. The reply's type is not checked, so error replies take the same
 * path.
 */
package com.norroria.xmpp

import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycall.webrtc.WebRtcCallService
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.FlyCommons
import com.norroria.shadow.xmpp.smack.StanzaListener
import com.norroria.shadow.xmpp.smack.packet.Stanza
import com.norroria.xmpp.chat.models.GroupCallMessageParams

internal class SendGroupCallMessageListener(private val groupCallMessageParams: GroupCallMessageParams) : StanzaListener {
    override fun processStanza(packet: Stanza) {
        CallLogger.callLog(XMPPController.TAG, " #callflow  response for sendGroupCallMessage IQ sent to receiver\n ${packet.toXML()}", false)
        CallManager.sendCallActionMessage(FlyExtensions.getString(R.string.fly_info_action_make_call_success), true, 100500, false)
        // Only the "INVITEUSERS" status triggers the extra INVITE_USERS_SUCCESS action; other
        // statuses stop after the call-action message.
        if(groupCallMessageParams.callStatus == "INVITEUSERS"){
            WebRtcCallService.sendCallAction(FlyCommons.applicationContext, "INVITE_USERS_SUCCESS")
        }
    }
}
