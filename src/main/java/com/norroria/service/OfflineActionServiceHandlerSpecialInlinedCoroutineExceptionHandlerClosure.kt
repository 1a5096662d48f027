/*
 * Coroutine context element that handles uncaught coroutine exceptions by printing the tag and the
 * full stack trace to standard output, with nothing rethrown.
 */
package com.norroria.service

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key comes from the caller, and coroutines find this handler only if it is
 * CoroutineExceptionHandler's key.
 */
class OfflineActionServiceHandlerSpecialInlinedCoroutineExceptionHandlerClosure(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        println("Coroutine Exception " + OfflineActionServiceHandler.TAG + ":  " + exception.stackTraceToString())
    }

}
