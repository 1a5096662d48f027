package com.norroria.service

import com.norroria.xmpp.StanzaResponseListener

class OfflineActionServiceHandlerSendOfflineClearMessagesIqResponseListenerClosure : StanzaResponseListener {
    override fun onSuccess(resultData: Any?) {
        // Nothing to implement here.
    }
    override fun onFailure(message: String) {
        // Nothing to implement here.

    }
}
