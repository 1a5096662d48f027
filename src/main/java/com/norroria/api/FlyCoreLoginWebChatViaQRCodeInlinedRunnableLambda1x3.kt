/*
 * Socket listener for the web login response: on the UI thread it parses the first argument as
 * JSON and picks an outcome from statusCode and FlyCore.webLoginSuccess. It then always
 * disconnects the socket and, if an existing client is present, calls its connectAfterWebLogin.
 */
package com.norroria.api

import com.norroria.addMessage
import com.norroria.runOnUiThread
import com.norroria.flycommons.LogMessage
import com.norroria.shadow.socket.emitter.Emitter

import java.util.Arrays

import org.json.JSONObject

internal class FlyCoreLoginWebChatViaQRCodeInlinedRunnableLambda1x3(val runnable: WebLoginQrRunnable):Emitter.Listener{
    override fun call(vararg args: Any?) {
        runOnUiThread {
            LogMessage.d("FlyCore", "#qrlogin Web Connection Response" + Arrays.toString(args));
            var responseObj = JSONObject(args?.get(0).toString());
            // 200 completes a pending login, 500 reports the server's message as a failure
            if (responseObj.getInt("statusCode") == 200 && FlyCore.webLoginSuccess) {
                FlyCore.webLoginSuccess = false;
                runnable.flyCallback.flyResponse(true, null, runnable.data);
            } else if (responseObj.getInt("statusCode") == 500) {
                FlyCore.removeWebLoginDetails(runnable.barcodeResult);
                FlyCore.webLoginSuccess = false;
                runnable.data.addMessage(responseObj.optString("message"));
                runnable.flyCallback.flyResponse(false, null, runnable.data);
            } else if (FlyCore.webLoginSuccess) {
                FlyCore.webLoginSuccess = false;
                WebLoginDataManager.webLoginDetailsCleared();
                runnable.flyCallback.flyResponse(true, null, runnable.data);
            }
            FlyCore.disconnectSocket(runnable.mSocket.get());
            runnable.exisitingClient.get()?.connectAfterWebLogin();
        }
    }

}
