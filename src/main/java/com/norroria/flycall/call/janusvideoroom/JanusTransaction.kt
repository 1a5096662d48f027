/*
 * A request sent to Janus, keyed by its transaction id, and the callback its success or error
 * reply is handed to.
 */
package com.norroria.flycall.call.janusvideoroom

import org.json.JSONObject

interface TransactionCallback {
    fun onSuccess(jo: JSONObject)
    fun onError(jo: JSONObject)
}

class JanusTransaction(val id: String) {
    var transactionCallback: TransactionCallback? = null
}
