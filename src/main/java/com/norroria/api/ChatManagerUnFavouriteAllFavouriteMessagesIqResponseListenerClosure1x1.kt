package com.norroria.api

import com.norroria.runOnUiThread
import com.norroria.xmpp.StanzaResponseListener

class ChatManagerUnFavouriteAllFavouriteMessagesIqResponseListenerClosure1x1(private val responseListener: ResponseListener) : StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        runOnUiThread {
            responseListener.onResponse(true,"unfavourite all the messages success")
        }
    }

    override fun onFailure(message: String) {
        runOnUiThread {
            responseListener.onResponse(false,"unfavourite all the messages failure, try again")
        }
    }
}
