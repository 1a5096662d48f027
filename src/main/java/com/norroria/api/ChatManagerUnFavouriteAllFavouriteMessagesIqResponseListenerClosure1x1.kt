/*
 * Passes the result of an unfavourite-all request to the closure's listener on the UI thread, as
 * true or false with a fixed text.
 */
package com.norroria.api

import com.norroria.runOnUiThread
import com.norroria.xmpp.StanzaResponseListener

internal class ChatManagerUnFavouriteAllFavouriteMessagesIqResponseListenerClosure1x1(private val responseListener: ChatManagerUnFavouriteAllFavouriteMessagesClosure) : StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        runOnUiThread {
            responseListener.listener.onResponse(true,"unfavourite all the messages success")
        }
    }

    /**
     * The incoming message is ignored, so the listener always gets the same retry text.
     */
    override fun onFailure(message: String) {
        runOnUiThread {
            responseListener.listener.onResponse(false,"unfavourite all the messages failure, try again")
        }
    }
}
