/*
 * Open base class that gives subclasses an ApiCalls client.
 */
package com.norroria.flycall.webrtc.api

import com.norroria.api.ChatManager
import com.norroria.flynetwork.ApiCalls

open class BaseCallLogManager {

    var apiCalls: ApiCalls? = null

    init {
        // Left null when ChatManager returns no network component.
        apiCalls = ChatManager.getNetworkComponent()?.provideAuthApiCalls()
    }

}
