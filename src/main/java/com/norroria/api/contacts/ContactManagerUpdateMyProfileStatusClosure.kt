/*
 * A coroutine block that only reports success to the callback, passing the result map as given.
 */
package com.norroria.api.contacts

import com.norroria.flycommons.FlyCallback
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

internal class ContactManagerUpdateMyProfileStatusClosure(
    private val flyCallback: FlyCallback,
    private val resultMap: HashMap<String, Any>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        flyCallback.flyResponse(true, null, resultMap)
    }
}
