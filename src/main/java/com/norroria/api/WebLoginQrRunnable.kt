/*
 * Runs the socket handshake for web login by QR code. It opens a socket to the URL CallManager
 * gives for the signal server, stores it in the shared mSocket reference, connects, and registers
 * event handlers. On "id" it passes the socket, the scanned barcode text and the callback to
 * FlyCore.handleSocketConnectionSuccess. The error and status events go to the lambda classes,
 * each of which is given this runnable and so reaches its fields.
 */
package com.norroria.api

import com.norroria.flycall.webrtc.SocketIOClient
import com.norroria.flycall.webrtc.api.CallManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.socket.client.IO
import com.norroria.shadow.socket.client.Socket

import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

class WebLoginQrRunnable(
    internal val mSocket: AtomicReference<Socket?>,
    internal val barcodeResult: String,
    internal val flyCallback: FlyCallback,
    internal val data: HashMap<String, Any>,
    internal val exisitingClient: AtomicReference<SocketIOClient?>
) : Runnable {

    override fun run() {
        // The socket is stored in the shared reference before connecting, so the handlers and
        // other holders of mSocket see this same instance.
        mSocket.set(IO.socket(CallManager.getSignalServerUrl()))
        (mSocket.get() as Socket)
            .connect()
            .on("id") {
                LogMessage.d("FlyCore", "#qrlogin socket connection success")
                // The socket is read again from the reference, so the call gets whatever mSocket
                // holds when the event fires.
                FlyCore.handleSocketConnectionSuccess(mSocket.get(), barcodeResult, flyCallback)
            }
            .on("connect_error", FlyCoreLoginWebChatViaQRCodeInlinedRunnableLambda1x2(this))
            .on("loginStatus", FlyCoreLoginWebChatViaQRCodeInlinedRunnableLambda1x3(this))
            .on("invalidSocketId", FlyCoreLoginWebChatViaQRCodeInlinedRunnableLambda1x4(this))
            .on("webQRLoginFailed", FlyCoreLoginWebChatViaQRCodeInlinedRunnableLambda1x5(this))
    }
}
