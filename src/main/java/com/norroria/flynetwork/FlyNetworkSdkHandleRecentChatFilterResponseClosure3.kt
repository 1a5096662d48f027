/*
 * Reports a failed recent-chat filter response to flyCallback as a FlyException carrying the
 * response's HTTP message and code, together with refreshResultMap.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.shadow.retrofit2.Response
import java.util.HashMap

internal class FlyNetworkSdkHandleRecentChatFilterResponseClosure3(private val flyCallback: FlyCallback, private val response:Response<*>, private val refreshResultMap:HashMap<String, Any>) : () -> Unit {
    override fun invoke() {
        flyCallback.flyResponse(false, FlyException(response.message(), response.code()), refreshResultMap)
    }
}
