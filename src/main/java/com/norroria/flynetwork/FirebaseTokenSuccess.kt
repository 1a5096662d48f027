/*
 * When invoked, reports success to the callback with a null error and the stored result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback

class FirebaseTokenSuccess (private val tokenCallback: FlyCallback, private val tokenResultMap: HashMap<String, Any> ):()->Unit{
    override fun invoke() {
        tokenCallback.flyResponse(true, null, tokenResultMap)
    }
}
