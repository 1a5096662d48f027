/*
 * Suspend closure that saves the given chat tag order to the local database, then reports success
 * with an empty map.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ChatTagModel

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope

internal class FlyCoreReorderChatTagsClosure(
    private val chatTags: List<ChatTagModel>,
    private val callback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlyDatabaseManager.CHAT_TAG.reorderChatTags(chatTags)
        // Runs only after reorderChatTags returns; if that call throws, the callback is never
        // reached.
        callback.flyResponse(true, null, HashMap<String,Any>())
    }
}
