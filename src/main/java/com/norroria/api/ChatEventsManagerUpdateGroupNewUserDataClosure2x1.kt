/*
 * FlyCallback whose handler ignores success, error and response, so nothing happens when it is
 * called.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback

// Callback that ignores the response
object ChatEventsManagerUpdateGroupNewUserDataClosure2x1: FlyCallback{
    override fun flyResponse(isSuccess: Boolean, e: Throwable?, baseResponse: HashMap<String, Any>) {
    }

}
