/*
 * Coroutine exception handler that only logs the exceptions it receives under the FLyNetwork tag.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.LogMessage
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The element is registered under whatever context key the caller passes to the constructor.
 */
class FlyNetworkSdkSpecialInlinedCoroutineExceptionHandlerClosure(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogMessage.e("FLyNetwork", exception)
    }
}
