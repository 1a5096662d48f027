/*
 * Acts as the coroutine exception handler for DashboardViewModel. It prints the model's TAG and
 * the exception's full stack trace to standard output.
 */
package com.misarel.viewmodels

import com.misarel.TAG

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key passed in sets which context slot this element fills.
 */
class DashboardViewModelSpecialInlinedCoroutineExceptionHandlerClosure(
    key: CoroutineExceptionHandler.Key,
    private val model: DashboardViewModel
) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val TAG = model.TAG
        // The exception is only printed here. It is neither rethrown nor passed on.
        println("Coroutine Exception $TAG:  ${exception.stackTraceToString()}")
    }
}
