package com.norroria.shadow.okhttp3

import java.io.IOException

/**
 * Receives notifications on an asynchronous call from request creation to the response.
 */
interface Callback {
    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected
     * exception occurred creating the request or processing the response.
     */
    fun onFailure(call: Call, e: IOException)

    /**
     * This method is invoked when the HTTP response headers and body have been received and parsed.
     * The HTTP status code and headers for a remote resource can be inspected via
     * [Response.code] and [Response.headers], respectively. The body may be
     * accessed via [Response.body]. The response is readable until `body().close()` is
     * called.
     *
     *
     * Note that transport-layer success (receiving a HTTP response code, headers and body) does not
     * necessarily indicate application-layer success: `response` may still indicate an
     * unhappy HTTP response code like 404 or 500.
     */
    @Throws(IOException::class)
    fun onResponse(call: Call, response: Response)
}
