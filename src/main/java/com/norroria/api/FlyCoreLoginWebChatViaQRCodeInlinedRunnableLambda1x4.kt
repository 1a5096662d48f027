/*
 * Socket listener for an invalid socket id during QR web login: it removes the stored login
 * details for the scanned result and copies the server's message into the runnable's data. It then
 * reports failure on the UI thread and disconnects the socket.
 */
package com.norroria.api

import com.norroria.addMessage
import com.norroria.runOnUiThread
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.socket.emitter.Emitter

import org.json.JSONObject

internal class FlyCoreLoginWebChatViaQRCodeInlinedRunnableLambda1x4(val runnable: WebLoginQrRunnable):Emitter.Listener{
    override fun call(vararg args: Any?) {
        LogMessage.d("FlyCore", "#qrlogin invalid socket id");
        FlyCore.removeWebLoginDetails(runnable.barcodeResult);
        var responseObj = JSONObject(args?.get(0).toString());
        runnable.data.addMessage(responseObj.optString("message"));
        runOnUiThread {
            runnable.flyCallback.flyResponse(false, null, runnable.data);
        }
        FlyCore.disconnectSocket(runnable.mSocket.get());
    }
}
