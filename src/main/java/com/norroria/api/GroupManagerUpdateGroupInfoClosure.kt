/*
 * Relays the outcome of an XMPP group-info update to a ChatActionListener on the UI thread. It
 * sends fixed text and ignores both the result data and the failure message.
 */
package com.norroria.api

import com.norroria.FlyExtensions
import com.norroria.xmpp.StanzaResponseListener

class GroupManagerUpdateGroupInfoClosure internal constructor(private val listener: ChatActionListener) :
    StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        FlyExtensions.runOnUiThread {
            listener.onResponse(
                true,
                "success"
            )
        }
    }

    override fun onFailure(message: String) {
        FlyExtensions.runOnUiThread {
            listener.onResponse(
                false,
                "xmpp failure"
            )
        }
    }
}
