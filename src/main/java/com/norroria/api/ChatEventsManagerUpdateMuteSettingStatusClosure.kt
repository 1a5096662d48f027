/*
 * Reports a successful mute settings update to the mute listener with a localized success message,
 * then logs it.
 */
package com.norroria.api

import com.norroria.R
import com.norroria.flycommons.LogMessage
import com.norroria.xmpp.chat.iqresponse.ResponseMuteDetails
import kotlin.text.equals

internal class ChatEventsManagerUpdateMuteSettingStatusClosure(
    private val responseMuteStatus: ResponseMuteDetails?
) : () -> Unit {
    override fun invoke() {
        // The third argument is true only when the response's mute action equals "1"; a null
        // response or action gives false.
        ChatEventsManager.muteEventsListener?.updateMuteSettings(true, ChatManager.applicationContext.resources.getString(R.string.fly_mute_unmute_success_message),responseMuteStatus?.muteAction.equals("1"))
        LogMessage.d(
            " #muteStatus ",
            "#mute #status #Xmpp updateNotificationSettingsMuteStatus #callback send success.."
        )
    }
}
