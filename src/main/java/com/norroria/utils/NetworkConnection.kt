/*
 * Connectivity tracker that exposes whether a usable network exists as LiveData<Boolean> and
 * drives the chat connection from it. Construction registers one listener: a default-network
 * callback on Android N and later, a transport-filtered request on Lollipop through M, or a
 * connectivity broadcast receiver before that. A shared atomic flag in ChatManager lets only the
 * first successful registration in the process take effect. Each change reconnects or disconnects
 * the SDK while the app is in the foreground and then posts the new state to observers.
 */
package com.norroria.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import com.norroria.SdkLifecycleListener
import com.norroria.api.ChatConnectionManager
import com.norroria.api.ChatManager
import com.norroria.api.FlyMessenger
import com.norroria.flycommons.LogMessage
import com.norroria.getTAG

class NetworkConnection(private val context: Context) : LiveData<Boolean>() {
    private var connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Set whenever a callback is built and left null on the broadcast-receiver path.
     */
    var networkCallback: NetworkCallback? = null
    /**
     * Resolved lazily, so the SDK component is first requested when a network becomes available
     * while in the foreground.
     */
    private val offlineActionServiceHandler by lazy {
        ChatManager.sdkComponent.getOfflineActionServiceHandler()
    }

    init {
        registerNetworkCallback()
    }

    private fun registerNetworkCallback() {
        try {
        // After the first success the flag stays true, so a later instance registers nothing and
        // receives no updates of its own.
        if (ChatManager.isregisterNetworkCallback.compareAndSet(false, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(connectivityManagerCallback())
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                lollipopNetworkRequest()
            } else {
                context.registerReceiver(
                    networkReceiver,
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                )
            }
        }
        } catch (e: Exception) {
            LogMessage.e(getTAG(), "registerNetworkCallback Exception $e")
            // Clearing the flag after a failure lets a later instance try registering again.
            ChatManager.isregisterNetworkCallback.set(false)
        }
    }

    private val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The broadcast intent is not read, so the current state is queried from
            // ConnectivityManager instead.
            updateNetworkStateChange(isNetworkAvailable())
            updateConnection(isNetworkAvailable())
        }
    }

    override fun onActive() {
        super.onActive()
    }

    override fun onInactive() {
        super.onInactive()
    }

    @Suppress("DEPRECATION")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun lollipopNetworkRequest() {
        val builder = NetworkRequest.Builder()
        // A request with several transports matches a network that has any one of them.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        connectivityManager.registerNetworkCallback(builder.build(), connectivityManagerCallback())
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun connectivityManagerCallback(): NetworkCallback {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw IllegalAccessError("Error")
        }
        // Each call replaces this field with a new callback object.
        networkCallback = object : NetworkCallback() {
            override fun onLost(network: Network) {
                super.onLost(network)
                updateNetworkStateChange(false)
                updateConnection(false)
            }

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                updateNetworkStateChange(true)
                updateConnection(true)
            }
        }
        return networkCallback as NetworkCallback
    }

    private fun updateConnection(isStatus: Boolean) {
        try {
            // postValue may be called from any thread, and observers see only the latest posted
            // value.
            postValue(isStatus)
        } catch (e: Exception) {
            LogMessage.e(getTAG(), "updateConnection() exception $e")
        }
    }

    @Suppress("DEPRECATION")
    private fun isNetworkAvailable(): Boolean {
        // On Q and later, the method returns true only when the active network's capabilities
        // include cellular, Wi-Fi or Ethernet. No active network or any other transport falls
        // through to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?.run {
                    when {
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> return true
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return true
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return true
                    }
                }
        } else {
            // Older releases rely on the deprecated NetworkInfo connected flag.
            connectivityManager.activeNetworkInfo?.run {
                if (isConnected) {
                    return true
                }
            }
        }
        return false
    }

    // Reconnect SDK when network is available
    protected open fun updateNetworkStateChange(isConnected: Boolean) {
        try {
            // Changes that arrive while in the background are dropped entirely, so no connect or
            // disconnect happens until a later change comes in the foreground.
            if (!SdkLifecycleListener.isForeground()) {
                return
            }
            if(isConnected) {
                // Offline call messages are handed to the handler before connect is requested.
                offlineActionServiceHandler.sendOfflineCallMessage()
                ChatManager.connect()
            }else{
                // Network is not available: report reconnecting state and disconnect
                    ChatConnectionManager.notifyReconnectingConnection()
                    ChatManager.disconnect()
                    // The messenger is flagged only after disconnect has been called.
                    FlyMessenger.isNetworkDisconnected(true)
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, so callers still go on to post the new state
            // through updateConnection.
            LogMessage.e(getTAG(), "$e")
        }
    }
}
