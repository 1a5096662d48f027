/*
 * Callback for one request: optional result on success, message on failure.
 */
package com.norroria.xmpp

interface StanzaResponseListener {
    fun onSuccess(resultData: Any?=null)
    fun onFailure(message: String)
}
