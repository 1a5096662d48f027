/*
 * Socket listener for a connection error during QR web login: it logs, reports failure with no
 * exception on the UI thread using the runnable's data, then disconnects the runnable's socket.
 */
package com.norroria.api

import com.norroria.runOnUiThread
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.socket.emitter.Emitter

internal class FlyCoreLoginWebChatViaQRCodeInlinedRunnableLambda1x2(val runnable: WebLoginQrRunnable):Emitter.Listener{
    override fun call(vararg args: Any?) {
        LogMessage.d("FlyCore", "#qrlogin socket connection error");
        runOnUiThread {
            runnable.flyCallback.flyResponse(false, null, runnable.data);
        }
        FlyCore.disconnectSocket(runnable.mSocket.get());
    }
}
