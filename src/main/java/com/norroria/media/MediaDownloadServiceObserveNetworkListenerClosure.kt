package com.norroria.media

import androidx.lifecycle.Observer

// Marks the network as just reconnected for two seconds and forwards the new connection state
class MediaDownloadServiceObserveNetworkListenerClosure(val service: MediaDownloadService) : Observer<Boolean> {
    override fun onChanged(isConnected: Boolean) {
        service.networkReconnected = true
        service.networkHandler.postDelayed({ service.networkReconnected = false }, 2000)
        service.handleNetworkStatusChange(isConnected)

    }
}
